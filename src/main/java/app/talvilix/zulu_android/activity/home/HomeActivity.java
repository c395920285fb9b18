/*
 * Builds the home screen: a pager of HomeAdapter pages with tabs added by hand, header buttons
 * that open search and More, and a banner for watch list changes. Each message from the
 * WatchListAction listener shows the banner and colours it for add or remove. It also restarts a
 * one-shot timer that hides the banner after URL.TIME_UPDATE_WATCH_LIST ms.
 */
package app.talvilix.zulu_android.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.talvilix.zulu_android.R;
import app.talvilix.zulu_android.activity.more.MoreActivity;
import app.talvilix.zulu_android.activity.search.SearchActivity;
import app.talvilix.zulu_android.adapter.home.HomeAdapter;
import app.talvilix.zulu_android.interface_zulu.ShowWardingWatchListListener;
import app.talvilix.zulu_android.tools.watch_list.WatchListAction;
import app.talvilix.zulu_android.utils.URL;

/**
 * Main screen after sign-in: Feed, Explore and Continue Watching tabs, with search and the More
 * menu in the header. Search and More slide in by themselves (their onCreate sets the anim).
 * Feed rows and explore cards use the first WatchListAction; its added/removed banner shows here.
 */
public class HomeActivity extends AppCompatActivity {
    /**
     * Tab labels in page order. Their count must match the pages HomeAdapter supplies, because the
     * tabs come from this array, not from the adapter.
     */
    private final String[] TITLES = {"Feed", "Explore", "Continue Watching"};
    private ViewPager pager;
    private TabLayout tabLayout;
    private ImageView img_search, img_more;

    private LinearLayout lyt_add_to_your_list;
    private ImageView img_add_to_your_list;
    private TextView txt_add_to_your_list;

    /**
     * A single timer is reused, so each new message moves the hide time to its latest start.
     */
    private CountDownTimer timerTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // initLayout must run first, since initViewPager and initAction use the views it looks up.
        initLayout();
        initViewPager();
        initAction();
        initShowWarding();
    }

    private void initLayout() {
        pager = (ViewPager) findViewById(R.id.view_pager);
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        img_search = (ImageView) findViewById(R.id.img_search);
        img_more = (ImageView) findViewById(R.id.img_more);
    }

    private void initViewPager() {
        pager.setAdapter(new HomeAdapter(getSupportFragmentManager()));
        // HomeAdapter has no page titles, so the tabs are added here and linked both ways.
        for (String title : TITLES)
            tabLayout.addTab(tabLayout.newTab().setText(title));
        // Swipes move the selected tab.
        pager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        // Tab taps move the pager; together with the line above this stands in for
        // setupWithViewPager, which would rebuild the tabs from the adapter's titles.
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(pager));
    }

    private void initAction() {
        img_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HomeActivity.this, SearchActivity.class));
            }
        });

        img_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HomeActivity.this, MoreActivity.class));
            }
        });
    }

    private void initShowWarding() {
        lyt_add_to_your_list = (LinearLayout) findViewById(R.id.lyt_add_to_your_list);
        img_add_to_your_list = (ImageView) findViewById(R.id.img_add_to_your_list);
        txt_add_to_your_list = (TextView) findViewById(R.id.txt_add_to_your_list);

        WatchListAction.getInstance(this).setShowWardingWatchListListener(new ShowWardingWatchListListener() {
            @Override
            public void showMessage(String message, boolean bool_message) {
                // The banner is made visible before it is filled, so a hidden banner comes back
                // for every message.
                lyt_add_to_your_list.setVisibility(View.VISIBLE);
                showWarding(message, bool_message);
            }
        });

        // The interval equals the duration, so onTick does no useful work and onFinish fires once,
        // TIME_UPDATE_WATCH_LIST ms after start, hiding the banner.
        timerTitle = new CountDownTimer(URL.TIME_UPDATE_WATCH_LIST, URL.TIME_UPDATE_WATCH_LIST) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                lyt_add_to_your_list.setVisibility(View.GONE);
            }
        };
    }

    /**
     * true means an item was added, shown with the add colour and check icon; false uses the
     * remove colour and icon. In both cases the text is set and the hide countdown restarts.
     */
    private void showWarding(String message, boolean bool_message) {
        if (bool_message) {
            lyt_add_to_your_list.setBackgroundResource(R.color.bg_add_to_your_list);
            img_add_to_your_list.setImageResource(R.mipmap.ico_checklist);
        } else {
            lyt_add_to_your_list.setBackgroundResource(R.color.bg_remove_to_your_list);
            img_add_to_your_list.setImageResource(R.mipmap.ico_remove_list);
        }
        txt_add_to_your_list.setText(message);
        timerTitle.start();
    }
}
