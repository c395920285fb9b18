/*
 * Shows one headline item from the home feed in a layout chosen by the item's homepage type. A
 * banner opens an in-app browser, a live-streaming tile opens live TV, and any other item is a
 * program or video tile with an exclusive or trailer badge, a season label and a watch-list
 * button. onCreateView reads the argument bundle and binds the views through initLayout, then runs
 * initData and initAction only when an item is present; refresh runs those two again on the same
 * views. Each click sends an analytics event and then starts an activity with extras taken from
 * the item. A separate native-ad path builds an ads manager on first use and shows or hides the
 * fragment's view as the ad callbacks arrive.
 */
package app.talvilix.zulu_android.fragment.home.feed.feed_child.head_line;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.talvilix.zulu_android.R;
import app.talvilix.zulu_android.ZuluAplication;
import app.talvilix.zulu_android.activity.BrowserActivity;
import app.talvilix.zulu_android.activity.detail.DetailPageActivity;
import app.talvilix.zulu_android.activity.detail.DetailPageYouTubeActivity;
import app.talvilix.zulu_android.activity.live_tv.LiveTVActivity;
import app.talvilix.zulu_android.activity.program.ProgramActivity;
import app.talvilix.zulu_android.helper.GoogleAnalyticsHelper;
import app.talvilix.zulu_android.interface_zulu.WatchListListener;
import app.talvilix.zulu_android.model.homepage.homepagechild.Data;
import app.talvilix.zulu_android.tools.watch_list.WatchListAction;
import app.talvilix.zulu_android.utils.PreferencesUtil;

import com.nordenor.android.sdk.nativeads.AdClientNativeAd;
import com.nordenor.android.sdk.nativeads.AdClientNativeAdBinder;
import com.nordenor.android.sdk.nativeads.AdClientNativeAdRenderer;
import com.nordenor.android.sdk.nativeads.AdClientNativeAdsManager;
import com.nordenor.android.sdk.nativeads.ClientNativeAdImageListener;
import com.nordenor.android.sdk.nativeads.ClientNativeAdListener;
import com.nordenor.android.sdk.nativeads.ImageDisplayError;
import com.nordenor.android.sdk.type.AdType;
import com.nordenor.android.sdk.type.ParamsType;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.zip.Inflater;

/**
 * Keeps one Data item in data and the views it fills; click listeners read data when tapped, so
 * they see any watch-list change the callbacks have written into it.
 */
public class HeadLineFragment extends Fragment {

    private Bundle bundle;
    private ImageView img_content;
    private TextView txt_title;
    private TextView txt_season;
    private TextView txt_exclusive;
    private ImageView img_add_to_my_list;
    /**
     * Changed after creation: the watch-list callbacks write its watchlist value, and both
     * initAction and the listeners read it back.
     */
    private Data data;
    private TextView txt_trailer;

    /**
     * Stores the item under the "data" key that onCreateView reads back; putSerializable needs
     * Data to be Serializable.
     */
    public static HeadLineFragment newInstance(Data data) {
        HeadLineFragment f = new HeadLineFragment();
        Bundle args = new Bundle();
        args.putSerializable("data", data);
        f.setArguments(args);
        return f;
    }

    /**
     * With isAds true the data argument is dropped and only the flags isAds=true and loaded=false
     * are stored, so the page gets no item; with false it behaves like the one-argument version.
     */
    public static HeadLineFragment newInstance(Data data, boolean isAds) {
        HeadLineFragment f = new HeadLineFragment();

        Bundle args = new Bundle();

        if(isAds){
            args.putBoolean("isAds", true);
            args.putBoolean("loaded", false);
        }else {
            args.putSerializable("data", data);
        }

        f.setArguments(args);

        return f;
    }

    /** Shows the stored headline in this page's views again. */
    public void refresh(){
        // Needs onCreateView to have run first, so that data and every view field are already set.
        initData();
        initAction();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must stay a Data object under "data"; newInstance(Data) and newInstance(Data, false) are
        // the ones that put it there. An ads page holds none, so its views are left empty.
        bundle = getArguments();

        data = (Data) bundle.getSerializable("data");

        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View view = inflater.inflate(R.layout.adapter_home_head_line_child2, container, false);

        initLayout(view);

        if (data != null) {
            initData();

            initAction();
        }

        return view;
    }

