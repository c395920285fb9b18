// Stand-in for the Dailymotion web SDK player: loads nothing; plays a silent clock and reports the player's events on the main thread.
package com.dailymotion.websdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class DMWebVideoView extends FrameLayout {
    public interface Listener {
        void onEvent(String event);
    }

    private static final double DURATION = 1800;
    private static final long TICK_MS = 250;

    public double currentTime;
    public double bufferedTime;
    public double duration;
    public boolean ended;
    public boolean paused = true;
    public boolean fullscreen;
    public boolean rebuffering;
    public String error;
    public String qualities;
    public String subtitle;
    public String subtitles;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = this::tick;
    private Listener listener;
    private boolean autoPlay;
    private String videoId;

    public DMWebVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    /**
     * The extra parameters are ignored here; the web player adds them to the page it loads.
     */
    public void setExtraParameters(String extraParameters) {
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setEventListener(Listener listener) {
        this.listener = listener;
    }

    public void load() {
        duration = DURATION;
        fire("apiready");
        fire("loadedmetadata");
        fire("durationchange");
        if (autoPlay) {
            play();
        }
    }

    /**
     * Only "play" does anything here; the web player passes any method name on to the embedded
     * player's JavaScript.
     */
    public void callPlayerMethod(String method) {
        if ("play".equals(method)) {
            play();
        }
    }

    public void seek(double time) {
        fire("seeking");
        currentTime = Math.min(time, duration);
        fire("seeked");
    }

    /**
     * Only fires the event here; unlike the web player, the chosen quality is neither stored nor
     * applied.
     */
    public void setQuality(String quality) {
        fire("qualitychange");
    }

    /** Stops the player and closes the activity, as leaving the page does. */
    public void handleBackPress(Activity activity) {
        handler.removeCallbacksAndMessages(null);
        paused = true;
        activity.finish();
    }

    public void onPause() {
        if (!paused) {
            paused = true;
            handler.removeCallbacks(tick);
            fire("pause");
        }
    }

    public void onResume() {
    }

    private void play() {
        if (!paused) {
            return;
        }
        if (ended) {
            ended = false;
            currentTime = 0;
        }
        paused = false;
        fire("play");
        fire("playing");
        if (currentTime == 0) {
            fire("start");
            fire("video_start");
        }
        handler.postDelayed(tick, TICK_MS);
    }

    private void tick() {
        currentTime = Math.min(currentTime + TICK_MS / 1000.0, duration);
        fire("timeupdate");
        if (currentTime < duration) {
            handler.postDelayed(tick, TICK_MS);
        } else {
            paused = true;
            ended = true;
            fire("video_end");
            fire("end");
        }
    }

    /** Events arrive later on the main thread, as the web player's do. */
    private void fire(String event) {
        handler.post(() -> {
            if (listener != null) {
                listener.onEvent(event);
            }
        });
    }
}
