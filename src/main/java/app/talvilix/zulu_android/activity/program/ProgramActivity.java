/*
 * Shows one program's detail screen. It reads program_id from the launching intent, records it
 * through PreferencesUtil, and builds a toolbar and a tabbed ViewPager whose fragments are later
 * reached by their index in the FragmentManager's list. The same setup also prepares a full-screen
 * image-ad dialog, and, while DFPAdds.ALREADY_SHOWED is false, requests a publisher interstitial
 * that shows itself as soon as it loads. A coloured banner appears whenever WatchListAction
 * reports an add or remove and hides again after URL.TIME_UPDATE_WATCH_LIST milliseconds. The
 * index-based lookups in onActivityResult and the two refresh methods depend on the fragment list
 * being in page order with indices 0 to 4 filled.
 */
package app.talvilix.zulu_android.activity.program;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.talvilix.zulu_android.R;
import app.talvilix.zulu_android.ZuluAplication;
import app.talvilix.zulu_android.adapter.program.ProgramAdapter;
import app.talvilix.zulu_android.fragment.program.ProgramAboutFragment;
import app.talvilix.zulu_android.fragment.program.ProgramClipsFragment;
import app.talvilix.zulu_android.fragment.program.ProgramEpisodeFragment;
import app.talvilix.zulu_android.fragment.program.ProgramMoreLikeThisFragment;
import app.talvilix.zulu_android.fragment.program.ProgramReviewFragment;
import app.talvilix.zulu_android.helper.adds.ImageBannerTask;
import app.talvilix.zulu_android.interface_zulu.ShowWardingWatchListListener;
import app.talvilix.zulu_android.tools.watch_list.WatchListAction;
import app.talvilix.zulu_android.utils.DFPAdds;
import app.talvilix.zulu_android.utils.PreferencesUtil;
import app.talvilix.zulu_android.utils.URL;

import com.nordenor.android.sdk.listeners.ClientAdListener;
import com.nordenor.android.sdk.type.AdType;
import com.nordenor.android.sdk.type.ParamsType;
import com.nordenor.android.sdk.view.AbstractAdClientView;
import com.nordenor.android.sdk.view.AdClientInterstitial;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;
import com.google.android.gms.analytics.HitBuilders;

import java.util.HashMap;
import java.util.Map;

public class ProgramActivity extends AppCompatActivity {
    private final String TITLE = "Program";
    private FragmentManager manager;
    private ProgramAdapter programAdapter;

    private Toolbar toolbar;
    private ViewPager pager;
    private TabLayout tabLayout;
    /**
     * Starts empty, then becomes the intent's program_id extra, or null when the intent has no
     * extras.
     */
    private String program_id = "";

    private Bundle extras;
    /**
     * The lifecycle methods call resume, pause and destroy on it only when it is non-null.
     */
    private AdClientInterstitial interstitial;

    private LinearLayout lyt_add_to_your_list;
    private ImageView img_add_to_your_list;
    private TextView txt_add_to_your_list;

    /**
     * Hides the watch-list banner when it finishes; it is created in initShowWarding and restarted
     * by each showWarding call.
     */
    private CountDownTimer timerTitle;

    private Dialog dialog;

    private PublisherInterstitialAd mPublisherInterstitialAd;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initLayoutContent();

