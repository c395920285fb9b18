/*
 * Binds a list of recently added items into home-feed cards, each showing a cover image, an
 * optional exclusive badge, episode and season labels, titles and a watch-list toggle. Items enter
 * through add and addItems and leave through removeAll, and each change is followed by the
 * matching RecyclerView notification; binding reads the item at getIndex(position). Tapping the
 * cover opens a program page or one of two detail pages, chosen by the item's type and YouTube
 * flag, with item fields passed as intent extras. Tapping the watch-list icon hands the item to
 * WatchListAction, whose callbacks write the new state back into the shared list and swap the
 * icon. The view holder also carries two lazily built native-ad managers that fill container
 * layouts and track in-progress flags through SDK callbacks.
 */
package app.talvilix.zulu_android.adapter.home.feed.feed_child;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.talvilix.zulu_android.R;
import app.talvilix.zulu_android.ZuluAplication;
import app.talvilix.zulu_android.activity.detail.DetailPageActivity;
import app.talvilix.zulu_android.activity.detail.DetailPageYouTubeActivity;
import app.talvilix.zulu_android.activity.program.ProgramActivity;
import app.talvilix.zulu_android.helper.GoogleAnalyticsHelper;
import app.talvilix.zulu_android.interface_zulu.WatchListListener;
import app.talvilix.zulu_android.model.homepage.recently_add.RecentlyAdded;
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

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Declared with the generic holder type, so every bind casts the holder to ContentViewHolder, the
 * only holder onCreateViewHolder produces.
 */
