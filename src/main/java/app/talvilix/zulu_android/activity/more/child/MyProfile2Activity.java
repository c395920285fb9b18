/*
 * Shows the signed-in user's profile and lets the user replace the profile picture. onCreate first
 * starts a fetch of the user record, which saves its fields to preferences and redraws the header.
 * It then builds the toolbar, the views, the header, the picture-source dialog and a tabbed pager,
 * and registers a watch-list listener that flashes a banner. Tapping the picture opens a
 * GALLERY/CAMERA choice. The chosen image returns in onActivityResult as a bitmap, checkToken
 * refreshes both tokens, and only then does UploadPosting send the bitmap and store the returned
 * picture path. Preferences are the shared state that the header, the token refresh and the upload
 * all read and write.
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
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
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
import android.widget.Toast;

import app.talvilix.zulu_android.R;
import app.talvilix.zulu_android.activity.more.setting.EditProfileActivity;
import app.talvilix.zulu_android.adapter.more.MyProfileAdapter;
import app.talvilix.zulu_android.helper.AppHelper;
import app.talvilix.zulu_android.helper.GoogleAnalyticsHelper;
import app.talvilix.zulu_android.helper.rest_api.GetAPI;
import app.talvilix.zulu_android.helper.rest_api.GetAPIListener;
import app.talvilix.zulu_android.interface_zulu.ShowWardingWatchListListener;
import app.talvilix.zulu_android.model.register.Register;
import app.talvilix.zulu_android.tools.watch_list.WatchListAction;
import app.talvilix.zulu_android.utils.PreferencesUtil;
import app.talvilix.zulu_android.utils.URL;

import com.desmond.squarecamera.CameraActivity;
import com.kutugondrong.jsonkg.DataHeader;
import com.kutugondrong.jsonkg.InternetConectionListener;
import com.kutugondrong.jsonkg.PostJsonInternet;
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

public class MyProfile2Activity extends AppCompatActivity {

    private final String TITLE = "Profile";

    private Toolbar toolbar;

    /**
     * initProfile fills the header name and the member-since text from preferences.
     */
    private TextView txt_name, txt_member;

    private CircleImageView img_profile;

    /**
     * Labels for the picture-source dialog. Its click handler matches on these same strings.
     */
    private List<String> data;

    /**
     * setSORT builds this once, and every tap on the picture reuses it.
     */
    private AlertDialog alertDialogObject;

    /**
     * Request code shared by the camera permission request and the camera activity result.
     */
    private static final int CAMERA_REQUEST = 1888;

    /**
     * Holds the Uri of the image that was last picked or shot, set in onActivityResult.
     */
    private Uri fileUri;

    private MyProfileAdapter adapter;

    private ViewPager pager;

    private TabLayout tabLayout;

    /**
     * Picture address last read from preferences. initProfile reads it again before each load.
     */
    private String url = PreferencesUtil.getInstance(this).getProfile();

    /**
     * Bitmap decoded from the chosen image. UploadPosting sends it, and it is shown only after the
     * upload succeeds.
     */
    private Bitmap img_Content;

    /**
     * Request code for the gallery pick. onActivityResult tells it apart from CAMERA_REQUEST.
     */
    private int RESULT_LOAD_IMAGE = 1;

    private ProgressDialog progressDoalog;

    private GetAPI getAPI;

    /**
     * Hides the watch-list banner once URL.TIME_UPDATE_WATCH_LIST milliseconds have passed after
     * showWarding starts it.
     */
    private CountDownTimer timerTitle;

    /**
     * Banner views for watch-list messages, found in initShowWarding.
     */
    private LinearLayout lyt_add_to_your_list;
    private ImageView img_add_to_your_list;
    private TextView txt_add_to_your_list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_profile2);
        overridePendingTransition(R.anim.anim_pop_left, R.anim.anim_push_left);

        // The profile fetch starts first, but its callbacks call initProfile, which relies on the
        // header views that initLayout finds.
        getProfile();
        initToolbar();
        initLayout();
        initProfile();
        // Builds the picture-source dialog before any tap on the picture can need it.
        setSORT();
        setPager();
        initShowWarding();
    }

    /**
     * Copies the name, email, gender, birth date, picture and phone from the fetched record into
     * preferences, then redraws the header. On failure the header is redrawn from the values
     * already stored.
     */
    private void getProfile(){
        getAPI = GetAPI.getInstance(MyProfile2Activity.this, GetAPI.GET, "https://api.streaming.example/v2_1/get-user");
        getAPI.execute(new GetAPIListener() {
            @Override
            public void isSuccess(String result) {
                Register register = Register.getRegisterFromJson(result);

                PreferencesUtil.getInstance(MyProfile2Activity.this).setName(register.getData().getName());
                PreferencesUtil.getInstance(MyProfile2Activity.this).setEMAIL(register.getData().getEmail());
                PreferencesUtil.getInstance(MyProfile2Activity.this).setGENDER(register.getData().getGender());
                PreferencesUtil.getInstance(MyProfile2Activity.this).setBIRTHDATE(register.getData().getBirthDate());
                PreferencesUtil.getInstance(MyProfile2Activity.this).setProfile(register.getData().getProfile_picture());
                PreferencesUtil.getInstance(MyProfile2Activity.this).setPHONE(register.getData().getPhone_number());

                // Redraws the header from the values just stored.
                initProfile();
            }

            @Override
            public void isFailed(String reason) {
                initProfile();
            }

            @Override
            public void isDone() {

            }
        });
    }

    private void initShowWarding() {
        lyt_add_to_your_list = (LinearLayout)findViewById(R.id.lyt_add_to_your_list);
        img_add_to_your_list = (ImageView)findViewById(R.id.img_add_to_your_list);
        txt_add_to_your_list = (TextView)findViewById(R.id.txt_add_to_your_list);

        // Any watch-list message makes the banner visible and styles it for an add or a removal.
        WatchListAction.getInstance5(this).setShowWardingWatchListListener(new ShowWardingWatchListListener() {
            @Override
            public void showMessage(String message, boolean bool_message) {
                Log.d("TITTLTTLTLTLTLTLT", message);
                lyt_add_to_your_list.setVisibility(View.VISIBLE);
                showWarding(message, bool_message);
            }
        });

        // The interval equals the total time, so onTick has no work to do and only onFinish
        // matters.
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
        // true uses the add color and check icon; false uses the removal color and removal icon.
        if(bool_message) {
            lyt_add_to_your_list.setBackgroundResource(R.color.bg_add_to_your_list);
            img_add_to_your_list.setImageResource(R.mipmap.ico_checklist);
        } else {
            lyt_add_to_your_list.setBackgroundResource(R.color.bg_remove_to_your_list);
            img_add_to_your_list.setImageResource(R.mipmap.ico_remove_list);
        }
        txt_add_to_your_list.setText(message);

        // Starts the countdown whose onFinish hides the banner again.
        timerTitle.start();
    }

    private void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setBackgroundResource(R.color.bg_my_profile);

        ImageView left_btn_toolbar = (ImageView) findViewById(R.id.left_btn_toolbar);
        left_btn_toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(AnimationUtils.loadAnimation(MyProfile2Activity.this, R.anim.image_click));
                finishAction();
            }
        });

        ImageView right_btn_toolbar = (ImageView) findViewById(R.id.right_btn_toolbar);
        // Turns the right toolbar image into an edit button that opens EditProfileActivity.
        right_btn_toolbar.setImageResource(R.mipmap.ico_edit_profile);
        right_btn_toolbar.setVisibility(View.VISIBLE);
        right_btn_toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(AnimationUtils.loadAnimation(MyProfile2Activity.this, R.anim.image_click));
                goToEditMyProfile();
            }
        });

        TextView txt_title = (TextView) findViewById(R.id.txt_title);
        txt_title.setText(TITLE);
        txt_title.setGravity(Gravity.CENTER);
    }

    private void initLayout() {
        img_profile = (CircleImageView) findViewById(R.id.img_profile);
        txt_name = (TextView) findViewById(R.id.txt_name);
        txt_name.setTypeface(null, Typeface.BOLD);
        txt_member = (TextView) findViewById(R.id.txt_member);
        pager = (ViewPager) findViewById(R.id.view_pager_container);
        tabLayout = (TabLayout) findViewById(R.id.tab_layout_container);

        // One dialog covers both the token refresh and the upload. checkToken shows it, and it is
        // dismissed once the upload is stored or either step fails.
        progressDoalog = new ProgressDialog(MyProfile2Activity.this);
        // Each onProgress call in UploadPosting adds one step, so the bar counts those calls
        // against a maximum of 100.
        progressDoalog.setMax(100);
        progressDoalog.setMessage("Its loading....");
        progressDoalog.setTitle("Uploading...");
        progressDoalog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
    }

    private void initProfile(){
        // Placeholder and error image are the same default icon, so a failing load shows that
        // icon. The picture is the one stored last, which getProfile may have just refreshed.
        url = PreferencesUtil.getInstance(this).getProfile();
        // An empty stored URL is passed as null. Picasso then shows the placeholder without making
        // a request.
        Picasso.with(this).load(TextUtils.isEmpty(url) ? null : url).error(R.mipmap.ico_profile).placeholder(R.mipmap.ico_profile).into(img_profile);
        // Each initProfile call replaces the previous click listener, so repeated redraws still
        // leave a single listener.
        img_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShowAlertDialogWithListview();
            }
        });
        txt_name.setText(PreferencesUtil.getInstance(this).getName());
        // The member-since text comes only from preferences; getProfile does not update it.
        txt_member.setText(PreferencesUtil.getInstance(this).getMemberSince());
    }

    private void goToEditMyProfile(){
        Intent i = new Intent(MyProfile2Activity.this, EditProfileActivity.class);
        startActivity(i);
    }

    @Override
    public void onBackPressed() {
        finishAction();
    }

    private void finishAction(){
        finish();
        overridePendingTransition(R.anim.anim_pop_right, R.anim.anim_push_right);
    }

    /**
     * Shows the prebuilt picture-source dialog. Before setSORT creates it, the call does nothing.
     */
    public void ShowAlertDialogWithListview(){
        if(alertDialogObject!=null){
            alertDialogObject.show();
        }
    }

    private void setSORT() {
        data = new ArrayList<String>();

        data.add("GALLERY");
        data.add("CAMERA");

        // The labels become the dialog's item array, and a click passes back an index into this
        // same array, so Data[item] is the tapped label.
        final CharSequence[] Data = data.toArray(new String[data.size()]);

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(MyProfile2Activity.this);
        dialogBuilder.setItems(Data, new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int item)
            {
                String selectedText = Data[item].toString();

                // Choices are dispatched by label text, so any label renamed in data must be
                // renamed here too.
                if(selectedText.equals("GALLERY")){
                    galery();
                }
                else if(selectedText.equals("CAMERA")){
                    photoSekarang();
                }
            }});
        alertDialogObject = dialogBuilder.create();
        // Removes the title bar so the dialog shows only the two choices.
        alertDialogObject.requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    private void galery(){
        Intent i = new Intent(
                Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // Limits the picker to image types. The result comes back with RESULT_LOAD_IMAGE.
        i.setType("image/*");
        startActivityForResult(i, RESULT_LOAD_IMAGE);
    }

    /**
     * Opens the square camera screen when CAMERA is granted, and asks for it first when it is not.
     */
    private void photoSekarang() {
        if (ContextCompat.checkSelfPermission(MyProfile2Activity.this,
                Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {

            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.CAMERA)) {
                // no explanation of its own; the request below asks again
            }
            // The answer arrives in onRequestPermissionsResult with the same code. A grant there
            // calls this method again, which then opens the camera.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, CAMERA_REQUEST);
        } else {
            Intent cameraIntent = new Intent(this, CameraActivity.class);
            cameraIntent.setType("image/*");

            // The camera result comes back under CAMERA_REQUEST, the same code used for the
            // permission request.
            startActivityForResult(cameraIntent, CAMERA_REQUEST);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked because only one permission is asked for. A denial or
        // an empty result does nothing.
        if (requestCode == CAMERA_REQUEST && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            photoSekarang();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The gallery result needs RESULT_OK and non-null data. A cancelled pick leaves the
        // picture unchanged.
        if (requestCode == RESULT_LOAD_IMAGE && resultCode ==RESULT_OK
                && data != null) {
            Uri selectedImage = data.getData();
            fileUri = selectedImage;

            InputStream image_stream = null;
            try {
                // The content Uri is read through the content resolver, and the stream is decoded
                // into a full-size bitmap.
                image_stream = getContentResolver().openInputStream(selectedImage);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            img_Content = BitmapFactory.decodeStream(image_stream);

            // Every upload refreshes the tokens first, and the upload itself starts only from
            // checkToken's success path.
            checkToken();

        } else if (requestCode == CAMERA_REQUEST && resultCode ==RESULT_OK
                && data != null) {
            // The camera result follows the same path, reading the image Uri that the camera
            // screen returned.
            Uri selectedImage = data.getData();
            fileUri = selectedImage;

            InputStream image_stream = null;
            try {
                image_stream = getContentResolver().openInputStream(selectedImage);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            img_Content = BitmapFactory.decodeStream(image_stream);

            checkToken();
        }
    }

    private void checkToken(){
        // Shows the dialog only when it is not already up. Both failure paths below dismiss it.
        if(!progressDoalog.isShowing())
            progressDoalog.show();

        // Posts the stored refresh token with the current access token in the header. A response
        // without data, user_token or refresh_token shows the expired message, and a connection
        // error shows the failed message.
        PostJsonInternet pj = new PostJsonInternet(new InternetConectionListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onProgress(Integer... progress) {
            }

            @Override
            public void onConectionError(ErrorKG error) {
                progressDoalog.dismiss();
                Toast.makeText(MyProfile2Activity.this, R.string.failed, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onDone(String result) {
                try {
                    JSONObject obj = new JSONObject(result).getJSONObject("data");

                    // Both tokens are saved before UploadPosting, because the upload reads its
                    // Access-Token header from preferences.
                    PreferencesUtil.getInstance(MyProfile2Activity.this).setUSER_TOKEN(obj.getString("user_token"));
                    PreferencesUtil.getInstance(MyProfile2Activity.this).setREFRESH_TOKEN(obj.getString("refresh_token"));

                    UploadPosting();
                } catch (JSONException e) {
                    progressDoalog.dismiss();
                    Toast.makeText(MyProfile2Activity.this, R.string.expired, Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }
        });
        pj.addPair("refresh_token", PreferencesUtil.getInstance(MyProfile2Activity.this).getREFRESH_TOKEN());
        pj.setJsonHeader(new DataHeader("Access-Token", PreferencesUtil.getInstance(MyProfile2Activity.this).getUSER_TOKEN()));
        pj.execute("https://api.streaming.example/v2_1/refresh-token");
    }

    private void UploadPosting(){
        // Sends the bitmap as a multipart upload using the just-refreshed access token. On success
        // it stores the returned picture path and shows the bitmap; any failure dismisses the
        // dialog and shows a toast.
        PostJsonMultiPartInternet p = new PostJsonMultiPartInternet(new InternetConectionListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onProgress(Integer... progress) {
                progressDoalog.incrementProgressBy(1); // Incremented By Value 1
            }

            @Override
            public void onConectionError(ErrorKG error) {
                Log.d("SUCCESSS", "NO");
                progressDoalog.dismiss();
                Toast.makeText(MyProfile2Activity.this, R.string.failed, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onDone(String result) {
                try {
                    JSONObject obj = new JSONObject(result).getJSONObject("data");
                    String path = obj.getString("profile_picture");

                    // Storing the server's path makes later initProfile calls load the uploaded
                    // picture from the server.
                    PreferencesUtil.getInstance(MyProfile2Activity.this).setProfile(path);

                    progressDoalog.dismiss();
                    // The local bitmap is shown only once the server has stored it.
                    img_profile.setImageBitmap(img_Content);
                } catch (JSONException e) {
                    e.printStackTrace();
                    progressDoalog.dismiss();
                    Toast.makeText(MyProfile2Activity.this, R.string.failed, Toast.LENGTH_SHORT).show();
                }
            }
        });
        p.setJsonHeader(new DataHeader("Access-Token", PreferencesUtil.getInstance(MyProfile2Activity.this).getUSER_TOKEN()));
        // The bitmap is wrapped in a BitmapDrawable for AppHelper.getFileDataFromDrawable. The
        // resulting data is sent as the multipart field profile_picture.
        p.addFile("profile_picture", AppHelper.getFileDataFromDrawable(getBaseContext(), new BitmapDrawable(getResources(), img_Content)));
        p.execute("https://api.streaming.example/v2_1/update-profile-picture");
    }

    private void setPager(){
        FragmentManager manager = getSupportFragmentManager();
        adapter = new MyProfileAdapter(manager);
        pager.setAdapter(adapter);
        // Connects the tabs to the pager so the tabs follow the adapter's pages.
        tabLayout.setupWithViewPager(pager);
        pager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        // Both analytics events are sent each time the screen is created, not when a tab is
        // selected.
        GoogleAnalyticsHelper.getInstance(this).SendEventGoogleAnalytics(this, "Profile", "My Activity", "");
        GoogleAnalyticsHelper.getInstance(this).SendEventGoogleAnalytics(this, "Profile", "My Watchlist", "");

        tabLayout.setTabsFromPagerAdapter(adapter);

    }
}