        // The flag is set only inside onAdLoaded, so a failed load leaves it false and the next
        // ProgramActivity asks for an ad again. Once it is true, later instances skip the request.
        if(!DFPAdds.ALREADY_SHOWED) {
            // The ad object must exist before its listener is attached and before it is loaded, so
            // these three calls stay in this order.
            initDFPAds();
            initDFPAdsListener();
            loadDFPAds();
        }
    }

    public void initLayoutContent(){
        setContentView(R.layout.activity_program);
        extras = getIntent().getExtras();
        if(extras == null) {
            program_id= null;
        } else {
            program_id= extras.getString("program_id");
        }
        // Called even when program_id is null, so a launch without extras overwrites any earlier
        // stored id with null.
        PreferencesUtil.getInstance(this).setProgramId(program_id);
        Log.d("Program Id","data "+program_id);

        // Any exception while building the ad dialog is caught and ignored, so the toolbar, pager
        // and banner setup below still runs.
        try {
            makeAds();
        }catch (Exception e){
        }

        initToolbar();
        initViewPager();
        initShowWarding();
    }

    public void initDFPAds(){
        mPublisherInterstitialAd = new PublisherInterstitialAd(this);
        mPublisherInterstitialAd.setAdUnitId("YOUR_DFP_INTERSTITIAL_AD_UNIT_ID");
    }

    public void loadDFPAds(){
        mPublisherInterstitialAd.loadAd(new PublisherAdRequest.Builder().build());
    }

    public void initDFPAdsListener(){
        mPublisherInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Showing from the load callback puts the interstitial on screen as soon as the
                // request completes, over whatever the user is doing.
                mPublisherInterstitialAd.show();
                DFPAdds.ALREADY_SHOWED = true;
            }

            @Override
            public void onAdFailedToLoad(int i) {

            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdLeftApplication() {

            }

            @Override
            public void onAdClosed() {

            }
        });
    }

    /**
     * Configures the AdClientInterstitial with a key, the interstitial ad type, a server address,
     * a blue background, centred text, a refresh interval of 30 and one custom parameter. When its
     * loading callback reports a loaded ad, it shows the ad.
     */
    private void aboutIntertial() {
        interstitial = new AdClientInterstitial(this);

        HashMap<ParamsType, Object> configuration = new HashMap<>();
        configuration.put(ParamsType.KEY, "YOUR_ADCLIENT_KEY");
        configuration.put(ParamsType.ADTYPE, AdType.INTERSTITIAL.toString());
        configuration.put(ParamsType.AD_SERVER_URL, "https://n60.epom.com/");
        configuration.put(ParamsType.VIEW_BACKGROUND, Color.parseColor("blue"));
        configuration.put(ParamsType.TEXT_ALIGN, "center");
        configuration.put(ParamsType.REFRESH_INTERVAL, 30);

        Map<String, Object> customParams = new HashMap<>();
        customParams.put("param", "1234");
        configuration.put(ParamsType.CUSTOM, customParams);

        interstitial.setConfiguration(configuration);
        interstitial.addClientAdListener(new ClientAdListener() {
            @Override
            public void onReceivedAd(AbstractAdClientView v) {
                Log.d("TestApp", "--> Ad received callback (interstitial).");
            }

            @Override
            public void onFailedToReceiveAd(
                    AbstractAdClientView v) {
                Log.d("TestApp", "--> Ad failed to be received callback (interstitial).");

            }

            @Override
            public void onShowAdScreen(AbstractAdClientView v) {
                Log.d("TestApp", "--> Ad show ad screen callback (interstitial).");
            }

            @Override
            public void onLoadingAd(AbstractAdClientView v, String result) {
                if (interstitial.isAdLoaded()) {
                    Log.d("TestApp", "--> Ad loaded (interstitial).");
                    interstitial.show();
                } else {
                    Log.d("TestApp", "--> Ad not loaded (interstitial).");
                }
            }

            @Override
            public void onClosedAd(AbstractAdClientView adClientView) {
                Log.d("TestApp", "--> Ad closed callback (interstitial).");

            }
        });

    }

    /**
     * Builds a full-screen, untitled dialog from dialog_ads. The dialog is only handed to
     * ImageBannerTask, and this method never calls show() itself.
     */
    private void makeAds() {
        dialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_ads);
        // The back key can dismiss the dialog, but taps outside it cannot.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);

        dialog.findViewById(R.id.imgDialogClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Setting FIRST_ADDS to 2 means the check below fails on later visits, so the
                // banner task is not started again.
                PreferencesUtil.getInstance(ProgramActivity.this).setFIRST_ADDS(2);
            }
        });


        // The task runs on the thread-pool executor only while the stored flag equals 1.
        if(PreferencesUtil.getInstance(this).getFIRST_ADDS() == 1) {
            new ImageBannerTask(this, dialog, "86")
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,"");
        }
    }

    private void initShowWarding(){
        lyt_add_to_your_list = (LinearLayout)findViewById(R.id.lyt_add_to_your_list);
        img_add_to_your_list = (ImageView) findViewById(R.id.img_add_to_your_list);
        txt_add_to_your_list = (TextView) findViewById(R.id.txt_add_to_your_list);

        // Each message from the watch list first makes the banner visible and then styles it
        // through showWarding.
        WatchListAction.getInstance2(this).setShowWardingWatchListListener(new ShowWardingWatchListListener() {
            @Override
            public void showMessage(String s, boolean result) {
                Log.d("TITTLTTLTLTLTLTLT", s);
                lyt_add_to_your_list.setVisibility(View.VISIBLE);
                showWarding(s, result);
            }
        });

        // Both the total time and the tick interval are URL.TIME_UPDATE_WATCH_LIST, and onTick is
        // empty, so the only effect is hiding the banner once that time has passed.
        timerTitle = new CountDownTimer(URL.TIME_UPDATE_WATCH_LIST,URL.TIME_UPDATE_WATCH_LIST) {
            @Override
            public void onTick(long millisUntilFinished) {

            }
            @Override
            public void onFinish() {
                lyt_add_to_your_list.setVisibility(View.GONE);
            }
        };
    }

    private void showWarding(String s, boolean result){
        // A true result gets the add-to-list colour and checklist icon, and false gets the remove
        // colour and icon.
        if(result) {
            lyt_add_to_your_list.setBackgroundResource(R.color.bg_add_to_your_list);
            img_add_to_your_list.setImageResource(R.mipmap.ico_checklist);
        }else{
            lyt_add_to_your_list.setBackgroundResource(R.color.bg_remove_to_your_list);
            img_add_to_your_list.setImageResource(R.mipmap.ico_remove_list);
        }
        txt_add_to_your_list.setText(s);
        timerTitle.start();
    }

    private void initViewPager(){
        pager = (ViewPager)findViewById(R.id.view_pager_explorer);
        tabLayout = (TabLayout)findViewById(R.id.tab_layout_explorer);
        manager = getSupportFragmentManager();
        programAdapter = new ProgramAdapter(manager);
        pager.setAdapter(programAdapter);
        tabLayout.setupWithViewPager(pager);
        pager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        // Keeps up to four pages attached on each side of the current one, so a five-page pager
        // keeps every fragment alive whichever tab is selected. The index lookups elsewhere in
        // this class rely on that.
        pager.setOffscreenPageLimit(4);
        tabLayout.setTabsFromPagerAdapter(programAdapter);
    }

    private void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ImageView left_btn_toolbar = (ImageView) findViewById(R.id.left_btn_toolbar);
        left_btn_toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(AnimationUtils.loadAnimation(ProgramActivity.this, R.anim.image_click));
                finishAction();
            }
        });
        ImageView right_btn_toolbar = (ImageView) findViewById(R.id.right_btn_toolbar);
        // INVISIBLE keeps the button's space in the toolbar, so the title position does not shift.
        right_btn_toolbar.setVisibility(View.INVISIBLE);
        TextView txt_title = (TextView) findViewById(R.id.txt_title);
        txt_title.setText(TITLE);
    }

    @Override
    public void onBackPressed() {
        finishAction();
    }

    private void finishAction() {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(manager != null){
            if(manager.getFragments().get(1) != null) {
                manager.getFragments().get(1).onActivityResult(requestCode, resultCode, data);
            }
            if(manager.getFragments().get(2) != null) {
                manager.getFragments().get(2).onActivityResult(requestCode, resultCode, data);
            }
            if(manager.getFragments().get(3) != null) {
                manager.getFragments().get(3).onActivityResult(requestCode, resultCode, data);
            }
        }

    }

    /**
     * Reloads program data in the about (0), episode (1), clips (3) and more-like-this (4)
     * fragments. The episode fragment reloads both the program and its episodes, and the review
     * fragment at index 2 is left as it is. Each cast assumes that list position holds that
     * fragment class.
     */
    public void refreshLayoutProgramEpisode(){
        ProgramAboutFragment programAboutFragment = (ProgramAboutFragment) manager.getFragments().get(0);
        programAboutFragment.getProgram();

        ProgramEpisodeFragment programEpisodeFragment = (ProgramEpisodeFragment) manager.getFragments().get(1);
        programEpisodeFragment.getProgram();
        programEpisodeFragment.getEpisode();

        ProgramClipsFragment programClipsFragment = (ProgramClipsFragment) manager.getFragments().get(3);
        programClipsFragment.getClips();

        ProgramMoreLikeThisFragment programMoreLikeThisFragment = (ProgramMoreLikeThisFragment) manager.getFragments().get(4);
        programMoreLikeThisFragment.getProgram();
    }

    /**
     * Calls initData on the review (2), clips (3) and more-like-this (4) fragments only, leaving
     * the about and episode fragments untouched.
     */
    public void refreshLayoutHeaderProgramEpisode(){
        ProgramReviewFragment programReviewFragment = (ProgramReviewFragment) manager.getFragments().get(2);
        programReviewFragment.initData();

        ProgramClipsFragment programClipsFragment = (ProgramClipsFragment) manager.getFragments().get(3);
        programClipsFragment.initData();

        ProgramMoreLikeThisFragment programMoreLikeThisFragment = (ProgramMoreLikeThisFragment) manager.getFragments().get(4);
        programMoreLikeThisFragment.initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A screen-view hit is sent on every resume, so coming back to this screen is counted
        // again.
        ZuluAplication.getInstance().getDefaultTracker().setScreenName("Program Activity Screen");
        ZuluAplication.getInstance().getDefaultTracker().send(new HitBuilders.ScreenViewBuilder().build());
        // The interstitial is resumed, paused and destroyed along with the activity whenever it
        // has been created.
        if(interstitial!=null){
            interstitial.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(interstitial!=null){
            interstitial.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(interstitial!=null){
            interstitial.destroy();
        }
    }
}
