/*
 * Plays a URL in a WebView locked to landscape and full screen, and pauses and resumes the page
 * along with the activity. Subclasses choose what plays by overriding getVideoUrl, which onCreate
 * calls once.
 */
package app.talvilix.zulu_android.activity.detail;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import app.talvilix.zulu_android.R;

/**
 * Full-screen landscape web player for the "video" extra (a live TV channel's embed URL).
 */
public class DetailVideoActivity extends AppCompatActivity {
    private WebView web_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_browser);
        web_view = (WebView) findViewById(R.id.web_view);
        web_view.getSettings().setJavaScriptEnabled(true);
        // A chrome client handles browser features for the page, such as video and JavaScript
        // dialogs.
        web_view.setWebChromeClient(new WebChromeClient());
        web_view.loadUrl(getVideoUrl());
    }

    /**
     * A subclass override runs inside super.onCreate, before that subclass's own onCreate code, so
     * it must not depend on fields the subclass sets there.
     */
    protected String getVideoUrl() {
        return getIntent().getStringExtra("video");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Asks the WebView to pause what it can while the screen is hidden; onResume undoes this.
        web_view.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        web_view.onResume();
    }
}
