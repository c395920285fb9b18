/*
 * Plays one video full-screen and lays an overlay over it with episode titles and with share,
 * rate, comment and next-episode controls. It also reports playback to analytics and to the
 * server. onCreate reads the episode's identifiers from the intent extras, tells the server the
 * content was opened, asks for the next episode and fills the title overlay; then it loads the
 * player and attaches an event listener. That listener drives the shared flags PLAYING, HD, SEEK
 * and TIME_STORE: they set the quality once, restore a saved position once after a quality change,
 * and store progress whenever an event lands on a multiple of 5 seconds. A repeating 5 s timer
 * hides the overlay, a touch shows it again, and from the end of the video the always flag freezes
 * both panels until img_next is pressed. Leaving goes through finishAction, which reports how far
 * playback got; choosing the next episode opens a new detail screen and then closes this one.
 */
package app.talvilix.zulu_android.activity.detail;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.talvilix.zulu_android.R;
import app.talvilix.zulu_android.ZuluAplication;
import app.talvilix.zulu_android.activity.comment.Comment2Activity;
import app.talvilix.zulu_android.helper.GoogleAnalyticsHelper;
import app.talvilix.zulu_android.helper.rest_api.GetAPI;
import app.talvilix.zulu_android.helper.rest_api.GetAPIListener;
import app.talvilix.zulu_android.model.next_episode.NextEpisode;
import app.talvilix.zulu_android.tools.Tools;
import app.talvilix.zulu_android.utils.PreferencesUtil;

