/*
 * Activates an account from the link that opened the activity by sending the link's last path
 * segment as a GET to the activation endpoint. On a reply whose "data" parses, the user is stored
 * in PreferencesUtil as logged in and the confirmation layout is shown; its Done button opens
 * WelcomeActivity. A failed request or an unparsable reply sends the user to MainActivity instead.
 */
package app.talvilix.zulu_android.activity.sign_register;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.talvilix.zulu_android.R;
import app.talvilix.zulu_android.ZuluAplication;
import app.talvilix.zulu_android.activity.MainActivity;
import app.talvilix.zulu_android.activity.WelcomeActivity;
import app.talvilix.zulu_android.helper.rest_api.GetAPI;
import app.talvilix.zulu_android.helper.rest_api.GetAPIListener;
import app.talvilix.zulu_android.model.login.Data;
import app.talvilix.zulu_android.utils.PreferencesUtil;

import com.google.android.gms.analytics.HitBuilders;

import org.json.JSONException;
import org.json.JSONObject;

public class VerificationActivity extends AppCompatActivity {

    /** Widget */
    private TextView done;
    private LinearLayout lyt_verivication;
    /**
     * Activation id taken from the link. It is set before activation runs.
     */
    private String ID;
    private GetAPI getAPI;
    private ProgressBar loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verification);
        // initLayout must run first, because the request's callbacks use the progress bar and the
        // confirmation layout it finds.
        initLayout();
        initAction();
        initVerfication();
    }


    private void initVerfication(){
        Intent intent = getIntent();
        Uri data = intent.getData();
        // For a link such as ".../activation/abc" this gives "abc", which activation appends to
        // the endpoint path.
        ID = data.getLastPathSegment();
        activation();
    }
    private void initAction(){
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToWelcomeActicity();
            }
        });
    }

    private void initLayout(){
        done = (TextView)findViewById(R.id.done);
        lyt_verivication = (LinearLayout)findViewById(R.id.lyt_verivication);
        loading = (ProgressBar)findViewById(R.id.loading);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ZuluAplication.getInstance().getDefaultTracker().setScreenName("Account Verification");
        ZuluAplication.getInstance().getDefaultTracker().send(new HitBuilders.ScreenViewBuilder().build());
    }

    private void activation(){
        getAPI = GetAPI.getInstance(this, GetAPI.GET, "https://api.videoapp.example/v2_1/activation/"+ID);
        getAPI.execute(new GetAPIListener() {
            @Override
            public void isSuccess(String result) {
                getSuccsess(result);
            }

            @Override
            public void isFailed(String reason) {
                // On a failed request the user leaves for MainActivity without seeing the
                // confirmation.
                goToMainActivityAndroid();
            }

            @Override
            public void isDone() {
                // Hides the progress bar once the request ends, whatever its outcome.
                loading.setVisibility(View.GONE);
            }
        });
    }

    private void goToWelcomeActicity(){
        Intent i = new Intent(this, WelcomeActivity.class);
        startActivity(i);
        finish();
    }
    private void getSuccsess(String result){
        try {
             JSONObject obj = new JSONObject(result);
            Data data = Data.getLoginFromJson(obj.getString("data"));

            // The session is written only if "data" parses; otherwise it goes on as a failed request.
            PreferencesUtil.getInstance(this).setLoggedIn(true);
            PreferencesUtil.getInstance(this).setUserId(String.valueOf(data.getId()));
            PreferencesUtil.getInstance(this).setName(data.getName());
            PreferencesUtil.getInstance(this).setProfile(data.getProfilePicture());
            PreferencesUtil.getInstance(this).setMemberSince(data.getCreated_at());
        } catch (JSONException e) {
            e.printStackTrace();
            goToMainActivityAndroid();
            return;
        }

        // Only this path makes the confirmation layout visible.
        loading.setVisibility(View.GONE);
        lyt_verivication.setVisibility(View.VISIBLE);
    }

    /**
     * Used both for a failed request and for a reply whose "data" does not parse.
     */
    private void goToMainActivityAndroid(){
        Intent i = new Intent(this, MainActivity.class);
        startActivity(i);
        finish();
    }
}
