/*
 * Reuses the parent's full-screen web player and changes only the URL it loads. It sends a play
 * event once on creation and a screen view on every resume.
 */
package app.talvilix.zulu_android.activity.detail;

import android.os.Bundle;

import app.talvilix.zulu_android.ZuluAplication;
import app.talvilix.zulu_android.helper.GoogleAnalyticsHelper;

import com.google.android.gms.analytics.HitBuilders;

/**
 * The player for YouTube content: takes DetailPageActivity's extras and plays the "youtube" id,
 * from the "seek" second when given, in the full-screen web player.
 */
public class DetailPageYouTubeActivity extends DetailVideoActivity {
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read after super.onCreate, which has already loaded the player, and kept for the screen
        // name in onResume.
        title = getIntent().getStringExtra("title");
        GoogleAnalyticsHelper.getInstance(this).SendEventGoogleAnalytics(this, "Play_Video", "Play", title);
    }

    @Override
    protected String getVideoUrl() {
        // Builds the embed URL: id abc and seek 90 give .../embed/abc?autoplay=1&start=90, and a
        // missing seek extra gives start=0.
        return "https://www.youtube.com/embed/" + getIntent().getStringExtra("youtube")
                + "?autoplay=1&start=" + getIntent().getLongExtra("seek", 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The screen path is parent title/season/Detail/title; a missing extra appears as the text
        // null, as Java string concatenation does.
        ZuluAplication.getInstance().getDefaultTracker().setScreenName(getIntent().getStringExtra("parent_title") + "/"
                + getIntent().getStringExtra("season") + "/Detail/" + title);
        ZuluAplication.getInstance().getDefaultTracker().send(new HitBuilders.ScreenViewBuilder().build());
    }
}