public class RecentlyAddedAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * Used to start activities and to reach the preferences, analytics and watch-list singletons.
     */
    private Context context;
    /**
     * Backing list shared by binding, the click handlers and the add/remove methods; it starts
     * empty and is only mutated through this class's methods.
     */
    private ArrayList<RecentlyAdded> recentlyAddeds;
    /**
     * Label prefixes: an episode number "12" is shown as "Episode 12", and a season "2" as "Season
     * 2", with the two spaces the constant holds.
     */
    private final String EPISODE="Episode ";
    private final String SESSION="Season  ";
    private final int VIEW_TYPE_DEFAULT = 0;
    private static int tipesss;
    private final int VIEW_TYPE_ADS1 =1;
    private final int VIEW_TYPE_ADS2 =2;


    public RecentlyAddedAdapter2(Context c) {
        this.context = c;
        recentlyAddeds = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type inflates the same content layout through the one-argument constructor,
        // so the ad fields of these holders stay null.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_home_conten, parent, false);
        return new ContentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

            // getIndex returns the position unchanged, so list index and adapter position are the
            // same here.
            final int index = getIndex(position);

            // The badge is hidden explicitly in the else branch because recycled holders may still
            // show it from an earlier item.
            if(recentlyAddeds.get(index).isExclusive()){
                ((ContentViewHolder) holder).txt_exclusive.setVisibility(View.VISIBLE);
            }
            else {
                ((ContentViewHolder) holder).txt_exclusive.setVisibility(View.GONE);
            }


            // Loads through the application instance rather than the adapter's context; the same
            // default image is shown while loading and on error.
            Picasso.with(ZuluAplication.getInstance())
                    .load(recentlyAddeds.get(index).getImage_cover())
                    .placeholder(R.mipmap.default2)
                    .error(R.mipmap.default2)
                    .into(((ContentViewHolder) holder).img_content);

            // The episode label appears only for a non-empty number that is neither "0" nor the
            // literal text "null"; for example, "0" hides the whole episode frame.
            if (!recentlyAddeds.get(index).getEpisode_no().isEmpty() && !recentlyAddeds.get(index).getEpisode_no().equals("0") && !recentlyAddeds.get(index).getEpisode_no().equals("null")) {
                ((ContentViewHolder) holder).lyt_episode.setVisibility(View.VISIBLE);
                ((ContentViewHolder) holder).txt_episode.setText(EPISODE+recentlyAddeds.get(index).getEpisode_no());
            } else {
                ((ContentViewHolder) holder).lyt_episode.setVisibility(View.GONE);
            }

            // Season has no "0" check, so a season "0" still shows as "Season  0"; empty or "null"
            // hides it.
            if (!recentlyAddeds.get(index).getSeason().isEmpty() && !recentlyAddeds.get(index).getSeason().equals("null")) {
                ((ContentViewHolder) holder).txt_session.setVisibility(View.VISIBLE);
                ((ContentViewHolder) holder).txt_session.setText(SESSION+recentlyAddeds.get(index).getSeason());
            } else {
                ((ContentViewHolder) holder).txt_session.setVisibility(View.GONE);
            }

            ((ContentViewHolder) holder).txt_title.setText(recentlyAddeds.get(index).getParent_program_title());

            ((ContentViewHolder) holder).txt_sub_title.setText(Html.fromHtml(recentlyAddeds.get(index).getTitle()));

            // These values are copied at bind time and captured by the cover click listener, so a
            // tap uses the data as it was at the last bind, not a later change to the list.
            final String video_id = recentlyAddeds.get(index).getVideo_id();
            final String season = recentlyAddeds.get(index).getSeason();
            final String parent_title = recentlyAddeds.get(index).getParent_program_title();
            final String title = recentlyAddeds.get(index).getTitle();
            final String content_id = recentlyAddeds.get(index).getContent_id();
            final String program_id = recentlyAddeds.get(index).getProgram_id();
            final String parent_id_ = recentlyAddeds.get(index).getParent_program_id();
            final String slug_program = recentlyAddeds.get(index).getProgram_slug();
            final String slug_content = recentlyAddeds.get(index).getContent_slug();
            final boolean isYoutube = recentlyAddeds.get(index).isYoutube();
            final String youtube = recentlyAddeds.get(index).getYoutube();

            final String boothType = recentlyAddeds.get(index).getBoth_type();

            ((ContentViewHolder) holder).img_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Any type other than "video" goes to the program page; the parent program id
                    // is saved in preferences before that activity starts.
                    if (!boothType.equals("video")) {
                        PreferencesUtil.getInstance(context).setPROGRAM_ID_PARENT(parent_id_);
                        goToProgramActivity(program_id);
                    } else {

                        // Video items split on the YouTube flag; only the YouTube page also
                        // receives the youtube field.
                        if (isYoutube){

                            goToDetailPageYouTubeActicity(video_id, season, parent_title, title, content_id, program_id, parent_id_, slug_program, slug_content, youtube);
                        }
                        else
                            goToDetailPageActicity(video_id, season, parent_title, title, content_id, program_id, parent_id_, slug_program, slug_content);
                    }
                }
            });

            // The watch-list state is a string, and only an exact "true" shows the remove icon;
            // any other value shows the add icon.
            if (recentlyAddeds.get(index).getWatchlist().equals("true")) {
               ((ContentViewHolder) holder).img_add_to_my_list.setImageResource(R.mipmap.ico_removemylist);
            } else {
                ((ContentViewHolder) holder).img_add_to_my_list.setImageResource(R.mipmap.ico_addtomylist);
            }

            ((ContentViewHolder) holder).img_add_to_my_list.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Uses the holder's current adapter position, not the one captured at bind
                    // time, so an item inserted above this row since then does not shift the click
                    // onto another entry.
                    int index = getIndex(holder.getAdapterPosition());

                    // The analytics label uses the title captured at bind time, while the
                    // watch-list call below reads the item at the current index.
                    GoogleAnalyticsHelper.getInstance(context).
                            SendEventGoogleAnalytics(context, "Tab_Recently_Added", title, "button_add_my_list");

                    // Passes the item's title, current watch-list state, type and content id; the
                    // listener's three callbacks update both the model and the icon so the two
                    // stay in step.
                    WatchListAction.getInstance(context)
                            .show(recentlyAddeds.get(index).getTitle(),
                                    recentlyAddeds.get(index).getWatchlist(),
                                    recentlyAddeds.get(index).getBoth_type(),
                                    recentlyAddeds.get(index).getContent_id(),
                                    new WatchListListener() {

                                        // This field is set once, when the listener is created at
                                        // click time, so every callback writes to the item found
                                        // at that moment.
                                        int index = getIndex(holder.getAdapterPosition());

                                        @Override
                                        public void doShomeThing(String watch_list) {
                                            Log.d("HOme_ADAPTER", watch_list);
                                            // Stores whatever string comes back, then derives the
                                            // icon from the stored value with the same "true" rule
                                            // used at bind.
                                            recentlyAddeds.get(index).setWatchlist(watch_list);

                                            if (recentlyAddeds.get(index).getWatchlist().equals("true")) {
                                                ((ContentViewHolder) holder).img_add_to_my_list.setImageResource(R.mipmap.ico_removemylist);
                                            } else {
                                                ((ContentViewHolder) holder).img_add_to_my_list.setImageResource(R.mipmap.ico_addtomylist);
                                            }
                                        }

                                        @Override
                                        public void isFalse() {
                                            // Forces the state to "false" and the add icon without
                                            // checking the previous value.
                                            recentlyAddeds.get(index).setWatchlist("false");
                                            ((ContentViewHolder) holder).img_add_to_my_list.setImageResource(R.mipmap.ico_addtomylist);
                                        }

                                        @Override
                                        public void isTrue() {
                                            // Forces the state to "true" and the remove icon.
                                            recentlyAddeds.get(index).setWatchlist("true");
                                            ((ContentViewHolder) holder).img_add_to_my_list.setImageResource(R.mipmap.ico_removemylist);
                                        }
                                    });
                }
            });
    }

    @Override
    public int getItemCount() {
        return recentlyAddeds.size();
    }

    @Override
    public long getItemId(int position) {
        // The content id is parsed as a long; an id that is not a decimal number makes
        // Long.valueOf throw NumberFormatException.
        Long idContent = Long.valueOf(String.valueOf(recentlyAddeds.get(position).getContent_id()));
        return recentlyAddeds.size()>=position ? idContent : -1;
    }

    /**
     * Appending form; passing a null position makes the two-argument overload add at the end.
     */
    public void add(RecentlyAdded r) {
        add(null, r);
    }

    /**
     * With a position the item is inserted there and later items shift down, and ArrayList throws
     * if the position is greater than the current size; with null it is appended, e.g. a list of 3
     * gets the item at index 3 and notifies position 3.
     */
    public void add(@Nullable  Integer position, RecentlyAdded r){
        if(position != null){
            recentlyAddeds.add(position,r);
            notifyItemInserted(position);

        }else{
            recentlyAddeds.add(r);
            notifyItemInserted(recentlyAddeds.size()-1);
        }
    }

    /**
     * The start is the old size, so appending 3 items to a list of 4 notifies the range 4 to 6; an
     * empty argument notifies a range of zero items.
     */
    public void addItems(ArrayList<RecentlyAdded> recentlyAdded) {
        int positionStart = recentlyAddeds.size();
        recentlyAddeds.addAll(recentlyAdded);
        notifyItemRangeInserted(positionStart, recentlyAdded.size());
    }

    /**
     * Identity mapping; every list lookup in binding and the click handlers goes through it.
     */
    public int getIndex(int position) {
        return position;
    }

    /**
     * Clears the list and asks for a full redraw, since no single range describes the removal.
     */
    public void removeAll() {
        recentlyAddeds.clear();
        notifyDataSetChanged();
    }

    /**
     * Logs an analytics event with the title as its label, then starts the detail page with nine
     * string extras read by key.
     */
    private void goToDetailPageActicity(String video_id, String season, String parent_title, String title, String content_id, String program_id, String parent_id, String slug_program, String slug_content) {

        GoogleAnalyticsHelper.getInstance(context).
                SendEventGoogleAnalytics(context, "Tab_Recently_Added", "Continue_Watching", title);

        Intent i = new Intent(context, DetailPageActivity.class);
        i.putExtra("video_id", video_id);
        i.putExtra("season", season);
        i.putExtra("parent_title", parent_title);
        i.putExtra("title", title);
        i.putExtra("content_id", content_id);
        i.putExtra("program_id", program_id);
        i.putExtra("parent_id", parent_id);
        i.putExtra("slug_program", slug_program);
        i.putExtra("slug_content", slug_content);
        context.startActivity(i);
    }

    /**
     * Same extras as the plain detail page plus "youtube"; no analytics event is sent on this
     * path.
     */
    private void goToDetailPageYouTubeActicity(String video_id, String season, String parent_title, String title, String content_id, String program_id, String parent_id, String slug_program, String slug_content, String youtube) {

        Intent i = new Intent(context, DetailPageYouTubeActivity.class);
        i.putExtra("video_id", video_id);
        i.putExtra("season", season);
        i.putExtra("parent_title", parent_title);
        i.putExtra("title", title);
        i.putExtra("content_id", content_id);
        i.putExtra("program_id", program_id);
        i.putExtra("parent_id", parent_id);
        i.putExtra("slug_program", slug_program);
        i.putExtra("slug_content", slug_content);
        i.putExtra("youtube",youtube);
        context.startActivity(i);
    }

    /**
     * Only the program id is passed; the parent id reaches the program page through preferences,
     * set just before this call.
     */
    private void goToProgramActivity(String program_id) {
        Intent i = new Intent(context, ProgramActivity.class);
        i.putExtra("program_id", program_id);
        context.startActivity(i);
    }

    /**
     * Inner class so the ad code can use the adapter's context; holds the card views, and in the
     * ad form also the ad containers and managers.
     */
    public class ContentViewHolder extends RecyclerView.ViewHolder {
        protected ImageView img_content;
        protected TextView txt_session;
        protected TextView txt_episode;
        protected FrameLayout lyt_episode;
        protected TextView txt_title;
        protected TextView txt_sub_title;
        protected ImageView img_add_to_my_list;
        protected TextView txt_exclusive;

        /**
         * Two independent ad slots, each with a lazily created manager, a loading flag and a
         * container.
         */
        public AdClientNativeAdsManager nativeAdsManager1;
        public AdClientNativeAdsManager nativeAdsManager2;
        public boolean isLoadingInProgress2;
        public boolean isLoadingInProgress1;
        public LinearLayout adsContainerLayout2;
        public LinearLayout adsContainerLayout1;

        /**
         * Looks up every card view by id; the ad fields keep their defaults.
         */
        public ContentViewHolder(View itemView) {
            super(itemView);

            img_content = (ImageView) itemView.findViewById(R.id.img_content);
            txt_session = (TextView) itemView.findViewById(R.id.txt_session);
            txt_episode = (TextView) itemView.findViewById(R.id.txt_episode);
            lyt_episode = (FrameLayout) itemView.findViewById(R.id.lyt_episode);
            txt_title = (TextView) itemView.findViewById(R.id.txt_title);
            txt_sub_title = (TextView) itemView.findViewById(R.id.txt_sub_title);
            img_add_to_my_list = (ImageView) itemView.findViewById(R.id.img_add_to_my_list);
            txt_exclusive = (TextView) itemView.findViewById(R.id.txt_exclusive);

        }

        /**
         * With isAds true, both container fields are found by the same id, so they refer to one
         * view and both slots fill the same layout; otherwise the card views are looked up as in
         * the one-argument constructor.
         */
        public ContentViewHolder(View itemView, boolean isAds) {
            super(itemView);

            isLoadingInProgress1 = false;
            isLoadingInProgress2 = false;

            if (isAds) {

                adsContainerLayout1 = (LinearLayout) itemView.findViewById(R.id.ads_container);
                adsContainerLayout2 = (LinearLayout) itemView.findViewById(R.id.ads_container);

            }
            else {

                img_content = (ImageView) itemView.findViewById(R.id.img_content);
                txt_session = (TextView) itemView.findViewById(R.id.txt_session);
                txt_episode = (TextView) itemView.findViewById(R.id.txt_episode);
                lyt_episode = (FrameLayout) itemView.findViewById(R.id.lyt_episode);
                txt_title = (TextView) itemView.findViewById(R.id.txt_title);
                txt_sub_title = (TextView) itemView.findViewById(R.id.txt_sub_title);
                img_add_to_my_list = (ImageView) itemView.findViewById(R.id.img_add_to_my_list);
                txt_exclusive = (TextView) itemView.findViewById(R.id.txt_exclusive);
            }
        }


        /**
         * A type of 5 selects slot 1 and any other value slot 2; the manager is built on first use
         * and its loading flag is set after the load request.
         */
        private void loadNativeAd(int tipe) {

            if (tipe == 5) {
                if (nativeAdsManager1 == null) {
                    initAdClientNativeAdsManager1();
                }
                nativeAdsManager1.loadNativeAd();
                isLoadingInProgress1 = true;

            } else {

                if (nativeAdsManager2 == null) {
                    initAdClientNativeAdsManager2();
                }
                nativeAdsManager2.loadNativeAd();
                isLoadingInProgress2 = true;

            }
        }

        /**
         * Builds the slot 1 manager from a key, server address and native ad type, a binder
         * mapping ad assets to view ids, a renderer with an image listener, and an ad listener
         * that manages slot 1's flag and container.
         */
        private void initAdClientNativeAdsManager1() {

            HashMap<ParamsType, Object> configuration = new HashMap();
            configuration.put(ParamsType.KEY, "AD_CLIENT_KEY_PLACEHOLDER_1");
            configuration.put(ParamsType.AD_SERVER_URL, "http://n60adserv.com/");
            configuration.put(ParamsType.ADTYPE, AdType.NATIVE_AD.toString());

            AdClientNativeAdBinder nativeAdBinder = new AdClientNativeAdBinder(R.layout.native_ad_layout_16_9);  // AD of 16:9 size ratio.
            // Asset names on the left are matched to views in the ad layout on the right.
            nativeAdBinder.bindTextAsset("title_asset", R.id.txt_title);
            nativeAdBinder.bindTextAsset("subtitle_asset", R.id.txt_sub_title);
            nativeAdBinder.bindImageAsset("icon_img", R.id.iconView);
            nativeAdBinder.bindImageAsset("main_img", R.id.mainImageView);
            nativeAdBinder.bindTextAsset("cta_asset", R.id.callToActionButton);
            nativeAdBinder.bindImageAsset("privacy_icon_img_asset", R.id.sponsoredIcon);

            AdClientNativeAdRenderer nativeAdRenderer = new AdClientNativeAdRenderer(nativeAdBinder);

            // The success callback does nothing; the other two hand image display to the SDK.
            nativeAdRenderer.setClientNativeAdImageListener(new ClientNativeAdImageListener() {
                @Override
                public void onShowImageSuccess(ImageView imageView, String url) {

                }

                @Override
                public void onShowImageFailed(ImageView imageView, String url, ImageDisplayError error) {
                    // On failure the same url is requested again with this listener, so each
                    // failure leads to another attempt while the image view is non-null.
                    if (imageView != null) {
                        AdClientNativeAd.displayImage(imageView, url, this);
                    }
                }

                @Override
                public void onNeedToShowImage(ImageView imageView, String url) {
                    if (imageView != null) {
                        AdClientNativeAd.displayImage(imageView, url, this);
                    }
                }
            });

            // Every outcome except a click clears the loading flag; a click changes nothing.
            ClientNativeAdListener nativeAdsListener = new ClientNativeAdListener() {
                @Override
                public void onReceivedAd(AdClientNativeAd nativeAd) {
                    isLoadingInProgress1 = false;
                }

                @Override
                public void onFailedToReceiveAd(AdClientNativeAd nativeAd) {
                    isLoadingInProgress1 = false;
                    // A failed ad leaves the container empty rather than showing an older ad.
                    adsContainerLayout1.removeAllViews();
                }

                @Override
                public void onClickedAd(AdClientNativeAd adClientNativeAd) {


                }

                @Override
                public void onLoadingAd(AdClientNativeAd nativeAd, String url) {
                    // The container is always cleared first, so it never holds two ad views; an ad
                    // that is not yet loaded leaves it empty and the flag set until another
                    // callback arrives.
                    boolean isLoaded = nativeAd.isAdLoaded();
                    adsContainerLayout1.removeAllViews();
                    if (isLoaded) {
                        isLoadingInProgress1 = false;
                        adsContainerLayout1.addView(nativeAd.getView());
                    }
                }
            };

            // The listener is attached after construction, and the manager is kept in the field so
            // later loads reuse it.
            nativeAdsManager1 = new AdClientNativeAdsManager(context, configuration, nativeAdRenderer);
            nativeAdsManager1.setClientNativeAdListener(nativeAdsListener);


        }

        /**
         * Mirrors the slot 1 setup with its own key, and its listener writes slot 2's flag and
         * container.
         */
        private void initAdClientNativeAdsManager2() {

            HashMap<ParamsType, Object> configuration = new HashMap();
            configuration.put(ParamsType.KEY, "AD_CLIENT_KEY_PLACEHOLDER_2");
            configuration.put(ParamsType.AD_SERVER_URL, "http://n60adserv.com/");
            configuration.put(ParamsType.ADTYPE, AdType.NATIVE_AD.toString());

            AdClientNativeAdBinder nativeAdBinder = new AdClientNativeAdBinder(R.layout.native_ad_layout_16_9);  // AD of 16:9 size ratio.
            nativeAdBinder.bindTextAsset("title_asset", R.id.txt_title);
            nativeAdBinder.bindTextAsset("subtitle_asset", R.id.txt_sub_title);
            nativeAdBinder.bindImageAsset("icon_img", R.id.iconView);
            nativeAdBinder.bindImageAsset("main_img", R.id.mainImageView);
            nativeAdBinder.bindTextAsset("cta_asset", R.id.callToActionButton);
            nativeAdBinder.bindImageAsset("privacy_icon_img_asset", R.id.sponsoredIcon);

            AdClientNativeAdRenderer nativeAdRenderer = new AdClientNativeAdRenderer(nativeAdBinder);

            nativeAdRenderer.setClientNativeAdImageListener(new ClientNativeAdImageListener() {
                @Override
                public void onShowImageSuccess(ImageView imageView, String url) {

                }

                @Override
                public void onShowImageFailed(ImageView imageView, String url, ImageDisplayError error) {
                    if (imageView != null) {
                        AdClientNativeAd.displayImage(imageView, url, this);
                    }
                }

                @Override
                public void onNeedToShowImage(ImageView imageView, String url) {
                    if (imageView != null) {
                        AdClientNativeAd.displayImage(imageView, url, this);
                    }
                }
            });

            // Same handling as slot 1's listener, applied to slot 2's flag and container.
            ClientNativeAdListener nativeAdsListener = new ClientNativeAdListener() {
                @Override
                public void onReceivedAd(AdClientNativeAd nativeAd) {
                    isLoadingInProgress2 = false;
                }

                @Override
                public void onFailedToReceiveAd(AdClientNativeAd nativeAd) {
                    isLoadingInProgress2 = false;
                    adsContainerLayout2.removeAllViews();
                }

                @Override
                public void onClickedAd(AdClientNativeAd adClientNativeAd) {


                }

                @Override
                public void onLoadingAd(AdClientNativeAd nativeAd, String url) {
                    boolean isLoaded = nativeAd.isAdLoaded();
                    // Clearing first keeps at most one ad view in the slot 2 container.
                    adsContainerLayout2.removeAllViews();
                    if (isLoaded) {
                        isLoadingInProgress2 = false;
                        adsContainerLayout2.addView(nativeAd.getView());
                    }
                }
            };

            nativeAdsManager2 = new AdClientNativeAdsManager(context, configuration, nativeAdRenderer);
            nativeAdsManager2.setClientNativeAdListener(nativeAdsListener);


        }
    }
}
