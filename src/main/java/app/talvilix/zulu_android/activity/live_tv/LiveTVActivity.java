/*
 * Shows the live TV screen: a toolbar, a blinking live icon, a tabbed pager of streaming pages and
 * a live-streaming frame whose visibility follows a remote status. onCreate builds the views,
 * opens the second tab when the intent carries a "source" extra, and only then requests the
 * status, because the callback writes to the frame bound earlier. The toolbar's left button and
 * the back key both end in finishAction, which cancels the timer of a TvStreamingFragment taken
 * from the fragment manager before closing. Back first leaves full screen when that fragment
 * reports it.
 */
package app.talvilix.zulu_android.activity.live_tv;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.talvilix.zulu_android.R;
import app.talvilix.zulu_android.adapter.live_tv.LiveTvAdapter;
import app.talvilix.zulu_android.fragment.live_tv.TvStreamingFragment;
import app.talvilix.zulu_android.helper.rest_api.GetAPI;
import app.talvilix.zulu_android.helper.rest_api.GetAPIListener;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveTVActivity extends AppCompatActivity {
    private final String TITLE = "Live TV";

    private LiveTvAdapter adapter;
    private TabLayout tabLayout;
    private FrameLayout lyt_live_streaming;
    private ViewPager pager;
    private ImageView live_tv;
    private Toolbar toolbar;
    private FragmentManager manager;
    private GetAPI getAPI;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Plays the slide-in transition as the screen opens; finishAction plays the matching
        // slide-out.
        overridePendingTransition(R.anim.anim_pop_left, R.anim.anim_push_left);
        setContentView(R.layout.activity_live_tv2);
        initToolbar();
        live_tv = (ImageView) findViewById(R.id.live_tv);
        // The tween animation is what makes the live icon blink for as long as the screen is
        // shown.
        Animation myFadeInAnimation = AnimationUtils.loadAnimation(this, R.anim.tween);
        live_tv.startAnimation(myFadeInAnimation);
        pager = (ViewPager) findViewById(R.id.view_pager);
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        lyt_live_streaming = (FrameLayout) findViewById(R.id.lyt_live_streaming);
        manager = getSupportFragmentManager();
        adapter = new LiveTvAdapter(manager, this);
        pager.setAdapter(adapter);
        tabLayout.setupWithViewPager(pager);
        pager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setTabsFromPagerAdapter(adapter);

        // Only the presence of the "source" extra is checked, never its value; with it the second
        // tab (index 1) opens instead of the first.
        if (getIntent().hasExtra("source"))
            pager.setCurrentItem(1);

        getStatusLiveStreaming();
    }

    /**
     * Get Live Streaming Status
     */
    private void getStatusLiveStreaming() {
        getAPI = GetAPI.getInstance(this, GetAPI.GET, "https://api.streaming.example/v2_1/live-streaming-status");
        getAPI.execute(new GetAPIListener() {
            @Override
            public void isSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Example: {"status":"ACTIVE"} shows the frame, and {"status":"IDLE"} hides it
                    // with GONE. A body that is not JSON, or has no "status" key, throws
                    // JSONException, which is only printed, so the frame keeps its layout
                    // visibility.
                    if (jsonObject.getString("status").equals("ACTIVE"))
                        lyt_live_streaming.setVisibility(View.VISIBLE);
                    else lyt_live_streaming.setVisibility(View.GONE);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            // Failure and completion are ignored, so the frame then keeps the visibility set in
            // the layout.
            @Override
            public void isFailed(String reason) {

            }

            @Override
            public void isDone() {

            }
        });
    }

    private void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ImageView left_btn_toolbar = (ImageView) findViewById(R.id.left_btn_toolbar);
        left_btn_toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(AnimationUtils.loadAnimation(LiveTVActivity.this, R.anim.image_click));
                finishAction();
            }
        });
        ImageView right_btn_toolbar = (ImageView) findViewById(R.id.right_btn_toolbar);
        // INVISIBLE hides the unused right button but keeps its space in the toolbar, unlike GONE.
        right_btn_toolbar.setVisibility(View.INVISIBLE);
        TextView txt_title = (TextView) findViewById(R.id.txt_title);
        txt_title.setText(TITLE);
    }

    @Override
    public void onBackPressed() {
        // The index is 0 with the "source" extra and 1 without it, taken from getFragments(); the
        // cast expects a TvStreamingFragment at that position.
        int index = getIntent().hasExtra("source") ? 0 : 1;
        TvStreamingFragment fragment = (TvStreamingFragment) manager.getFragments().get(index);
        // In full screen, back only forces portrait and clears the fragment's full-screen flag; a
        // second back press then closes the screen.
        if (fragment.getFullScreen()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            fragment.setFullScreenYotube(false);
        } else finishAction();
    }

    private void finishAction() {

        // Same index rule as onBackPressed; the fragment's timer is cancelled before finish() so
        // it does not keep running after the screen closes.
        int index = getIntent().hasExtra("source") ? 0 : 1;
        TvStreamingFragment fragment = (TvStreamingFragment) manager.getFragments().get(index);
        fragment.cancelTimer();
        finish();
        overridePendingTransition(R.anim.anim_pop_right, R.anim.anim_push_right);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Portrait is forced on every resume, so the screen comes back upright after a full-screen
        // landscape view or a return from elsewhere.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
}
