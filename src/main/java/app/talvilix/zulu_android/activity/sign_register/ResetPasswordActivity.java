/*
 * Lets a user set a new password from a forgot-password link. onCreate takes the key from the link
 * that opened the activity, then sets up the toolbar, the views and the click handlers. Done shows
 * the loading dialog and posts the key with both password fields. validation either shows the
 * server's new_password messages under the fields or passes the reply to initResponse, which
 * stores the returned user in PreferencesUtil and opens WelcomeActivity. Back, the toolbar's left
 * button and a failed request all go to MainActivity through finishAction.
 */
package app.talvilix.zulu_android.activity.sign_register;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import app.talvilix.zulu_android.R;
import app.talvilix.zulu_android.ZuluAplication;
import app.talvilix.zulu_android.activity.MainActivity;
import app.talvilix.zulu_android.activity.WelcomeActivity;
import app.talvilix.zulu_android.helper.rest_api.GetAPI;
import app.talvilix.zulu_android.helper.rest_api.GetAPIListener;
import app.talvilix.zulu_android.model.login.Data;
import app.talvilix.zulu_android.tools.Tools;
import app.talvilix.zulu_android.utils.PreferencesUtil;

import com.google.android.gms.analytics.HitBuilders;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResetPasswordActivity extends AppCompatActivity {


    /** Widget */
    private EditText txt_new_password;
    private TextView txt_password_error;
    private ImageView img_new_password;
    private EditText txt_new_password_retype;
    private TextView txt_type_password_error;
    private ImageView img_new_password_retype;
    private Button btn_done;
    /**
     * Shown when Done is pressed and dismissed once the server reply is handled or the request
     * fails.
     */
    private Dialog loading;
    private GetAPI getAPI;
    /**
     * Filled by getUri from the opening link. It stays empty when there is no usable link, and is
     * still sent as it is.
     */
    private String forgot_key = "";
    private ImageButton img_show_pass;
    private ImageButton img_show_pass_conf;


    /** Toolbar */
    private Toolbar toolbar;
    /**
     * Used both as the toolbar title and as the screen name sent to the analytics tracker in
     * onResume.
     */
    private final String TITLE = "Reset Password";



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);
        // getUri only reads the intent, so it can run before any view exists. initAction must
        // follow initLayout because its listeners are set on the views found there.
        getUri();
        initToolbar();
        initLayout();
        initAction();
    }


    private void getUri(){
        Uri data = getIntent().getData();
        if (data != null && data.isHierarchical()) {
            // The key is the text after the first "forgot-password/" and before any later one. For
            // example, ".../forgot-password/abc123" gives "abc123". A link with nothing after it
            // leaves the key empty, and the server refuses it.
            String[] uri = this.getIntent().getDataString().split("forgot-password/");
            if (uri.length > 1)
                forgot_key = uri[1];
        }
    }


    private void initAction(){

        // The two clear icons are hidden until validation shows them beside a field the server
        // rejected. Tapping one empties its field.
        img_new_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txt_new_password.setText("");
            }
        });

        img_new_password_retype.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txt_new_password_retype.setText("");
            }
        });

        btn_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is checked on the device: both fields are sent even when empty or
                // different, and the server's reply decides what is shown.
                loading.show();
                forgotPassword();
            }
        });

        img_show_pass.setOnClickListener(new View.OnClickListener() {
            // Each toggle keeps its own flag, starting true to match a masked field, so the two
            // fields are shown or hidden independently.
            private boolean touch = true;
            @Override
            public void onClick(View v) {
                if (touch){
                    // TYPE_CLASS_TEXT without the password variation shows the text plainly.
                    // Adding TYPE_TEXT_VARIATION_PASSWORD masks it again, and the icon swaps to
                    // match.
                    txt_new_password.setInputType(InputType.TYPE_CLASS_TEXT);
                    touch = false;
                    img_show_pass.setImageResource(R.mipmap.group_6);
                }else{
                    txt_new_password.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                    touch = true;
                    img_show_pass.setImageResource(R.mipmap.group_6_inactive);
                }
                // Puts the cursor back at the end of the text after the input type change.
                int pos = txt_new_password.getText().length();
                txt_new_password.setSelection(pos);
                v.startAnimation(AnimationUtils.loadAnimation(ResetPasswordActivity.this, R.anim.image_click));

            }
        });

        img_show_pass_conf.setOnClickListener(new View.OnClickListener() {
            private boolean touch = true;
            @Override
            public void onClick(View v) {

                // Same toggle as for the first field, acting on the retype field and its own icon.
                if (touch){
                    txt_new_password_retype.setInputType(InputType.TYPE_CLASS_TEXT);
                    touch = false;
                    img_show_pass_conf.setImageResource(R.mipmap.group_6);
                }else{
                    txt_new_password_retype.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                    touch = true;
                    img_show_pass_conf.setImageResource(R.mipmap.group_6_inactive);
                }
                int pos = txt_new_password_retype.getText().length();
                txt_new_password_retype.setSelection(pos);

                v.startAnimation(AnimationUtils.loadAnimation(ResetPasswordActivity.this, R.anim.image_click));

            }
        });
    }

    private void initLayout(){
        txt_new_password = (EditText) findViewById(R.id.txt_new_password);
        txt_password_error = (TextView) findViewById(R.id.txt_password_error);
        img_new_password = (ImageView) findViewById(R.id.img_new_password);

        txt_new_password_retype = (EditText) findViewById(R.id.txt_new_password_retype);
        txt_type_password_error = (TextView) findViewById(R.id.txt_type_password_error);
        img_new_password_retype = (ImageView) findViewById(R.id.img_new_password_retype);

        img_show_pass = (ImageButton)findViewById(R.id.img_show_pass);
        img_show_pass_conf = (ImageButton)findViewById(R.id.img_show_pass_conf);

        btn_done = (Button) findViewById(R.id.btn_done);
        // Tools.loading builds the dialog once here, and it is reused for every Done press.
        loading = Tools.loading(this);




    }

    private void forgotPassword(){
        // Posts the key and both typed passwords as form pairs. isDone is left empty because both
        // the success and failure paths dismiss the dialog themselves.
        getAPI = GetAPI.getInstance(this, GetAPI.POST, "https://api.videoapp.example/v2_1/change-forgot-password");
        getAPI.addPair("forgot_key", forgot_key);
        getAPI.addPair("new_password", txt_new_password.getText().toString());
        getAPI.addPair("new_password_confirmation", txt_new_password_retype.getText().toString());
        getAPI.execute(new GetAPIListener() {
            @Override
            public void isSuccess(String result) {
                validation(result);
            }

            @Override
            public void isFailed(String reason) {
                // A failed request drops the reset and returns to MainActivity without showing an
                // error.
                loading.dismiss();
                finishAction();
            }

            @Override
            public void isDone() {

            }
        });
    }

    private void validation(String response){
        try {
            JSONObject obj = new JSONObject(response);
            // A "failed" reply carries its messages in message.new_password. With two or more
            // entries, say ["too short", "does not match"], the first goes under the password
            // field and the second under the retype field. With one entry, only the first is shown
            // and the retype error and icon are hidden. An empty array or a missing key throws
            // JSONException, which is logged and leaves the screen unchanged.
            if (obj.getString("type").equals("failed")){
                JSONArray arr = obj.getJSONObject("message").getJSONArray("new_password");
                if (arr.length() > 1){
                    img_new_password.setVisibility(View.VISIBLE);
                    img_new_password_retype.setVisibility(View.VISIBLE);
                    txt_password_error.setVisibility(View.VISIBLE);
                    txt_type_password_error.setVisibility(View.VISIBLE);
                    txt_password_error.setText(arr.getString(0));
                    txt_type_password_error.setText(arr.getString(1));
                }else {
                    img_new_password.setVisibility(View.VISIBLE);
                    img_new_password_retype.setVisibility(View.GONE);
                    txt_password_error.setVisibility(View.VISIBLE);
                    txt_type_password_error.setVisibility(View.GONE);
                    txt_password_error.setText(arr.getString(0));
                }
            }else {
                // Any type other than "failed" is treated as success.
                initResponse(response);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs on every path, including after initResponse has started WelcomeActivity, so the
        // dialog does not stay open.
        loading.dismiss();
    }

    private void initResponse(String response){

        Log.d("Forgot", response);

        try {
            JSONObject obj = new JSONObject(response);
            // The user fields are stored only if "data" parses. A JSONException is logged, and the
            // activity then stays on screen.
            Data data = Data.getLoginFromJson(obj.getString("data"));

            PreferencesUtil.getInstance(this).setLoggedIn(true);
            PreferencesUtil.getInstance(this).setUserId(String.valueOf(data.getId()));
            PreferencesUtil.getInstance(this).setName(data.getName());
            PreferencesUtil.getInstance(this).setProfile(data.getProfilePicture());
            PreferencesUtil.getInstance(this).setMemberSince(data.getCreated_at());


            goToWelcomeActicity();
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private void goToWelcomeActicity(){
        // Empties the stored forgot-password email before WelcomeActivity replaces this screen.
        PreferencesUtil.getInstance(this).setEMAIL_FORGOT("");
        Intent i = new Intent(this, WelcomeActivity.class);
        startActivity(i);
        finish();
    }

    /**
     * Initialize and setup action for toolbar
     */
    private void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ImageView left_btn_toolbar = (ImageView) findViewById(R.id.left_btn_toolbar);
        left_btn_toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(AnimationUtils.loadAnimation(ResetPasswordActivity.this, R.anim.image_click));
                finishAction();
            }
        });
        ImageView right_btn_toolbar = (ImageView) findViewById(R.id.right_btn_toolbar);
        // INVISIBLE rather than GONE keeps the right button's space in the toolbar layout.
        right_btn_toolbar.setVisibility(View.INVISIBLE);


        TextView txt_title = (TextView)findViewById(R.id.txt_title);
        txt_title.setText(TITLE);
    }




    @Override
    public void onBackPressed() {
        // Back does not return to the previous screen; like the toolbar's left button, it opens
        // MainActivity.
        finishAction();
    }

    private void finishAction(){
        // Shared exit for back, the toolbar's left button and a failed request; each leaves
        // through MainActivity with a slide-right transition.
        Intent i = new Intent(this, MainActivity.class);
        finish();
        overridePendingTransition(R.anim.anim_pop_right, R.anim.anim_push_right);
        startActivity(i);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports a screen view each time the activity comes to the front, not only when it is
        // first created.
        ZuluAplication.getInstance().getDefaultTracker().setScreenName(TITLE);
        ZuluAplication.getInstance().getDefaultTracker().send(new HitBuilders.ScreenViewBuilder().build());
    }
}
