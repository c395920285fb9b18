/*
 * Shows the signed-in user's profile screen: a round picture, name, member-since text and a paged
 * watch list, and lets the user replace the picture from the gallery or the camera. onCreate finds
 * the views, attaches an empty adapter, then starts the profile and first watch-list requests,
 * whose callbacks fill the views and save the returned fields to PreferencesUtil. Scrolling to the
 * last row fetches the next page from the URL the previous page returned, guarded by
 * flag_load_more. A picked or captured image is decoded into img_Content, sent as a multipart
 * upload, and shown once the server answers.
 */
package app.talvilix.zulu_android.activity.more.child;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.talvilix.zulu_android.R;
import app.talvilix.zulu_android.ZuluAplication;
import app.talvilix.zulu_android.activity.more.setting.EditProfileActivity;
import app.talvilix.zulu_android.adapter.profile.WatchListAdapter;
import app.talvilix.zulu_android.helper.AppHelper;
import app.talvilix.zulu_android.helper.rest_api.GetAPI;
import app.talvilix.zulu_android.helper.rest_api.GetAPIListener;
import app.talvilix.zulu_android.interface_zulu.ShowWardingWatchListListener;
import app.talvilix.zulu_android.model.register.Register;
import app.talvilix.zulu_android.model.watchlist.WatchList;
import app.talvilix.zulu_android.tools.watch_list.WatchListAction;
import app.talvilix.zulu_android.utils.PreferencesUtil;
import app.talvilix.zulu_android.utils.URL;

