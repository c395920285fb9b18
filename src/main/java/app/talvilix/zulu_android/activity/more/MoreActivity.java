/*
 * Shows the "More" menu: each item sends an analytics event and opens a child screen, a switch
 * turns HD playback on or off, and further items sign the user out or close the menu. onCreate
 * binds the views, attaches the listeners, then requests the live-streaming status, which shows or
 * hides a frame the same way the live TV screen does. HD playback depends on Wi-Fi: when it is
 * missing at creation the stored preference is cleared first, and the switch changes only while
 * Wi-Fi is present. Closing by button or back key goes through finishAction so the same slide-up
 * exit runs.
 */
package app.talvilix.zulu_android.activity.more;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.talvilix.zulu_android.R;
import app.talvilix.zulu_android.ZuluAplication;
import app.talvilix.zulu_android.activity.MainActivity;
import app.talvilix.zulu_android.activity.live_tv.LiveTVActivity;
import app.talvilix.zulu_android.activity.more.child.AboutActivity;
import app.talvilix.zulu_android.activity.more.child.MyProfile2Activity;
import app.talvilix.zulu_android.activity.more.child.PrivacyPolicyActivity;
import app.talvilix.zulu_android.activity.more.child.TermConditionActivity;
import app.talvilix.zulu_android.helper.GoogleAnalyticsHelper;
import app.talvilix.zulu_android.helper.rest_api.GetAPI;
import app.talvilix.zulu_android.helper.rest_api.GetAPIListener;
import app.talvilix.zulu_android.tools.Tools;
import app.talvilix.zulu_android.utils.PreferencesUtil;

import com.facebook.login.LoginManager;
import com.google.android.gms.analytics.HitBuilders;

import org.json.JSONException;
import org.json.JSONObject;

