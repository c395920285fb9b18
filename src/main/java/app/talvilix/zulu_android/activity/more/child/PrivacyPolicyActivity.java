/*
 * Shows the privacy policy, fetched from a static-content endpoint, in a WebView styled for a dark
 * screen, using the terms layout with its own toolbar. onCreate sets up the toolbar and views
 * before the request starts, because the success callback writes into the WebView. Leaving by the
 * toolbar button or by back goes through finishAction, so the exit slides the opposite way to the
 * entry. Every resume records a screen view.
 */
package app.talvilix.zulu_android.activity.more.child;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import app.talvilix.zulu_android.R;
import app.talvilix.zulu_android.ZuluAplication;
import app.talvilix.zulu_android.helper.rest_api.GetAPI;
import app.talvilix.zulu_android.helper.rest_api.GetAPIListener;

import com.google.android.gms.analytics.HitBuilders;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static privacy policy page, shown like TermConditionActivity (same layout, its heading set to the title).
 */
public class PrivacyPolicyActivity extends AppCompatActivity {
    /**
     * Used for both the toolbar title and the heading inside the shared layout.
     */
    private final String TITLE = "Privacy Policy";
    private TextView txt2_term_condition;
    private WebView txt_term_condition;
    private GetAPI getAPI;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_term_condition);
        // Called right after setContentView, so the slide-in replaces the default opening
        // transition.
        overridePendingTransition(R.anim.anim_pop_left, R.anim.anim_push_left);
        initToolbar();
        initLayout();
        setPrivacyPolicy();
    }

    private void setPrivacyPolicy() {
        // A plain GET; the reply is JSON whose description field holds the HTML.
        getAPI = GetAPI.getInstance(this, GetAPI.GET, "https://api.media-service.example/v2_1/staticcontent/PRIVACYPOLICY");
        getAPI.execute(new GetAPIListener() {
            @Override
            public void isSuccess(String result) {
                try {
                    JSONObject response = new JSONObject(result);
                    // Strips CR-LF-tab runs and replaces every occurrence of center with left, so
                    // text-align:center becomes text-align:left. The HTML then loads as UTF-8 with
                    // no base URL.
                    txt_term_condition.loadDataWithBaseURL(null, response.getString("description").replace("\r\n\t", "").replace("center", "left"), "text/html; charset=utf-8", "UTF-8", null);
                } catch (JSONException e) {
                    // A reply that is not JSON, or that has no description, leaves the page blank.
                    e.printStackTrace();
                }
            }

            @Override
            public void isFailed(String reason) {

            }

            @Override
            public void isDone() {

            }
        });
    }

    private void initLayout() {
        txt_term_condition = (WebView) findViewById(R.id.txt_term_condition);
        txt_term_condition.getSettings().setJavaScriptEnabled(true);
        // Dark background to match the white text set after loading.
        txt_term_condition.setBackgroundColor(Color.parseColor("#ff1a1a1a"));
        txt_term_condition.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Runs after every finished load, including the one from loadDataWithBaseURL, to
                // make the body text white; it needs JavaScript to stay enabled.
                txt_term_condition.loadUrl("javascript:document.body.style.setProperty(\"color\", \"white\");");
            }
        });
        txt2_term_condition = (TextView) findViewById(R.id.txt2_term_condition);
        txt2_term_condition.setText(TITLE);
    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ImageView left_btn_toolbar = (ImageView) findViewById(R.id.left_btn_toolbar);
        left_btn_toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(AnimationUtils.loadAnimation(PrivacyPolicyActivity.this, R.anim.image_click));
                finishAction();
            }
        });
        // INVISIBLE rather than GONE, so the button keeps its space in the toolbar.
        findViewById(R.id.right_btn_toolbar).setVisibility(View.INVISIBLE);
        TextView txt_title = (TextView) findViewById(R.id.txt_title);
        txt_title.setText(TITLE);
    }

    @Override
    public void onBackPressed() {
        // Goes through finishAction so back gets the same exit animation as the toolbar button;
        // finish() closes the screen instead of super.
        finishAction();
    }

    private void finishAction() {
        finish();
        // Must come after finish() to set the closing transition.
        overridePendingTransition(R.anim.anim_pop_right, R.anim.anim_push_right);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ZuluAplication.getInstance().getDefaultTracker().setScreenName("More/Privacy Policy");
        ZuluAplication.getInstance().getDefaultTracker().send(new HitBuilders.ScreenViewBuilder().build());
    }
}