import com.dailymotion.websdk.DMWebVideoView;
import com.google.android.gms.analytics.HitBuilders;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class DetailPageActivity extends AppCompatActivity {

    private int currentapiVersion;
    private DMWebVideoView mVideoView;
    private GetAPI getAPI;
    /**
     * Set by the callback in setNextEpisode and read by getNextEpisode when img_next is pressed;
     * NEXT_EPISODE records whether a parsed episode arrived.
     */
    private NextEpisode nextEpisode;
    private ImageView img_close, img_back, img_next, img_share, img_rate, img_watch_list, img_comment;
    private FrameLayout loading_lyt;
    private LinearLayout lyt_on_touch, lyt_next_episode;
    private TextView txt_session, txt_title, txt_sub_title, txt_next, txt_next_episode, txt_next_title;

    private Handler handler;
    private CountDownTimer timerTitle;

    //EXTRAS
    private String video_id = "";
    /**
     * Each of these starts as "" but becomes null when the intent has no extras at all, and
     * Bundle.getString also gives null for any key that is missing.
     */
    private String season = "";
    private String parent_title = "";
    private String title = "";
    private String content_id = "";
    private String program_id = "";
    private String parent_id = "";
    private String slug_program = "";
    private String slug_content = "";
    private String episode = "";
    private String URL_SHARE = "";

    //PLAYER
    private long seek = 0;
    /**
     * TIME_STORE holds the last progress mark stored, as a whole value of currentTime; 0 means
     * playing with nothing stored yet, and -1 turns storing off (before playback and after the
     * end). seek is the resume position from the extras, compared directly with currentTime, and 0
     * means no resume.
     */
    private int TIME_STORE = -1;
    /**
     * PLAYING turns on at the first "playing" event, HD once the quality has been set, and SEEK
     * once the resume seek is done. NEXT_EPISODE says whether the end-of-video panel may show the
     * next episode.
     */
    private boolean
            PLAYING = false,
            HD = false,
            SEEK = false,
            NEXT_EPISODE = false;

    private final String SEASON = "Season ";
    /**
     * While true, lyt_gone_or_not ignores every call, so the panels shown at video end stay put
     * through timer runs and touches.
     */
    private boolean always = false;
    private boolean back = false;

    /**
     * Request code for the comment screen, matched in onActivityResult.
     */
    private final int COMMENT = 123;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        currentapiVersion = android.os.Build.VERSION.SDK_INT;
        if (currentapiVersion <= android.os.Build.VERSION_CODES.KITKAT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_detail_page);

        Bundle extras = getIntent().getExtras();

        // Each run lasts 5 s with no intermediate ticks. onFinish hides both panels and restarts
        // the timer, so it repeats until onDestroy cancels it.
        timerTitle = new CountDownTimer(5000, 5000) {

            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                lyt_gone_or_not(View.GONE, View.GONE);
                timerTitle.start();
            }
        };
        timerTitle.start();

        // The next-episode views must be looked up before setNextEpisode runs below, because its
        // callback writes into img_next and the txt_next fields.
        initLayoutNext();

        // Without extras nothing is reported or fetched, the title views are left unfilled, and
        // video_id stays null, so the player setup below is skipped too.
        if (extras == null) {
            video_id = null;
            season = null;
            parent_title = null;
            title = null;
            content_id = null;
            program_id = null;
            parent_id = null;
            slug_program = null;
            slug_content = null;
        } else {
            video_id = extras.getString("video_id");
            season = extras.getString("season");
            parent_title = extras.getString("parent_title");
            title = extras.getString("title");
            content_id = extras.getString("content_id");
            program_id = extras.getString("program_id");
            parent_id = extras.getString("parent_id");
            slug_program = extras.getString("slug_program");
            slug_content = extras.getString("slug_content");

            // Only read when present; left at 0, the resume seek in the "qualitychange" case never
            // runs.
            if (getIntent().hasExtra("seek")) {
                seek = extras.getLong("seek");
                Log.d("DATADADAKAN ", "SEEK = " + seek);
            }
            GoogleAnalyticsHelper.getInstance(this).SendEventGoogleAnalytics(this, "Play_Video", "Play", title);

            // The path is parent_id-program_id-content_id/slug_program/slug_content; for example
            // ids 7, 12, 345 and slugs show and ep-1 give .../program/7-12-345/show/ep-1.
            URL_SHARE = "http://video-portal.example/program/" + parent_id + "-" + program_id + "-" + content_id + "/" + slug_program + "/" + slug_content;
            Log.d("urlll", URL_SHARE);

            // Each of these three calls uses the fields filled just above, so it has to come after
            // the extras are read.
            storeUserContent(); //TRACK_USER_CONTENT
            setNextEpisode(); //Next Episode
            initData(); //INIT DATA
        }

        Log.d("Video Id", "data " + video_id);
        mVideoView = (DMWebVideoView) findViewById(R.id.dmWebVideoView);
        loading_lyt = (FrameLayout) findViewById(R.id.loading_lyt);
        img_close = (ImageView) findViewById(R.id.img_close);
        img_back = (ImageView) findViewById(R.id.img_back);
        lyt_on_touch = (LinearLayout) findViewById(R.id.lyt_on_touch);
        lyt_next_episode = (LinearLayout) findViewById(R.id.lyt_next_episode);

        // The HD preference is switched off here, before the listener reads it to choose the
        // quality once playback starts.
        if (!Tools.checkWIFI(this)) {
            PreferencesUtil.getInstance(this).setPlayHdOn(false);
            Log.d("DATADADAKAN", "No Wi-Fi");
        }

        String extrasString = "ui-logo=false&origin=video-portal.example&endscreen-enable=false";
        Log.d("DATADADAKAN", extrasString);

        // The player is set up only for an id longer than 5 characters. Otherwise no listener is
        // attached and back stays false.
        if (video_id != null && video_id.length() > 5) {
            // The player is stretched to the full screen height before the video loads.
            mVideoView.getLayoutParams().height = Tools.getScreenResolutionHeight(this);
            mVideoView.setVideoId(video_id);
            mVideoView.setExtraParameters(extrasString);
            mVideoView.setAutoPlay(true);
            mVideoView.load();

            // logstart attaches the touch listener, so touches show the overlay even before the
            // first player event.
            logstart();

            mVideoView.setEventListener(new DMWebVideoView.Listener() {
                @Override
                public void onEvent(final String event) {
                    Log.d("event", event);

                    // Most cases only write to the log; the work that matters is in "playing",
                    // "video_start", "video_end" and "qualitychange", and in the two checks after
                    // the switch.
                    switch (event) {
                        case "apiready":
                            log("apiready");
                            break;
                        case "start":
                            log("start");
                            break;
                        case "loadedmetadata":
                            log("loadedmetadata");
                            break;
                        case "progress":
                            log(event + " (bufferedTime: " + mVideoView.bufferedTime + ")");
                            break;
                        case "durationchange":
                            log(event + " (duration: " + mVideoView.duration + ")");
                            break;
                        case "seeked":
                            log(event + " (currentTime: " + mVideoView.currentTime + ")");
                            break;
                        // "playing" has no break and falls into "video_start", so both set
                        // TIME_STORE to 0 and turn progress storing back on; "playing" also sets
                        // PLAYING.
                        case "playing":
                            PLAYING = true;
                        case "video_start":
                            TIME_STORE = 0;
                            break;
                        case "end":
                            log("DATADADAKAN (ended: " + mVideoView.ended + ")");
                            break;
                        // At the end, both panels are shown when a next episode is known and
                        // otherwise only the touch overlay.
                        case "video_end":
                            //NOTIF
                            GoogleAnalyticsHelper.getInstance(DetailPageActivity.this).SendEventGoogleAnalytics(
                                    DetailPageActivity.this, "Play_Video", "Play Full Video", title);
                            Log.d("DATADADAKAN: ", "VIDEO END");

                            if (NEXT_EPISODE) {
                                Log.d("DATADADAKAN: ", "VIDEO END VISIBLE");
                                lyt_gone_or_not(View.VISIBLE, View.VISIBLE);
                            } else {
                                Log.d("DATADADAKAN: ", "VIDEO END NOT VISIBLE");
                                lyt_gone_or_not(View.VISIBLE, View.GONE);
                            }
                            // always is set only after lyt_gone_or_not, because setting it first
                            // would make that call do nothing. Setting TIME_STORE to -1 stops
                            // further progress stores.
                            always = true;
                            TIME_STORE = -1;
                            break;
                        case "fullscreenchange":
                            log(event + " (fullscreen: " + mVideoView.fullscreen + ")");
                            break;
                        case "pause":
                            log(event + " (paused: " + mVideoView.paused + ")");
                            break;
                        case "error":
                            log(event + " (error: " + mVideoView.error.toString() + ")");
                            break;
                        case "rebuffer":
                            log(event + " (rebuffering: " + mVideoView.rebuffering + ")");
                            break;
                        case "qualitiesavailable":
                            log(event + " (qualities: " + mVideoView.qualities + ")");
                            break;
                        // The resume seek waits until the quality has been set, and it runs once.
                        // With seek 120 and currentTime 3 it jumps to 120; with currentTime
                        // already at 150 it stays at 150.
                        case "qualitychange":
                            Log.d("DATADADAKAN: ", "HD CHANGE " + PreferencesUtil.getInstance(DetailPageActivity.this).getPlayHdOnData());
                            if (PLAYING && HD && !SEEK && seek != 0) {
                                if (seek < mVideoView.currentTime) {
                                    mVideoView.seek(mVideoView.currentTime);
                                } else {
                                    mVideoView.seek(seek);
                                }

                                Log.d("DATADADAKAN: ", "SEEK " + seek);
                                SEEK = true;
                            }
                            break;
                        case "subtitlesavailable":
                            log(event + " (subtitles: " + mVideoView.subtitles + ")");
                            break;
                        case "subtitlechange":
                            log(event + " (subtitle: " + mVideoView.subtitle + ")");
                            break;
                        case "ad_start":
                            break;
                        case "ad_play":
                            break;
                        case "ad_pause":
                            break;
                        case "ad_end":
                            break;
                        // Events with an empty case still reach the checks below, so frequent
                        // events such as "timeupdate" are what let those checks run steadily
                        // during playback.
                        case "timeupdate":
                            break;
                        case "ad_timeupdate":
                            break;
                        case "play":
                            break;
                        case "seeking":
                            break;
                        default:
                            break;
                    }

                    // Runs on the first event after playback has started and time has moved past
                    // 0. It applies the stored HD preference once, and the HD flag then blocks any
                    // repeat.
                    if (
                            mVideoView.currentTime > 0 &&
                                    PLAYING &&
                                    !HD
                            ) {

                        mVideoView.setQuality(PreferencesUtil.getInstance(DetailPageActivity.this).getPlayHdOnData());
                        Log.d("DATADADAKAN: ", "HD " + PreferencesUtil.getInstance(DetailPageActivity.this).getPlayHdOnData());
                        HD = true;
                    }

                    // An event is stored only when the whole second is a multiple of 5 and beyond
                    // the last mark. From TIME_STORE 0, an event at 5.3 stores 5; a later one at
                    // 5.8 is skipped because 5 is not above 5; one at 10.1 stores 10. A multiple
                    // of 5 with no event inside it is never stored.
                    if (
                            (int) mVideoView.currentTime % 5 == 0 &&
                                    (int) mVideoView.currentTime > TIME_STORE &&
                                    TIME_STORE != -1
                            ) {
                        TIME_STORE = (int) mVideoView.currentTime;

                        //NOTIF
                        if (TIME_STORE == 30) {
                            GoogleAnalyticsHelper.getInstance(DetailPageActivity.this).SendEventGoogleAnalytics(
                                    DetailPageActivity.this, "Play_Video", "Play 30 Second", title);
                        } else if (TIME_STORE == 60) {
                            GoogleAnalyticsHelper.getInstance(DetailPageActivity.this).SendEventGoogleAnalytics(
                                    DetailPageActivity.this, "Play_Video", "Play 60 Second", title);
                        }
                        Log.d("DATADADAKAN: ", "CURRENT TIME " + (int) mVideoView.currentTime + ")");
                        // storeCurentTime builds its request from the TIME_STORE field set just
                        // above.
                        storeCurentTime();
                    }

                    // back turns true on the first player event of any kind. Until then
                    // finishAction closes the screen without the stop event.
                    back = true;
                }
            });
        }

        // Runs last, because its listeners use img_back, img_close and lyt_next_episode, which are
        // looked up above.
        initAction();
    }

    /**
     * Finds the next-episode and action views and wires their clicks. It is called from onCreate
     * before the extras are read.
     */
    private void initLayoutNext() {
        img_next = (ImageView) findViewById(R.id.img_next);
        txt_next = (TextView) findViewById(R.id.txt_next);
        txt_next_episode = (TextView) findViewById(R.id.txt_next_episode);
        txt_next_title = (TextView) findViewById(R.id.txt_next_title);
        img_share = (ImageView) findViewById(R.id.img_share);
        img_rate = (ImageView) findViewById(R.id.img_rate);
        img_watch_list = (ImageView) findViewById(R.id.img_watch_list);
        img_comment = (ImageView) findViewById(R.id.img_comment);

        // always is cleared first so that finishAction and the new screen are not held by the
        // frozen end-of-video state.
        img_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                always = false;
                getNextEpisode();
            }
        });

        img_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareSub();
            }
        });

        img_rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rate(content_id);
            }
        });

        img_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                comment();
            }
        });

        img_watch_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                watchList();
            }
        });
    }

    /**
     * Sends URL_SHARE as plain text through the system chooser.
     */
    private void share() {
        String shareBody = URL_SHARE;
        Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Zulu Android");
        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
        startActivity(Intent.createChooser(sharingIntent, "Zulu Android"));
    }

    /**
     * Builds its own list of apps that can take a plain-text share, so it can log which kind of
     * app was picked before launching it.
     */
    private void ShareSub() {
        String shareBody = URL_SHARE;
        final Intent i = new Intent(android.content.Intent.ACTION_SEND);
        i.setType("text/plain");
        i.putExtra(android.content.Intent.EXTRA_TEXT, "text");
        i.putExtra(android.content.Intent.EXTRA_SUBJECT, "Zulu Android");
        // This second EXTRA_TEXT replaces "text" above, so the shared text is URL_SHARE.
        i.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);

        // Apps that can handle the share intent
        final List<ResolveInfo> activities = getPackageManager().queryIntentActivities(i, 0);

        List<String> appNames = new ArrayList<String>();
        for (ResolveInfo info : activities) {
            appNames.add(info.loadLabel(getPackageManager()).toString());
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Share...");
        // The labels are added in the same order as activities, so the clicked index maps straight
        // back to its ResolveInfo.
        builder.setItems(appNames.toArray(new CharSequence[appNames.size()]), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int item) {
                ResolveInfo info = activities.get(item);
                // Analytics is sent only when the package name contains one of these three
                // substrings, checked in this order; any other app launches with no event.
                if (info.activityInfo.packageName.contains("twitter")) {
                    // GOOGLE ANALYTICS
                    GoogleAnalyticsHelper.getInstance(DetailPageActivity.this).SendEventGoogleAnalytics(DetailPageActivity.this, "Share", "Twitter", title);
                } else if (info.activityInfo.packageName.contains("facebook")) {
                    Log.d("SOCIALL", "FB");
                    // GOOGLE ANALYTICS
                    GoogleAnalyticsHelper.getInstance(DetailPageActivity.this).SendEventGoogleAnalytics(DetailPageActivity.this, "Share", "Facebook", title);
                } else if (info.activityInfo.packageName.contains("android.gm")) {
                    // GOOGLE ANALYTICS
                    GoogleAnalyticsHelper.getInstance(DetailPageActivity.this).SendEventGoogleAnalytics(DetailPageActivity.this, "Share", "g+", title);
                }
                // start the selected app
                i.setPackage(info.activityInfo.packageName);
                // setPackage just above pins the intent to the chosen app, so it opens that app
                // directly.
                startActivity(i);
            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Logs the rate action with the title as the event action and an empty label, then opens the
     * rating screen for the given content.
     */
    private void rate(String content_id) {
        // GOOGLE ANALYTICS
        GoogleAnalyticsHelper.getInstance(this).SendEventGoogleAnalytics(this, "Rate_video", title, "");
        Intent i = new Intent(this, DetailPageRateActivity.class);
        i.putExtra("content_id", content_id);
        startActivity(i);
    }

    /**
     * Pauses the player by calling onPause directly and stores the title in preferences for the
     * comment screen. When that screen returns RESULT_OK, onActivityResult resumes playback.
     */
    private void comment() {
        onPause();
        Intent i = new Intent(this, Comment2Activity.class);
        PreferencesUtil.getInstance(this).setPROGRAM_TITLE(title);
        i.putExtra("CONTENT_ID", content_id);
        startActivityForResult(i, COMMENT);
    }

    /**
     * Lets logstart run its setup only once per activity.
     */
    private boolean firstStart = true;

    private void watchList() {

    }

    private Runnable mRunnable = new Runnable() {
        public void run() {
            lyt_gone_or_not(View.GONE, View.GONE);
        }
    };

    /**
     * Asks the server for the episode after content_id. When it parses, NEXT_EPISODE turns on and
     * the panel is filled with its cover, number and title.
     */
    private void setNextEpisode() {
        getAPI = GetAPI.getInstance(this, GetAPI.GET,
                "https://api.video-portal.example/v2_1/" + "get-next-episode/" + content_id);
        getAPI.execute(new GetAPIListener() {
            @Override
            public void isSuccess(String result) {
                nextEpisode = NextEpisode.getNextEpisodeFromJson(result);

                // A response that NextEpisode can't parse leaves nextEpisode null and NEXT_EPISODE
                // false, so the end-of-video panel shows only the touch overlay.
                if (nextEpisode != null) {
                    NEXT_EPISODE = true;
                    Picasso.with(ZuluAplication.getInstance())
                            .load(nextEpisode.getImage_cover())
                            .placeholder(R.mipmap.default2)
                            .error(R.mipmap.default2)
                            .into(img_next);
                    txt_next.setText("Next");
                    txt_next_episode.setText("Episode " + nextEpisode.getEpisode_no());
                    txt_next_title.setText(nextEpisode.getTitle());

                    Log.d("DATADADAKAN ", "Episode = " + nextEpisode.getTitle());

                } else {
                    NEXT_EPISODE = false;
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

    /**
     * Sends the current progress mark. For example content_id 345 and TIME_STORE 30 request
     * store-continue-watching/345/30.
     */
    private void storeCurentTime() {
        getAPI = GetAPI.getInstance(this, GetAPI.GET,
                "https://api.video-portal.example/v2_1/" + "store-continue-watching/" + content_id + "/" + TIME_STORE);
        getAPI.execute(new GetAPIListener() {
            @Override
            public void isSuccess(String result) {
                Log.d("Store", result);
            }

            @Override
            public void isFailed(String reason) {
            }

            @Override
            public void isDone() {
            }
        });
    }

    /**
     * Tells the server this content was opened from Android; it is called once from onCreate.
     */
    private void storeUserContent() {
        getAPI = GetAPI.getInstance(this, GetAPI.GET,
                "https://api.video-portal.example/v2_1/" + "store-user-content/" + content_id + "?access_from=ANDROID");
        getAPI.execute(new GetAPIListener() {
            @Override
            public void isSuccess(String result) {
                Log.d("Store", result);
            }

            @Override
            public void isFailed(String reason) {
            }

            @Override
            public void isDone() {
            }
        });
    }

    /**
     * Fills the title overlay. It finds its own views, because it runs before the rest of
     * onCreate's lookups.
     */
    private void initData() {
        txt_session = (TextView) findViewById(R.id.txt_session);
        txt_title = (TextView) findViewById(R.id.txt_title);
        txt_sub_title = (TextView) findViewById(R.id.txt_sub_title);
        // A season of "2" shows "Season 2"; the literal strings "null" and "0" hide the label,
        // though its text is still set.
        if ("null".equals(season) || "0".equals(season)) {
            txt_session.setVisibility(View.GONE);
        }
        txt_session.setText(SEASON + season);
        txt_title.setText(parent_title);
        txt_sub_title.setText(title);
    }

    /**
     * Wires the back and close buttons. Back goes through finishAction so the stop event is sent.
     */
    private void initAction() {

        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishAction();
            }
        });

        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This calls setVisibility directly rather than going through lyt_gone_or_not, so
                // the panel closes even while always is true.
                lyt_next_episode.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Forwards the pause to the player from API 11 on. comment() also calls this directly to pause
     * playback.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            mVideoView.onPause();
        }
    }

    @Override
    public void onBackPressed(){
        // Routes the system back button through finishAction, so it reports the stop event just as
        // img_back does.
        finishAction();
    }

    /**
     * The stop event bucket comes from the last stored mark. 45 gives "Stop 60 Second", and 60 or
     * more gives "Stop". TIME_STORE is -1 before playing and after the end, and that also lands in
     * "Stop 30 Second". While back is false the screen closes without the stop event.
     */
    private void finishAction() {
        if (back) {
            if (TIME_STORE < 30) {
                GoogleAnalyticsHelper.getInstance(this).SendEventGoogleAnalytics(this, "Stop_Video", "Stop 30 Second", title);
            } else if (TIME_STORE < 60) {
                GoogleAnalyticsHelper.getInstance(this).SendEventGoogleAnalytics(this, "Stop_Video", "Stop 60 Second", title);
            } else {
                GoogleAnalyticsHelper.getInstance(this).SendEventGoogleAnalytics(this, "Stop_Video", "Stop", title);
            }

            mVideoView.handleBackPress(this);
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the loop in which onFinish restarts the timer.
        timerTitle.cancel();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            mVideoView.onResume();
        }

        // GOOGLE ANALYTICS
        ZuluAplication.getInstance().getDefaultTracker().setScreenName(parent_title + "/" + season + "/" + episode + "/Detail/" + title);
        // The screen name is parent_title/season/episode/Detail/title, sent on each resume,
        // including the return from the comment or rate screens.
        ZuluAplication.getInstance().getDefaultTracker().send(new HitBuilders.ScreenViewBuilder().build());
    }

    /**
     * All the player events that are only logged go through here under one tag.
     */
    private void log(String text) {
        Log.d("DATAAAAAA", text);
    }

    private void logstart() {
        // firstStart makes this setup run only once. Landscape is forced here on every API level,
        // overriding the portrait choice made in onCreate for KitKat and below.
        if (firstStart) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            mVideoView.getLayoutParams().height = Tools.getScreenResolutionHeight(this);
            firstStart = false;
            handler = new Handler();

            // Each ACTION_DOWN restarts the 5 s timer, so the overlay stays for a full 5 s after
            // the last touch. Returning false lets the touch still reach the player.
            mVideoView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    Log.d("MotionEvent", "--> " + event.getAction());

                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        timerTitle.cancel();
                        lyt_gone_or_not(View.VISIBLE, View.GONE);
                        timerTitle.start();
                    }
                    return false;
                }
            });

        }
    }

    /**
     * Takes View visibility values. Calls are ignored while always is true, which lasts from the
     * end of the video until img_next is pressed.
     */
    private void lyt_gone_or_not(int visible_touch, int visible_next) {
        if (!always) {
            lyt_on_touch.setVisibility(visible_touch);
            lyt_next_episode.setVisibility(visible_next);
        }
    }

    /**
     * Copies the next episode's fields into locals that hide the fields of the same names, so this
     * screen's own values stay unchanged. It expects nextEpisode to be set, which the code shows
     * only happens when NEXT_EPISODE is true.
     */
    private void getNextEpisode() {
        String video_id = nextEpisode.getVideo();
        String season = nextEpisode.getSeason_wording();
        String parent_title = nextEpisode.getParent_program_title();
        String title = nextEpisode.getTitle();
        String content_id = nextEpisode.getContent_id();
        String program_id = nextEpisode.getProgram_id();
        nextEpisode.getParent_program_title();
        String parent_id_ = nextEpisode.getParent_program_id();
        String slug_program = nextEpisode.getProgram_slug();
        String slug_content = nextEpisode.getContent_slug();

        boolean isYoutube = nextEpisode.isYoutube();
        String youtube = nextEpisode.getYoutube();

        if (isYoutube) {
            goToDetailPageYouTubeActicity(video_id, season, parent_title, title, content_id, program_id, parent_id_, slug_program, slug_content, youtube);
        } else {
            goToDetailPageActicity(video_id, season, parent_title, title, content_id, program_id, parent_id_, slug_program, slug_content);
        }
        // The new screen is started first; then finishAction reports the stop and closes this one.
        finishAction();
    }

    /**
     * Opens this same activity for another episode. No "seek" extra is passed, so the new screen
     * has no resume position.
     */
    private void goToDetailPageActicity(String video_id, String season, String parent_title, String title,
                                        String content_id, String program_id, String parent_id, String slug_program, String slug_content) {

        Intent i = new Intent(this, DetailPageActivity.class);
        i.putExtra("video_id", video_id);
        i.putExtra("season", season);
        i.putExtra("parent_title", parent_title);
        i.putExtra("title", title);
        i.putExtra("content_id", content_id);
        i.putExtra("program_id", program_id);
        i.putExtra("parent_id", parent_id);
        i.putExtra("slug_program", slug_program);
        i.putExtra("slug_content", slug_content);

        startActivity(i);
    }

    /**
     * Same as goToDetailPageActicity, but it targets the YouTube detail screen and also passes the
     * youtube value.
     */
    private void goToDetailPageYouTubeActicity(String video_id, String season, String parent_title, String title,
                                               String content_id, String program_id, String parent_id, String slug_program, String slug_content, String youtube) {

        Intent i = new Intent(this, DetailPageYouTubeActivity.class);
        i.putExtra("video_id", video_id);
        i.putExtra("season", season);
        i.putExtra("parent_title", parent_title);
        i.putExtra("title", title);
        i.putExtra("content_id", content_id);
        i.putExtra("program_id", program_id);
        i.putExtra("parent_id", parent_id);
        i.putExtra("slug_program", slug_program);
        i.putExtra("slug_content", slug_content);
        i.putExtra("youtube", youtube);

        startActivity(i);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK return from the comment screen restarts playback; any other result
        // leaves the player paused.
        if ((requestCode == COMMENT) && (resultCode == RESULT_OK)) {
            mVideoView.callPlayerMethod("play");
        }
    }
}
