/*
 * Plays a Dailymotion video by id in the SDK's web view, in landscape, full screen and with
 * autoplay. Pause, resume and back presses are passed on to that view.
 */
package app.talvilix.zulu_android.activity.detail;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

import app.talvilix.zulu_android.R;

import com.dailymotion.websdk.DMWebVideoView;

/**
 * Full-screen landscape Dailymotion player for the "video_id" extra (a live TV channel).
 */
public class DetailVideoDaylimotionActivity extends AppCompatActivity {
    private DMWebVideoView mVideoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_detail_video_daylimotion);
        mVideoView = (DMWebVideoView) findViewById(R.id.dmWebVideoView);
        // The id and the autoplay flag must be set before load(), which starts the player with
        // them.
        mVideoView.setVideoId(getIntent().getStringExtra("video_id"));
        mVideoView.setAutoPlay(true);
        mVideoView.load();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mVideoView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mVideoView.onResume();
    }

    @Override
    public void onBackPressed() {
        // The player first handles the back press, for example leaving its own full screen; the
        // activity then closes either way, without calling super.
        mVideoView.handleBackPress(this);
        finish();
    }
}