public class MoreActivity extends AppCompatActivity {
    private TextView txt_my_profile, txt_live_tv,
            txt_privacy_policy,
            txt_term_condition,
            txt_sign_out,
            txt_about;
    private ImageView img_switch, img_close;
    private ImageView live_tv;
    private FrameLayout lyt_live_streaming;
    private GetAPI getAPI;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more);
        // Opens with a slide-down transition, which finishAction mirrors with a slide-up.
        overridePendingTransition(R.anim.anim_pop_down, R.anim.anim_push_down);

        initLayout();
        initAction();
        getStatusLiveStreaming();
    }

    private void initLayout() {
        txt_my_profile = (TextView) findViewById(R.id.txt_my_profile);
        txt_live_tv = (TextView) findViewById(R.id.txt_live_tv);
        txt_privacy_policy = (TextView) findViewById(R.id.txt_privacy_policy);
        txt_term_condition = (TextView) findViewById(R.id.txt_term_condition);
        img_switch = (ImageView) findViewById(R.id.img_switch);
        txt_sign_out = (TextView) findViewById(R.id.txt_sign_out);
        img_close = (ImageView) findViewById(R.id.img_close);
        txt_about = (TextView) findViewById(R.id.txt_about);
        live_tv = (ImageView) findViewById(R.id.live_tv);
        Animation myFadeInAnimation = AnimationUtils.loadAnimation(this, R.anim.tween);
        // Starts the tween animation that makes the live icon blink.
        live_tv.startAnimation(myFadeInAnimation);
        lyt_live_streaming = (FrameLayout)findViewById(R.id.lyt_live_streaming);
    }

    private void initAction() {
        // With no Wi-Fi at creation the stored HD preference is set to false before the icon is
        // drawn, so the switch cannot show on while HD cannot be used.
        if (!Tools.checkWIFI(this))
            PreferencesUtil.getInstance(this).setPlayHdOn(false);

        // The icon follows the preference as adjusted above, so with no Wi-Fi it always shows off.
        if (PreferencesUtil.getInstance(this).getPlayHdOn())
            img_switch.setImageResource(R.mipmap.ico_switch_on);
        else img_switch.setImageResource(R.mipmap.ico_switch_off);

        txt_my_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToProfileActivity();
            }
        });

        txt_live_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToLiveTvActivity();
            }
        });

        txt_privacy_policy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToPrivacyPolicyActivity();
            }
        });

        txt_term_condition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToTermConditionActivity();
            }
        });

        txt_about.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToAboutActivity();
            }
        });

        img_switch.setOnClickListener(new View.OnClickListener() {
            // hdOn is read once, when the listener is built after the Wi-Fi adjustment, and from
            // then on is changed only by this listener's clicks. Example: stored true with Wi-Fi
            // present; the first click shows the off icon, logs "PLAY HD off" and stores false.
            private boolean hdOn = PreferencesUtil.getInstance(MoreActivity.this).getPlayHdOn();

            @Override
            public void onClick(View v) {
                // The Play_HD event is sent on every click, including clicks without Wi-Fi that
                // change nothing.
                GoogleAnalyticsHelper.getInstance(MoreActivity.this).SendEventGoogleAnalytics(MoreActivity.this, "Menu", "More", "Play_HD");

                // Without Wi-Fi the state, icon and preference stay as they are, and only the
                // toast is shown.
                if (Tools.checkWIFI(MoreActivity.this)) {
                    String on_off;
                    if (hdOn) {
                        img_switch.setImageResource(R.mipmap.ico_switch_off);
                        on_off = "off";
                        hdOn = false;
                    } else {
                        img_switch.setImageResource(R.mipmap.ico_switch_on);
                        on_off = "on";
                        hdOn = true;
                    }

                    GoogleAnalyticsHelper.getInstance(MoreActivity.this).SendEventGoogleAnalytics(MoreActivity.this, "More",
                            "PLAY HD", "PLAY HD " + on_off);

                    // The new state is stored after the icon and event, so later screens and the
                    // next visit read it from the preferences.
                    PreferencesUtil.getInstance(MoreActivity.this).setPlayHdOn(hdOn);
                } else {
                    Toast.makeText(MoreActivity.this, "      You can use this feature\nonly if you are conected to Wi-Fi", Toast.LENGTH_LONG).show();
                }

            }
        });

        txt_sign_out.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signOut();
            }
        });


        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishAction();
            }
        });
    }

    @Override
    public void onBackPressed() {
        finishAction();
    }

    private void finishAction() {
        finish();
        // The exit transition is set right after finish() so it applies to closing this screen.
        overridePendingTransition(R.anim.anim_pop_up, R.anim.anim_push_up);
    }

    private void signOut() {
        // Sign-out order: log the event, end the Facebook session, clear the stored login, finish
        // this activity together with the activities below it of the same affinity, then start
        // MainActivity, so back cannot return to the signed-in screens.
        GoogleAnalyticsHelper.getInstance(this).SendEventGoogleAnalytics(this, "Menu", "More", "Sign_Out");
        LoginManager.getInstance().logOut();
        PreferencesUtil.getInstance(this).logout();
        ActivityCompat.finishAffinity(this);
        Intent i = new Intent(this, MainActivity.class);
        startActivity(i);
    }

    private void goToProfileActivity() {
        GoogleAnalyticsHelper.getInstance(this).SendEventGoogleAnalytics(this, "Menu", "More", "My_profile");
        Intent i = new Intent(this, MyProfile2Activity.class);
        startActivity(i);
    }

    private void goToLiveTvActivity() {
        // Resets the stored video ID before the live TV screen opens, and no "source" extra is
        // added, so that screen starts on its first tab.
        PreferencesUtil.getInstance(this).setID_VIDEO("");
        GoogleAnalyticsHelper.getInstance(this).SendEventGoogleAnalytics(this, "Menu", "More", "Live_TV");
        Intent i = new Intent(this, LiveTVActivity.class);
        startActivity(i);
    }

    private void goToPrivacyPolicyActivity() {
        GoogleAnalyticsHelper.getInstance(this).SendEventGoogleAnalytics(this, "Menu", "More", "Privacy_Policy");
        Intent i = new Intent(this, PrivacyPolicyActivity.class);
        startActivity(i);
    }

    /**
     * Unlike the other menu items, About sends no analytics event.
     */
    private void goToAboutActivity() {
        Intent i = new Intent(this, AboutActivity.class);
        startActivity(i);
    }

    private void goToTermConditionActivity() {
        GoogleAnalyticsHelper.getInstance(this).SendEventGoogleAnalytics(this, "Menu", "More", "Term_Conditions");
        Intent i = new Intent(this, TermConditionActivity.class);
        startActivity(i);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A screen view is sent on every resume, so returning from any child screen is counted
        // again.
        ZuluAplication.getInstance().getDefaultTracker().setScreenName("More Activity Screen");
        ZuluAplication.getInstance().getDefaultTracker().send(new HitBuilders.ScreenViewBuilder().build());
    }

    /**
     * Get Live Streaming Status
     */
    private void getStatusLiveStreaming() {
        // The same status request as the live TV screen; the callback below only toggles the frame
        // bound in initLayout, which runs before this call in onCreate.
        getAPI = GetAPI.getInstance(this, GetAPI.GET, "https://api.streaming.example/v2_1/live-streaming-status");
        getAPI.execute(new GetAPIListener() {
            @Override
            public void isSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Example: {"status":"ACTIVE"} shows the frame and any other status hides it;
                    // a parse error is only printed and leaves the frame as it was.
                    if (jsonObject.getString("status").equals("ACTIVE"))
                        lyt_live_streaming.setVisibility(View.VISIBLE);
                    else lyt_live_streaming.setVisibility(View.GONE);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            // A failed request is ignored, so the frame keeps its layout visibility.
            @Override
            public void isFailed(String reason) {

            }

            @Override
            public void isDone() {

            }
        });
    }


}