    /**
     * Picks the branch by an exact string match on the homepage type, and any value other than
     * "banner" or "live_streaming" falls through to the program/video branch. Every branch loads
     * its image with Picasso through the application-wide context and uses default2 as both the
     * placeholder and the error image.
     */
    private void initData(){
        // In a banner the url-or-title field is used as a URL for the browser, while the live
        // branch shows the same field as a title.
        if(data.getHomepage_type().equals("banner")){
            Picasso.with(ZuluAplication.getInstance())
                    .load(data.getBls_image_support())
                    .placeholder(R.mipmap.default2)
                    .error(R.mipmap.default2)
                    .into(img_content);
            txt_exclusive.setVisibility(View.GONE);
            img_add_to_my_list.setVisibility(View.GONE);

            img_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //change to browser activity
                    goToBrowserActivity(data.getBls_url_or_title());
                }
            });
        }else if(data.getHomepage_type().equals("live_streaming")){
            Picasso.with(ZuluAplication.getInstance())
                    .load(data.getBls_image_support())
                    .placeholder(R.mipmap.default2)
                    .error(R.mipmap.default2)
                    .into(img_content);
            // The badge reads "live now" here in place of exclusive or trailer, and the watch-list
            // button is hidden because live tiles have no watch-list action.
            txt_title.setText(data.getBls_url_or_title());
            txt_exclusive.setText(getString(R.string.live_now));
            txt_exclusive.setVisibility(View.VISIBLE);
            img_add_to_my_list.setVisibility(View.GONE);
            img_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //change to Live TV activity
                    goToLiveTvActivity();
                }
            });
        } else {
            // Program and video tiles load image_support rather than bls_image_support, always
            // show the watch-list button and always hide the trailer label.
            Picasso.with(ZuluAplication.getInstance())
                    .load(data.getImage_support())
                    .placeholder(R.mipmap.default2)
                    .error(R.mipmap.default2)
                    .into(img_content);

            img_add_to_my_list.setVisibility(View.VISIBLE);
            txt_trailer.setVisibility(View.GONE);
            //cek apabila ekslusif atau trailer
            if(data.getExclusive().equals("INACTIVE")){

                // A trailer badge needs a trailer URL that is neither empty nor the literal text
                // "null". For example, "" or "null" hides the badge, and any other string shows
                // "trailer".
                if(!data.getTrailer_url().isEmpty() && !data.getTrailer_url().equals("null")){
                    txt_exclusive.setVisibility(View.VISIBLE);
                    txt_exclusive.setText(getResources().getString(R.string.trailer));
                }else{
                    txt_exclusive.setVisibility(View.GONE);
                }

            }else{
                // Any exclusive value other than exactly "INACTIVE" lands here, for example
                // "ACTIVE" or an empty string, so the trailer check is skipped and the exclusive
                // badge shows.
                txt_exclusive.setVisibility(View.VISIBLE);
                txt_exclusive.setText(getResources().getString(R.string.ekslusif));
            }

            txt_title.setText(data.getParent_program_title());

            // Only the literal text "null" hides the season label; for example, "2" is shown as
            // "Season 2".
            if(!data.getSeason().equals("null")){
                txt_season.setText("Season "+data.getSeason());
                txt_season.setVisibility(View.VISIBLE);
            }else{
                txt_season.setVisibility(View.GONE);
            }

            // On tap, any both_type except "video" is treated as a program and opens the program
            // screen. A video opens the YouTube detail page when isYoutube() is true and the
            // regular detail page otherwise, and both get the same nine fields.
            img_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //kirim analitik
                    GoogleAnalyticsHelper.getInstance(getActivity()).SendEventGoogleAnalytics(getActivity(), "Tab_Home", "Headline",
                            data.getTitle()
                    );

                    //ke detail activity
                    if (!data.getBoth_type().equals("video")) {
                        // The parent program id goes to preferences rather than into the intent,
                        // because goToProgramActivity passes only program_id.
                        PreferencesUtil.getInstance(getActivity()).setPROGRAM_ID_PARENT(data.getParent_program_id());
                        goToProgramActivity(data.getProgram_id());
                    } else {
                        if(!data.isYoutube()) {
                            goToDetailPageActicity(data.getVideo_id(), data.getSeason(), data.getParent_program_title(), data.getTitle(), data.getContent_id(), data.getProgram_id(), data.getParent_program_id(), data.getProgram_slug(), data.getContent_slug());
                        }else{
                            goToDetailPageYouTubeActicity(data.getVideo_id(), data.getSeason(), data.getParent_program_title(), data.getTitle(), data.getContent_id(), data.getProgram_id(), data.getParent_program_id(), data.getProgram_slug(), data.getContent_slug(), data.getYoutube());
                        }
                    }

                }
            });

        }

    }

    /**
     * Must run before initData or initAction, since both write to these fields.
     */
    private void initLayout(View v){
        img_content = v.findViewById(R.id.img_content);
        txt_title = v.findViewById(R.id.txt_title);
        txt_season = v.findViewById(R.id.txt_season);
        txt_exclusive = v.findViewById(R.id.txt_exclusive);
        img_add_to_my_list = v.findViewById(R.id.img_add_to_my_list);
        txt_trailer = v.findViewById(R.id.txt_trailer);
    }

    /**
     * The id sent to the watch list depends on both_type: program_id for anything other than
     * "video", content_id for videos. It is final so the anonymous click listener can capture it.
     */
    private void initAction(){
        final String id;
        if(!data.getBoth_type().equals("video")){
            id = data.getProgram_id();
        }else{
            id = data.getContent_id();
        }

        // Only the exact string "true" shows the remove icon; any other value, "false" included,
        // shows the add icon.
        if(data.getWatchlist().equals("true")){
            img_add_to_my_list.setImageResource(R.mipmap.ico_removemylist);
        }else{
            img_add_to_my_list.setImageResource(R.mipmap.ico_addtomylist);
        }

        img_add_to_my_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //kirim analitik
                GoogleAnalyticsHelper.getInstance(getActivity()).SendEventGoogleAnalytics(getActivity(), "Tab_Home", "Headline",
                        "button_add_my_list"
                );

                // WatchListAction gets the title, the current flag, the type and the id, and
                // reports back through one of three callbacks. Each callback writes the new state
                // into data before swapping the icon, so the next tap passes the updated flag.
                // doShomeThing stores whatever string it receives, while isFalse and isTrue set a
                // fixed "false" or "true".
                WatchListAction.getInstance(getActivity()).show(data.getTitle(), data.getWatchlist(), data.getBoth_type(), id, new WatchListListener() {
                    @Override
                    public void doShomeThing(String watch_list) {
                        Log.d("HOme_ADAPTER", watch_list);
                        data.setWatchlist(watch_list);
                        if(data.getWatchlist().equals("true")){
                            img_add_to_my_list.setImageResource(R.mipmap.ico_removemylist);
                        }else{
                            img_add_to_my_list.setImageResource(R.mipmap.ico_addtomylist);
                        }
                    }

                    @Override
                    public void isFalse() {
                        data.setWatchlist("false");
                        img_add_to_my_list.setImageResource(R.mipmap.ico_addtomylist);
                    }

                    @Override
                    public void isTrue() {
                        data.setWatchlist("true");
                        img_add_to_my_list.setImageResource(R.mipmap.ico_removemylist);
                    }

                });
            }
        });
    }

    /**
     * Only the program id goes into the intent; the parent id reaches the next screen through the
     * preference set in the click handler.
     */
    private void goToProgramActivity(String program_id){
        Intent i = new Intent(getActivity(), ProgramActivity.class);
        i.putExtra("program_id", program_id);
        getActivity().startActivity(i);
    }

    /**
     * Puts nine String values under fixed keys. Because every parameter is a String, swapping two
     * arguments in the caller still compiles but sends the wrong value under a key.
     */
    private void goToDetailPageActicity(String video_id, String season, String parent_title, String title, String content_id, String program_id, String parent_id, String slug_program, String slug_content){
        Intent i = new Intent(getActivity(), DetailPageActivity.class);

        i.putExtra("video_id", video_id);
        i.putExtra("season", season);
        i.putExtra("parent_title", parent_title);
        i.putExtra("title", title);
        i.putExtra("content_id", content_id);
        i.putExtra("program_id", program_id);
        i.putExtra("parent_id", parent_id);
        i.putExtra("slug_program", slug_program);
        i.putExtra("slug_content", slug_content);

        getActivity().startActivity(i);
    }


    /**
     * Sends the same extras as goToDetailPageActicity plus the item's youtube value under
     * "youtube".
     */
    private void goToDetailPageYouTubeActicity(String video_id, String season, String parent_title, String title, String content_id, String program_id, String parent_id, String slug_program, String slug_content, String youtube){
        Intent i = new Intent(getActivity(), DetailPageYouTubeActivity.class);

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

        getActivity().startActivity(i);
    }

    // Used to open Native Ad in the activity.
    private AdClientNativeAdsManager nativeAdsManager;
    /**
     * Target of showNativeAd, which clears it before adding an ad view, so it holds at most one
     * ad.
     */
    private LinearLayout adsContainerLayout;
    private Inflater layoutInflater;
    /**
     * Set true when a load is requested; the received and failed callbacks clear it, and
     * onLoadingAd clears it once a loaded ad has a view.
     */
    private boolean isLoadingInProgress = false;

    /**
     * Creates the manager and its listener on the first call only; every later call reuses them
     * before requesting another ad.
     */
    private void loadNativeAd() {
        if (nativeAdsManager == null) {
            initAdClientNativeAdsManager();
        }
        nativeAdsManager.loadNativeAd();
        isLoadingInProgress = true;
    }

    private void initAdClientNativeAdsManager() {
        // 1. Create params map
        HashMap<ParamsType, Object> configuration = new HashMap<>();
        configuration.put(ParamsType.KEY, "YOUR_AD_CLIENT_KEY");
        configuration.put(ParamsType.AD_SERVER_URL, "http://n60adserv.com/");
        configuration.put(ParamsType.ADTYPE, AdType.NATIVE_AD.toString());

        // 2. Create and  configure binder
        AdClientNativeAdBinder binder = new AdClientNativeAdBinder(R.layout.native_ad_layout_4_3);
        // Pairs each ad asset name with a view id in native_ad_layout_4_3.
        binder.bindTextAsset("title_asset", R.id.txt_title);
        binder.bindTextAsset("subtitle_asset", R.id.txt_sub_title);
        binder.bindImageAsset("icon_img", R.id.iconView);
        binder.bindImageAsset("main_img", R.id.mainImageView);
        binder.bindTextAsset("cta_asset", R.id.callToActionButton);
        binder.bindImageAsset("privacy_icon_img_asset", R.id.sponsoredIcon);

        // 3. Create renderer and set binder
        AdClientNativeAdRenderer renderer = new AdClientNativeAdRenderer(binder);
        // Hands image loading to displayImage and passes this listener, so the result comes back
        // here. On a failure the same call is made again for the same view and URL, and a success
        // needs no action.
        renderer.setClientNativeAdImageListener(new ClientNativeAdImageListener() {
            @Override
            public void onNeedToShowImage(ImageView imageView, String s) {
                if (imageView != null) {
                    AdClientNativeAd.displayImage(imageView, s, this);
                }
            }

            @Override
            public void onShowImageSuccess(ImageView imageView, String s) {
                // Empty implementation
            }

            @Override
            public void onShowImageFailed(ImageView imageView, String s, ImageDisplayError imageDisplayError) {
                if (imageView != null) {
                    AdClientNativeAd.displayImage(imageView, s, this);
                }
            }
        });

        // 4. Create ClientNativeAdListener
        ClientNativeAdListener clientNativeAdListener = new ClientNativeAdListener() {
            @Override
            public void onReceivedAd(AdClientNativeAd clientNativeAd) {
                isLoadingInProgress = false;
            }

            // A failed ad hides the whole fragment view; it becomes visible again only when
            // onLoadingAd reports a loaded ad that has a view.
            @Override
            public void onFailedToReceiveAd(AdClientNativeAd clientNativeAd) {
                isLoadingInProgress = false;
                getView().setVisibility(View.GONE);
            }

            @Override
            public void onClickedAd(AdClientNativeAd clientNativeAd) {
            }

            @Override
            public void onLoadingAd(AdClientNativeAd clientNativeAd, String msg) {
                // Only a loaded ad with a view is shown; any other loading message leaves
                // visibility and the loading flag as they are.
                boolean isLoaded = clientNativeAd.isAdLoaded();
                if (isLoaded && clientNativeAd.getView() != null) {
                    isLoadingInProgress = false;
                    getView().setVisibility(View.VISIBLE);
                    showNativeAd(clientNativeAd);
                }
            }
        };

        // 5. Create AdClientNativeAdsManager using renderer and params map
        nativeAdsManager = new AdClientNativeAdsManager(getActivity(), configuration, renderer);
        nativeAdsManager.setClientNativeAdListener(clientNativeAdListener);
    }

    /**
     * Swaps out any previous ad view for this ad's view.
     */
    private void showNativeAd(AdClientNativeAd ad) {
        View view = ad.getView();
        adsContainerLayout.removeAllViews();
        adsContainerLayout.addView(view);
    }

    /**
     * Writes an empty stored video id before opening live TV, and marks the launch with source
     * "headline".
     */
    private void goToLiveTvActivity() {
        PreferencesUtil.getInstance(getContext()).setID_VIDEO("");
        GoogleAnalyticsHelper.getInstance(getContext()).SendEventGoogleAnalytics(getContext(), "Tab_Home", "Headline",
                "Live_TV"
        );

        Intent i = new Intent(getContext(), LiveTVActivity.class);
        i.putExtra("source", "headline");
        startActivity(i);
    }

    /**
     * Logs the browser event first, then opens the in-app browser on the given URL exactly as it
     * was passed in.
     */
    private void goToBrowserActivity(String url) {
        GoogleAnalyticsHelper.getInstance(getContext()).SendEventGoogleAnalytics(getContext(), "Tab_Home", "Headline",
                "In_App_Browser"
        );

        Intent i = new Intent(getContext(), BrowserActivity.class);
        i.putExtra("url", url);
        startActivity(i);
    }
}