import com.desmond.squarecamera.CameraActivity;
import com.google.android.gms.analytics.HitBuilders;
import com.kutugondrong.jsonkg.InternetConectionListener;
import com.kutugondrong.jsonkg.PostJsonMultiPartInternet;
import com.kutugondrong.jsonkg.model.error.ErrorKG;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyProfileActivity extends AppCompatActivity {
    private final String TITLE = "Profile";
    private CircleImageView img_profile;
    private TextView txt_name;
    /**
     * Read once from preferences when the activity object is built; initProfile loads the picture
     * from this value, not from what getProfile saves later.
     */
    private String url = PreferencesUtil.getInstance(this).getProfile();

    private TextView txt_member;
    /**
     * Holds whichever request was started last; getProfile, getWatchList and updateRecyclerView
     * each overwrite it.
     */
    private GetAPI getAPI;
    private Toolbar toolbar;
    private String URL_;
    private List<String> data;
    private AlertDialog alertDialogObject;

    //Config
    private int PAGINATE = 3;
    private RecyclerView recyclerview;
    private WatchListAdapter watchListAdapter;
    private String URL_LOAD_MORE;
    /**
     * Request codes that onActivityResult uses to tell a gallery pick (1) from a camera capture
     * (1888).
     */
    private int RESULT_LOAD_IMAGE = 1;
    private static final int CAMERA_REQUEST = 1888;
    /**
     * Decoded picture shared between onActivityResult, the upload body and the onDone callback
     * that displays it.
     */
    private Bitmap img_Content;
    private Register register;

    //Load More
    private boolean userScrolled = true;
    private int pastVisiblesItems, visibleItemCount, totalItemCount;
    private LinearLayoutManager layoutManager;
    /**
     * True only while a page has arrived and no next-page request is running; it blocks duplicate
     * requests while scrolling.
     */
    private boolean flag_load_more;
    private LinearLayout lyt_add_to_your_list;
    private ImageView img_add_to_your_list;
    private TextView txt_add_to_your_list;
    private CountDownTimer timerTitle;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_profile);
        overridePendingTransition(R.anim.anim_pop_left, R.anim.anim_push_left);
        initToolbar();
        initLayout();
        // initLayout must run first because initAdapter and both requests use recyclerview and the
        // text views it finds.
        initAdapter();

        getProfile();
        getWatchList();
        // Builds the picture-source dialog that the profile-image click shows; until it runs the
        // click does nothing.
        setSORT();
        initShowWarding();
    }

    private void getProfile() {
        getAPI = GetAPI.getInstance(this, GetAPI.GET, "https://api.media-service.example/v2_1/get-user");
        getAPI.execute(new GetAPIListener() {
            @Override
            public void isSuccess(String result) {
                // Saves each returned field to preferences before initProfile, because initProfile
                // reads the name and member text from there.
                register = Register.getRegisterFromJson(result);
                PreferencesUtil.getInstance(MyProfileActivity.this).setName(register.getData().getName());
                PreferencesUtil.getInstance(MyProfileActivity.this).setEMAIL(register.getData().getEmail());
                PreferencesUtil.getInstance(MyProfileActivity.this).setGENDER(register.getData().getGender());
                PreferencesUtil.getInstance(MyProfileActivity.this).setBIRTHDATE(register.getData().getBirthDate());
                PreferencesUtil.getInstance(MyProfileActivity.this).setProfile(register.getData().getProfile_picture());
                PreferencesUtil.getInstance(MyProfileActivity.this).setPHONE(register.getData().getPhone_number());
                initProfile();
            }

            @Override
            public void isFailed(String reason) {
                // On failure the screen still shows whatever name and picture preferences already
                // hold.
                initProfile();
            }

            @Override
            public void isDone() {

            }
        });
    }

    private void initShowWarding() {
        lyt_add_to_your_list = (LinearLayout) findViewById(R.id.lyt_add_to_your_list);
        img_add_to_your_list = (ImageView) findViewById(R.id.img_add_to_your_list);
        txt_add_to_your_list = (TextView) findViewById(R.id.txt_add_to_your_list);
        // WatchListAction calls this whenever an item is added to or removed from the list;
        // bool_message says which, and the banner is made visible before it is styled.
        WatchListAction.getInstance3(this).setShowWardingWatchListListener(new ShowWardingWatchListListener() {
            @Override
            public void showMessage(String message, boolean bool_message) {
                Log.d("TITTLTTLTLTLTLTLT", message);
                lyt_add_to_your_list.setVisibility(View.VISIBLE);
                showWarding(message, bool_message);
            }
        });

        // Interval and total length are equal, so onFinish fires once, URL.TIME_UPDATE_WATCH_LIST
        // milliseconds after start, and hides the banner again.
        timerTitle = new CountDownTimer(URL.TIME_UPDATE_WATCH_LIST, URL.TIME_UPDATE_WATCH_LIST) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                lyt_add_to_your_list.setVisibility(View.GONE);
            }
        };
    }

    private void showWarding(String message, boolean bool_message) {
        // True gives the added-to-list colour and check icon, false gives the removed colour and
        // icon; the timer then starts the countdown that hides the banner.
        if (bool_message) {
            lyt_add_to_your_list.setBackgroundResource(R.color.bg_add_to_your_list);
            img_add_to_your_list.setImageResource(R.mipmap.ico_checklist);
        } else {
            lyt_add_to_your_list.setBackgroundResource(R.color.bg_remove_to_your_list);
            img_add_to_your_list.setImageResource(R.mipmap.ico_remove_list);
        }
        txt_add_to_your_list.setText(message);
        timerTitle.start();
    }

    private void initAdapter() {
        // Starts with an empty WatchList so the list exists before the first page arrives;
        // getWatchList later swaps in data through refresh.
        watchListAdapter = new WatchListAdapter(this, new WatchList());
        recyclerview.setAdapter(watchListAdapter);
    }

    private void initLayout() {
        img_profile = (CircleImageView) findViewById(R.id.img_profile);
        txt_name = (TextView) findViewById(R.id.txt_name);
        txt_name.setTypeface(null, Typeface.BOLD);
        txt_member = (TextView) findViewById(R.id.txt_member);
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview.setLayoutManager(layoutManager);
    }

    private void initProfile() {
        // An empty stored address passes null to Picasso, which leaves the ico_profile image in
        // place; a failed load also falls back to it.
        Picasso.with(this).load(TextUtils.isEmpty(url) ? null : url)
                .error(R.mipmap.ico_profile)
                .placeholder(R.mipmap.ico_profile)
                .into(img_profile);
        img_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowAlertDialogWithListview();

            }
        });
        // Member-since text is never written by getProfile, so it shows whatever an earlier screen
        // stored.
        txt_name.setText(PreferencesUtil.getInstance(this).getName());
        txt_member.setText(PreferencesUtil.getInstance(this).getMemberSince());
    }

    private void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setBackgroundResource(R.color.bg_my_profile);
        ImageView left_btn_toolbar = (ImageView) findViewById(R.id.left_btn_toolbar);
        left_btn_toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(AnimationUtils.loadAnimation(MyProfileActivity.this, R.anim.image_click));
                finishAction();
            }
        });

        ImageView right_btn_toolbar = (ImageView) findViewById(R.id.right_btn_toolbar);
        // The gear icon opens EditProfileActivity; the name is read again in onResume so edits
        // made there show on return.
        right_btn_toolbar.setImageResource(R.mipmap.ico_setting);
        right_btn_toolbar.setVisibility(View.VISIBLE);
        right_btn_toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(AnimationUtils.loadAnimation(MyProfileActivity.this, R.anim.image_click));
                goToEditMyProfile();
            }
        });

        TextView txt_title = (TextView) findViewById(R.id.txt_title);
        txt_title.setText(TITLE);
        txt_title.setGravity(Gravity.CENTER);
    }

    private void goToEditMyProfile() {
        Intent i = new Intent(this, EditProfileActivity.class);
        startActivity(i);
    }

    @Override
    public void onBackPressed() {
        finishAction();
    }

    /**
     * Animation on finish Activity
     */
    private void finishAction() {
        finish();
        // Called right after finish so the exit uses the right-side slide animations instead of
        // the default ones.
        overridePendingTransition(R.anim.anim_pop_right, R.anim.anim_push_right);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //Google Analytic
        ZuluAplication.getInstance().getDefaultTracker().setScreenName("More/My Profile");
        ZuluAplication.getInstance().getDefaultTracker().send(new HitBuilders.ScreenViewBuilder().build());
        // Refreshes the name from preferences whenever the screen returns, for example after
        // EditProfileActivity saved a new one.
        txt_name.setText(PreferencesUtil.getInstance(this).getName());
    }

    private void getWatchList() {
        getAPI = GetAPI.getInstance(this, GetAPI.GET, "https://api.media-service.example/v2_1/get-watch-list/" + PAGINATE);
        getAPI.execute(new GetAPIListener() {
            @Override
            public void isSuccess(String result) {
                WatchList watch = WatchList.getWatchListFromJson(result);
                // Replaces the adapter's data with the first page; later pages are appended
                // through loadMore on the adapter.
                watchListAdapter.refresh(watch);

                // Next-page address from the response; updateRecyclerView appends it to the base
                // URL and stops when it is null, empty or the text "null".
                URL_LOAD_MORE = watch.getNext_page_url();
                flag_load_more = true;
                // With five or more rows the list jumps to row index 4 after a 200 ms delay,
                // giving the RecyclerView time to lay out the new rows.
                if(watch.getDatas().size() > 4) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            recyclerview.scrollToPosition(4);
                        }
                    }, 200);
                }

                // Attaches the scroll listener only after the first page is in; each call adds
                // another listener, so it is called from this single place.
                loadMore();
            }

            @Override
            public void isFailed(String reason) {

            }

            @Override
            public void isDone() {

            }
        });
    }

    private void loadMore() {
        recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // If scroll state is touch scroll then set userScrolled
                // true
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    userScrolled = true;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                visibleItemCount = layoutManager.getChildCount();
                totalItemCount = layoutManager.getItemCount();
                // Example: 3 rows visible with the first at position 7 and 10 rows in total gives
                // 3 + 7 == 10, so the last row is on screen and a page is requested.
                pastVisiblesItems = layoutManager.findFirstVisibleItemPosition();
                // Now check if userScrolled is true and also check if
                // the item is end then update recycler view and set
                // userScrolled to false
                if (userScrolled
                        && (visibleItemCount + pastVisiblesItems) == totalItemCount && flag_load_more) {
                    // Both flags are cleared before the request so further scroll events cannot
                    // start another fetch; userScrolled returns only with a new drag, and
                    // flag_load_more only when the page arrives.
                    userScrolled = false;
                    flag_load_more = false;
                    updateRecyclerView();
                }

            }
        });
    }

    private void updateRecyclerView() {
        if(URL_LOAD_MORE != null && !URL_LOAD_MORE.isEmpty() && !URL_LOAD_MORE.equals("null")) {
            getAPI = GetAPI.getInstance(this, GetAPI.GET, "https://api.media-service.example/v2_1/get-watch-list/" + PAGINATE + URL_LOAD_MORE);
            getAPI.execute(new GetAPIListener() {
                @Override
                public void isSuccess(String result) {
                    WatchList watch = WatchList.getWatchListFromJson(result);
                    // Appends the new rows, then stores that page's next URL and clears the way
                    // for the following request.
                    watchListAdapter.loadMore(watch);
                    URL_LOAD_MORE = watch.getNext_page_url();
                    flag_load_more = true;
                }

                @Override
                public void isFailed(String reason) {

                }

                @Override
                public void isDone() {

                }
            });
        }
    }

    public void ShowAlertDialogWithListview() {
        // Does nothing if setSORT has not yet built the dialog.
        if (alertDialogObject != null) alertDialogObject.show();
    }

    private void setSORT() {
        data = new ArrayList<String>();
        data.add("GALLERY");
        data.add("CAMERA");

        final CharSequence[] Data = data.toArray(new String[data.size()]);

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);

        dialogBuilder.setItems(Data, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int item) {
                // The choice is matched by its label, so the strings added to data above must stay
                // equal to those tested here.
                String selectedText = Data[item].toString();  //Selected item in listview
                if (selectedText.equals("GALLERY")) {
                    galery();
                } else if (selectedText.equals("CAMERA")) {
                    photoSekarang();
                }
            }
        });

        alertDialogObject = dialogBuilder.create();
        // Removes the title area so the dialog shows only the two choices.
        alertDialogObject.requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    private void galery() {
        Intent i = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        i.setType("image/*");
        startActivityForResult(i, RESULT_LOAD_IMAGE);
    }

    private void photoSekarang() {
        // The camera opens only when the CAMERA permission is already granted; otherwise no
        // activity is started.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {

            }
        } else {
            Intent cameraIntent = new Intent(this, CameraActivity.class);
            cameraIntent.setType("image/*");
            startActivityForResult(cameraIntent, CAMERA_REQUEST);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both branches read the returned content URI the same way; only the request code differs,
        // 1 for the gallery and 1888 for the camera.
        if (requestCode == RESULT_LOAD_IMAGE && resultCode == RESULT_OK && null != data) {
            Uri selectedImage = data.getData();
            InputStream image_stream = null;
            try {
                image_stream = getContentResolver().openInputStream(selectedImage);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            img_Content = BitmapFactory.decodeStream(image_stream);
            UploadPosting();
        } else if (requestCode == CAMERA_REQUEST && resultCode == RESULT_OK && null != data) {
            Uri selectedImage = data.getData();
            InputStream image_stream = null;
            try {
                image_stream = getContentResolver().openInputStream(selectedImage);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            img_Content = BitmapFactory.decodeStream(image_stream);
            UploadPosting();
        }
    }

    private void UploadPosting() {
        // The last two arguments make the dialog not indeterminate and not cancelable, so it stays
        // until one of the callbacks below dismisses it.
        final ProgressDialog loading = ProgressDialog.show(this, "Uploading...", "Please wait...", false, false);

        PostJsonMultiPartInternet p = new PostJsonMultiPartInternet(new InternetConectionListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onProgress(Integer... values) {

            }

            @Override
            public void onConectionError(ErrorKG errorKG) {
                // On a connection error the dialog closes and the shown picture stays as before.
                Log.d("SUCCESSS", "" + "NO");
                loading.dismiss();
            }

            @Override
            public void onDone(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Expects a JSON object with a data object holding profile_picture; that path
                    // is saved to preferences for later screens.
                    JSONObject json_data = jsonObject.getJSONObject("data");
                    String path = json_data.getString("profile_picture");
                    PreferencesUtil.getInstance(MyProfileActivity.this).setProfile(path);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs even if the response could not be parsed, so the local bitmap is shown
                // whenever the server answered at all.
                img_profile.setImageBitmap(img_Content);
                loading.dismiss();
            }
        });

        p.addPair("user_id", PreferencesUtil.getInstance(this).getUserId());
        // The bitmap is wrapped in a drawable and turned into file data by AppHelper, then sent as
        // the profile_picture part next to the user_id field.
        p.addFile("profile_picture", AppHelper.getFileDataFromDrawable(getBaseContext(), new BitmapDrawable(getResources(), img_Content)));

        p.execute(new String[]{"https://api.media-service.example/v2_1/update-profile-picture"});
    }
}
