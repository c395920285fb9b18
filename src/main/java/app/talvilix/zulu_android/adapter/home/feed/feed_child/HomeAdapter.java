/*
 * Builds the home feed list: a headline pager with an auto-advancing carousel and a banner, a bold
 * header, one card per trending item, a second header, and a last row holding a horizontal list of
 * similar titles. Row positions come from the trending list size, so getItemCount, getItemViewType
 * and onBindViewHolder must agree on the same layout. Tapping a card opens a detail, YouTube
 * detail or program screen through an Intent. The watch list button updates the item's string flag
 * and its icon through WatchListAction callbacks. refresh swaps in a new HomePage and
 * similar-titles adapter and rebinds every row.
 */
package app.talvilix.zulu_android.adapter.home.feed.feed_child;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.talvilix.zulu_android.R;
import app.talvilix.zulu_android.ZuluAplication;
import app.talvilix.zulu_android.activity.detail.DetailPageActivity;
import app.talvilix.zulu_android.activity.detail.DetailPageYouTubeActivity;
import app.talvilix.zulu_android.activity.program.ProgramActivity;
import app.talvilix.zulu_android.adapter.home.feed.feed_child.head_line.HeadLineAdapter;
import app.talvilix.zulu_android.adapter.home.feed.feed_child.head_line.SimilarTitleForYouAdapter;
import app.talvilix.zulu_android.component.NonSwipeableViewPager;
import app.talvilix.zulu_android.helper.GoogleAnalyticsHelper;
import app.talvilix.zulu_android.helper.adds.ImageBannerTask2;
import app.talvilix.zulu_android.interface_zulu.WatchListListener;
import app.talvilix.zulu_android.model.homepage.homepagechild.Data;
import app.talvilix.zulu_android.model.homepage.homepagechild.HomePage;
import app.talvilix.zulu_android.tools.watch_list.WatchListAction;
import app.talvilix.zulu_android.utils.PreferencesUtil;
import app.talvilix.zulu_android.utils.animation.AnimationUtil;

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
import java.util.Timer;
import java.util.TimerTask;

/**
 * With n trending items the rows are: 0 headline, 1 header, 2 to n+1 cards, n+2 header, n+3
 * similar row. For example, n = 5 gives 9 rows, and the cards sit at positions 2 to 6.
 */
public class HomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Shared by every headline holder: each new HeadLineViewHolder replaces it, and refresh goes
     * through this field, so refresh reaches the adapter of the most recently created headline
     * holder.
     */
    private HeadLineAdapter headLineAdapter;
    private SimilarTitleForYouAdapter similarTitleForYouAdapter;
    private WatchListAction watchListAction;


    /**
     * Row kinds returned by getItemViewType and switched on in onCreateViewHolder.
     */
    private final int VIEW_TYPE_HEAD_LINE = 0;
    private final int VIEW_TYPE_TITLE = 1;
    private final int VIEW_TYPE_CONTENT = 2;
    private final int VIEW_TYPE_SIMILAR = 3;
    private final int VIEW_TYPE_ADS = 4;

    /**
     * Header text bound at position 1, above the trending cards.
     */
    private final String TRENDING_NOW = "Especially For You";
    /**
     * Header text bound at position n+2, above the similar row.
     */
    private final String NEW_RELEASE = "Similar Titles For You";
    /**
     * Prefixes joined to the raw episode number and season for the card labels.
     */
    private final String EPISODE = "Episode ";
    private final String SEASON = "Season ";
    private final String PROGRAM = "program";

    /**
     * Nothing in this class changes it, so every headline refresh moves the pager back to page 0.
     */
    private int currentPage = 0;
    /**
     * Carousel direction flag shared by the headline runnable: true once the pager reaches its
     * last page, which makes the next tick jump back to page 0.
     */
    private boolean back = false;

    private HomePage homePage;
    private Context context;
    private FragmentManager fragmentManager;
    /**
     * Position of the last bound row, compared with the next one to choose the animation
     * direction.
     */
    private int previousPosition = 0;


    /**
     * homePage must be non-null here because its new-release list is read at once.
     */
    public HomeAdapter(HomePage homePage, Context context, FragmentManager fragmentManager) {
        this.homePage = homePage;
        this.context = context;
        this.fragmentManager = fragmentManager;
        // The similar row's adapter is built from the list passed in here, and again by refresh,
        // and reused on every bind of that row.
        similarTitleForYouAdapter = new SimilarTitleForYouAdapter(context, homePage.getNewrelease());
    }

    /**
     * A view type outside the five constants leaves the holder null.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == VIEW_TYPE_HEAD_LINE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_home_head_line, parent, false);
            viewHolder = new HeadLineViewHolder(view);
        } else if (VIEW_TYPE_TITLE == viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_home_title, parent, false);
            viewHolder = new TitleViewHolder(view);
        } else if (VIEW_TYPE_CONTENT == viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_home_conten, parent, false);
            viewHolder = new ContentViewHolder(view, false);
        } else if (VIEW_TYPE_SIMILAR == viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_home_similar, parent, false);
            viewHolder = new SimilarViewHolder(view);
        } else if (VIEW_TYPE_ADS == viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_home_head_line_native_ads1, parent, false);
            // The ads layout gets a ContentViewHolder in ads mode, which looks up only the ads
            // container.
            viewHolder = new ContentViewHolder(view, true);
        }
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Row 0 is always the headline, so this stays 0 and serves only for that comparison.
        int currentPosition = 0;
        //HEAD LINE
        if (position == currentPosition) {
            ((HeadLineViewHolder) holder).lyt_hut.setVisibility(View.GONE);
            //ADS
            ImageBannerTask2 imageBannerTask = new ImageBannerTask2((Activity) context, ((HeadLineViewHolder) holder).btn_vote, ((HeadLineViewHolder) holder).banner, ((HeadLineViewHolder) holder).lyt_hut, "92");
            // Runs on the shared thread pool rather than the serial default executor, so it does
            // not queue behind other AsyncTasks. Its construction above casts context to Activity,
            // so this adapter must be built with an Activity context.
            imageBannerTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{""});

            ((HeadLineViewHolder) holder).refresh(homePage.getHeadlines());
            //ADS
            ((HeadLineViewHolder) holder).lyt_hut.setVisibility(View.GONE);
            ImageBannerTask2 imageBannerTask2 = new ImageBannerTask2((Activity) context, ((HeadLineViewHolder) holder).btn_vote, ((HeadLineViewHolder) holder).banner, ((HeadLineViewHolder) holder).lyt_hut, "92");
            imageBannerTask2.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{""});


        } else if (position == 1) {
            //TRENDING NOW
            ((TitleViewHolder) holder).txt_title_adapter.setText(TRENDING_NOW);
            ((TitleViewHolder) holder).txt_title_adapter.setTypeface(null, Typeface.BOLD);

        } else if (position == homePage.getTrendingnow().size() + 2) {

            //NEW RELEASE
            ((TitleViewHolder) holder).txt_title_adapter.setText(NEW_RELEASE);
            ((TitleViewHolder) holder).txt_title_adapter.setTypeface(null, Typeface.BOLD);

        } else {

            //CONTENT
            final int index = position - 2;
            // In this branch, an index below n is a trending card. The only row left is the
            // similar row at position n+3, with index n+1. For example, n = 5 and position 8 give
            // index 6.
            if (index < homePage.getTrendingnow().size()) {
                if (homePage.getTrendingnow().get(index).isExclusive()) {
                    ((ContentViewHolder) holder).txt_exclusive.setVisibility(View.VISIBLE);
                } else {
                    ((ContentViewHolder) holder).txt_exclusive.setVisibility(View.GONE);
                }

                //EPISODE
                ((ContentViewHolder) holder).lyt_episode.setVisibility(View.VISIBLE);
                // The episode number arrives as text, and the literal string "null" marks a
                // missing one. The season check below also hides this same layout, so the badge
                // shows only when both episode and season are present.
                if (!homePage.getTrendingnow().get(index).getEpisode_no().equals("null")) {
                    ((ContentViewHolder) holder).lyt_episode.setVisibility(View.VISIBLE);
                    ((ContentViewHolder) holder).txt_episode.setText(EPISODE + homePage.getTrendingnow().get(index).getEpisode_no());
                } else {
                    ((ContentViewHolder) holder).lyt_episode.setVisibility(View.GONE);
                }

                //SESSION
                if (!homePage.getTrendingnow().get(index).getSeason().equals("") && !homePage.getTrendingnow().get(index).getSeason().isEmpty() && !homePage.getTrendingnow().get(index).getSeason().equals("null")) {
                    ((ContentViewHolder) holder).txt_session.setText(SEASON + homePage.getTrendingnow().get(index).getSeason());
                } else {
                    ((ContentViewHolder) holder).lyt_episode.setVisibility(View.GONE);
                }

                ((ContentViewHolder) holder).txt_title.setText(homePage.getTrendingnow().get(index).getParent_program_title());
                ((ContentViewHolder) holder).txt_sub_title.setText(Html.fromHtml(homePage.getTrendingnow().get(index).getTitle()));

                //IMAGE
                Picasso.with(ZuluAplication.getInstance()).load(homePage.getTrendingnow().get(index).getImage_cover()).placeholder(R.mipmap.default2).error(R.mipmap.default2).into(((ContentViewHolder) holder).img_content);

                //DATA
                final String video_id = homePage.getTrendingnow().get(index).getVideo_id();
                // Read as a raw value, then normalised on the next line so the later equals and
                // isEmpty calls cannot fail on null.
                final String both_type = homePage.getTrendingnow().get(index).getBoth_type();
                // a missing type is treated like an empty one
                final String bothType = both_type == null ? "" : both_type;

                // These values are copied at bind time for the play listener. The watch list
                // listener instead reads the model by index when it is clicked.
                final String season = homePage.getTrendingnow().get(index).getSeason();
                final String parent_program_title = homePage.getTrendingnow().get(index).getParent_program_title();
                final String title = homePage.getTrendingnow().get(index).getTitle();
                final String content_id = homePage.getTrendingnow().get(index).getContent_id();
                final String parent_program_id = homePage.getTrendingnow().get(index).getParent_program_id();
                final String program_id = homePage.getTrendingnow().get(index).getProgram_id();
                final String content_slug = homePage.getTrendingnow().get(index).getContent_slug();
                final String program_slug = homePage.getTrendingnow().get(index).getProgram_slug();
                final String youtube = homePage.getTrendingnow().get(index).getYoutube();
                final boolean isYoutube = homePage.getTrendingnow().get(index).isYoutube();

                // The watch list state is a string. Only an exact "true" shows the remove icon,
                // and any other value shows the add icon.
                if (homePage.getTrendingnow().get(index).getWatchlist().equals("true")) {
                    ((ContentViewHolder) holder).img_add_to_my_list.setImageResource(R.mipmap.ico_removemylist);
                } else {
                    ((ContentViewHolder) holder).img_add_to_my_list.setImageResource(R.mipmap.ico_addtomylist);
                }


                ((ContentViewHolder) holder).img_add_to_my_list.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Logs an analytics event with category, action and label before the watch
                        // list prompt opens.
                        GoogleAnalyticsHelper.getInstance(context).SendEventGoogleAnalytics(context, "Tab_Home", "Trending_Now", "button_add_my_list");

                        // Passes the item's title, current watch list string, type and content id.
                        // The chosen callback then writes the new state back into the model, so a
                        // later rebind shows the same icon.
                        WatchListAction.getInstance(context).show(homePage.getTrendingnow().get(index).getTitle(), homePage.getTrendingnow().get(index).getWatchlist(), homePage.getTrendingnow().get(index).getBoth_type(), homePage.getTrendingnow().get(index).getContent_id(), new WatchListListener() {
                            @Override
                            public void isTrue() {
                                // Marks the item as in the list and switches to the remove icon.
                                homePage.getTrendingnow().get(index).setWatchlist("true");
                                ((ContentViewHolder) holder).img_add_to_my_list.setImageResource(R.mipmap.ico_removemylist);
                            }

                            @Override
                            public void isFalse() {
                                // Marks the item as out of the list and switches to the add icon.
                                homePage.getTrendingnow().get(index).setWatchlist("false");
                                ((ContentViewHolder) holder).img_add_to_my_list.setImageResource(R.mipmap.ico_addtomylist);
                            }

                            @Override
                            public void doShomeThing(String watch_list) {
                                Log.d("HOme_ADAPTER", watch_list);
                                // Stores whatever string came back, then applies the same "true"
                                // rule used at bind time.
                                homePage.getTrendingnow().get(index).setWatchlist(watch_list);

                                if (homePage.getTrendingnow().get(index).getWatchlist().equals("true")) {
                                    ((ContentViewHolder) holder).img_add_to_my_list.setImageResource(R.mipmap.ico_removemylist);
                                } else {
                                    ((ContentViewHolder) holder).img_add_to_my_list.setImageResource(R.mipmap.ico_addtomylist);
                                }
                            }
                        });
                    }
                });


                //PLAY
                ((ContentViewHolder) holder).img_content.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {


                        if (index < homePage.getTrendingnow().size()) {
                            GoogleAnalyticsHelper.getInstance(context).SendEventGoogleAnalytics(context, "Tab_Home", "Trending_Now", title);
                        } else {
                            GoogleAnalyticsHelper.getInstance(context).SendEventGoogleAnalytics(context, "Tab_Home", "New_Release", title);
                        }

                        // A type of "video", or an empty or missing type, opens a detail screen,
                        // which is the YouTube one when isYoutube is set. Any other type, such as
                        // a program, opens the program screen by program id.
                        if (bothType.equals("video") || bothType.isEmpty()) {
                            if (!isYoutube){
                                goToDetailPageActicity(video_id, season, parent_program_title, title, content_id, program_id, parent_program_id, program_slug, content_slug);
                            }else {
                                goToDetailPageYouTubeActicity(video_id, season, parent_program_title, title, content_id, program_id, parent_program_id, program_slug, content_slug, youtube);
                            }

                        } else {
                            goToProgramActivity(program_id);
                            // Saves the parent program id in preferences after the program screen
                            // is requested.
                            PreferencesUtil.getInstance(context).setPROGRAM_ID_PARENT(parent_program_id);
                        }
                    }
                });

                // Debug log of the YouTube flag and value for each bound card.
                Log.d("YOUUUU", isYoutube + " -- " + youtube);


            } else {

                //SIMILAR
                ((SimilarViewHolder) holder).recyclerview_similar.setAdapter(similarTitleForYouAdapter);
            }
        }

        //SET ANIMATION
        if (position > previousPosition) {
            // Compares with the previously bound position: a larger position means the list is
            // scrolling down, so true is passed. For example, binding 7 after 6 passes true, and
            // binding 3 after 6 passes false.
            AnimationUtil.animate(holder, true);
        } else {
            AnimationUtil.animate(holder, false);
        }

        // Updated after each bind, so the next bind compares against this row.
        previousPosition = position;
    }


    /**
     * Carries nine string extras under fixed keys. The same keys appear in the YouTube variant, so
     * both detail screens are sent identical data apart from the youtube extra.
     */
    private void goToDetailPageActicity(String video_id, String season, String parent_title, String title, String content_id, String program_id, String parent_id, String slug_program, String slug_content) {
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
        // No FLAG_ACTIVITY_NEW_TASK is added, which relies on context being an Activity, as the
        // bind code already assumes.
        context.startActivity(i);
    }

    /**
     * Same extras as goToDetailPageActicity plus the youtube value.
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
        i.putExtra("youtube", youtube);
        context.startActivity(i);
    }



    /**
     * Only the program id is passed. The parent id travels separately through PreferencesUtil.
     */
    private void goToProgramActivity(String program_id) {
        Intent i = new Intent(context, ProgramActivity.class);
        i.putExtra("program_id", program_id);
        context.startActivity(i);
    }


    @Override
    public int getItemCount() {
        // Adds 4 fixed rows to the n trending items: headline, two headers and the similar row.
        // For example, n = 5 gives 9. A null page or trending list gives 0, so not even the
        // headline is shown.
        return homePage != null && homePage.getTrendingnow() != null ? homePage.getTrendingnow().size() + 3 + 1 : 0;

    }

    /**
     * Never called while getItemCount returns 0, so homePage is non-null when the trending size is
     * read here.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return VIEW_TYPE_HEAD_LINE;
        } else if (position == 1 || position == homePage.getTrendingnow().size() + 2) {
            return VIEW_TYPE_TITLE;
        } else if (position == getItemCount() - 1) {
            // The last position, n+3, is the similar row. All other positions from 2 to n+1 are
            // cards.
            return VIEW_TYPE_SIMILAR;
        } else {
            return VIEW_TYPE_CONTENT;
        }
    }

    /**
     * Owns the headline pager and its carousel timer. The timer lives only while the row is
     * attached to a window.
     */
    public class HeadLineViewHolder extends RecyclerView.ViewHolder {

        protected NonSwipeableViewPager view_pager_head_line;
        private Handler handler;
        private Runnable update;
        protected ImageView banner;
        protected FrameLayout lyt_hut;
        protected Button btn_vote;

        public HeadLineViewHolder(View view) {
            super(view);
            view_pager_head_line = (NonSwipeableViewPager) view.findViewById(R.id.view_pager_head_line);
            banner = (ImageView) view.findViewById(R.id.banner);
            lyt_hut = (FrameLayout) view.findViewById(R.id.lyt_hut);

            btn_vote = (Button) view.findViewById(R.id.btn_vote);

            // Starts empty. refresh fills it during bind with the page's headlines.
            headLineAdapter = new HeadLineAdapter(fragmentManager, new ArrayList<Data>());
            view_pager_head_line.setAdapter(headLineAdapter);
            headLineAdapter.notifyDataSetChanged();

            // Created on the thread that builds the holder, which for RecyclerView is the main
            // thread, so the posted update can touch the pager.
            handler = new Handler();
            update = new Runnable() {
                public void run() {
                    // At the last page it sets back and jumps to page 0. At page 0 it clears back
                    // and moves forward. For example, with 3 headlines the pages go 0, 1, 2, 0, 1.
                    if (view_pager_head_line.getCurrentItem() == homePage.getHeadlines().size() - 1) {
                        back = true;
                    } else if (view_pager_head_line.getCurrentItem() == 0) {
                        back = false;
                    }

                    if (back) {
                        view_pager_head_line.setCurrentItem(0, true);
                    } else {
                        view_pager_head_line.setCurrentItem(view_pager_head_line.getCurrentItem() + 1, true);
                    }

                }
            };

            // Timer ticks run on a background thread, so each tick only posts the update to the
            // handler. First tick after 5000 ms, then every 5000 ms. The timer runs while the row
            // is on screen: a recycled row, or one whose screen is gone, stops it.
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                private Timer timer;

                @Override
                public void onViewAttachedToWindow(View v) {
                    // A fresh Timer on each attach, because a cancelled java.util.Timer cannot
                    // take new tasks.
                    timer = new Timer();
                    timer.schedule(new TimerTask() {

                        @Override
                        public void run() {
                            handler.post(update);
                        }
                    }, 5000, 5000);
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    // cancel stops future ticks, and removeCallbacks drops any update a tick
                    // already posted but the handler has not yet run.
                    timer.cancel();
                    handler.removeCallbacks(update);
                }
            });

        }

        /**
         * Loads the headlines into the shared adapter, then moves to currentPage, which is always
         * 0 here.
         */
        public void refresh(ArrayList<Data> dataList) {
            headLineAdapter.refresh(dataList);
            view_pager_head_line.setCurrentItem(currentPage);
        }

    }


    /**
     * Holds the single header text view used by both header rows.
     */
    public class TitleViewHolder extends RecyclerView.ViewHolder {

        protected TextView txt_title_adapter;

        public TitleViewHolder(View view) {
            super(view);

            txt_title_adapter = (TextView) view.findViewById(R.id.txt_title_adapter);


        }
    }


    /**
     * Serves both card rows and ads rows. In ads mode only adsContainerLayout is set, and in card
     * mode every field except the ads ones is set.
     */
    public class ContentViewHolder extends RecyclerView.ViewHolder {

        protected ImageView img_content;
        protected FrameLayout lyt_episode;
        protected TextView txt_episode;
        protected TextView txt_session;
        protected TextView txt_title;
        protected TextView txt_sub_title;
        protected ImageView img_add_to_my_list;
        protected TextView txt_exclusive;
        public LinearLayout adsContainerLayout;
        public AdClientNativeAdsManager nativeAdsManager;

        /**
         * Looks up the card views only, like the card branch of the two-argument constructor.
         */
        public ContentViewHolder(View view) {
            super(view);
            img_content = (ImageView) view.findViewById(R.id.img_content);
            lyt_episode = (FrameLayout) view.findViewById(R.id.lyt_episode);
            txt_episode = (TextView) view.findViewById(R.id.txt_episode);
            txt_session = (TextView) view.findViewById(R.id.txt_session);
            txt_title = (TextView) view.findViewById(R.id.txt_title);
            txt_sub_title = (TextView) view.findViewById(R.id.txt_sub_title);
            img_add_to_my_list = (ImageView) view.findViewById(R.id.img_add_to_my_list);
            txt_exclusive = (TextView) view.findViewById(R.id.txt_exclusive);
        }

        //ADS INITIALIZE
        public boolean isLoadingInProgress = false;

        /**
         * isAds is a boxed Boolean, so passing null would throw when the if unboxes it.
         */
        public ContentViewHolder(View view, Boolean isAds) {
            super(view);

            if (isAds) {
                adsContainerLayout = (LinearLayout) view.findViewById(R.id.ads_container);

            } else {

                img_content = (ImageView) view.findViewById(R.id.img_content);
                lyt_episode = (FrameLayout) view.findViewById(R.id.lyt_episode);
                txt_episode = (TextView) view.findViewById(R.id.txt_episode);
                txt_session = (TextView) view.findViewById(R.id.txt_session);
                txt_title = (TextView) view.findViewById(R.id.txt_title);
                txt_sub_title = (TextView) view.findViewById(R.id.txt_sub_title);
                img_add_to_my_list = (ImageView) view.findViewById(R.id.img_add_to_my_list);
                txt_exclusive = (TextView) view.findViewById(R.id.txt_exclusive);
            }

        }

        //ADS
        private void loadNativeAd() {
            // Builds the manager lazily on first use, then requests an ad and marks loading as in
            // progress until a listener callback clears it.
            if (nativeAdsManager == null) {
                initAdClientNativeAdsManager();
            }

            nativeAdsManager.loadNativeAd();
            isLoadingInProgress = true;
        }

        /**
         * The params carry the client key, the ad server address and the NATIVE_AD type.
         */
        private void initAdClientNativeAdsManager() {
            HashMap<ParamsType, Object> params = new HashMap<>();
            params.put(ParamsType.KEY, "YOUR_ADCLIENT_KEY");
            params.put(ParamsType.AD_SERVER_URL, "http://n60adserv.com/");
            params.put(ParamsType.ADTYPE, AdType.NATIVE_AD.toString());


            // Maps the ad's named assets to view ids inside native_ad_layout_16_9, which the
            // renderer fills in.
            AdClientNativeAdBinder binder = new AdClientNativeAdBinder(R.layout.native_ad_layout_16_9);
            binder.bindTextAsset("title_asset", R.id.txt_title);
            binder.bindTextAsset("subtitle_asset", R.id.txt_sub_title);
            binder.bindImageAsset("icon_img", R.id.iconView);
            binder.bindImageAsset("main_img", R.id.mainImageView);
            binder.bindTextAsset("cta_asset", R.id.callToActionButton);
            binder.bindImageAsset("privacy_icon_img_asset", R.id.sponsoredIcon);

            AdClientNativeAdRenderer adClientNativeAdRenderer = new AdClientNativeAdRenderer(binder);
            adClientNativeAdRenderer.setShowImagesAutomatically(true);

            // When an image needs showing or fails to show, it is displayed again with this same
            // listener, so each failure starts another attempt. Success does nothing.
            adClientNativeAdRenderer.setClientNativeAdImageListener(new ClientNativeAdImageListener() {
                @Override
                public void onShowImageFailed(ImageView imageView, String imageUrl, ImageDisplayError imageDisplayError) {
                    if (imageView != null) {
                        AdClientNativeAd.displayImage(imageView, imageUrl, this);
                    }
                }

                @Override
                public void onNeedToShowImage(ImageView imageView, String imageUrl) {
                    if (imageView != null) {
                        AdClientNativeAd.displayImage(imageView, imageUrl, this);
                    }
                }

                @Override
                public void onShowImageSuccess(ImageView imageView, String imageUrl) {

                }
            });

            // Clears the in-progress flag on receipt or failure. On failure it asks the manager
            // for another ad at once.
            ClientNativeAdListener clientNativeAdListener = new ClientNativeAdListener() {
                @Override
                public void onReceivedAd(AdClientNativeAd adClientNativeAd) {
                    isLoadingInProgress = false;
                }

                @Override
                public void onFailedToReceiveAd(AdClientNativeAd adClientNativeAd) {
                    isLoadingInProgress = false;
                    nativeAdsManager.loadNativeAd();
                }

                @Override
                public void onClickedAd(AdClientNativeAd adClientNativeAd) {
                }

                @Override
                public void onLoadingAd(AdClientNativeAd adClientNativeAd, String url) {
                    // The ad is shown only once onLoadingAd reports it as loaded.
                    boolean adLoaded = adClientNativeAd.isAdLoaded();
                    if (adLoaded) {
                        isLoadingInProgress = false;
                        showNativeAd(adClientNativeAd);
                    }
                }
            };

            // Built with the outer adapter's context, with the listener attached right after.
            nativeAdsManager = new AdClientNativeAdsManager(context, params, adClientNativeAdRenderer);
            nativeAdsManager.setClientNativeAdListener(clientNativeAdListener);
        }

        /**
         * addView appends, so each loaded ad adds another view to the container.
         */
        private void showNativeAd(AdClientNativeAd ad) {
            View adView = ad.getView();
            adsContainerLayout.addView(adView);
        }


    }


    /**
     * Its horizontal layout manager is set once here. onBindViewHolder attaches the current
     * similar-titles adapter.
     */
    public class SimilarViewHolder extends RecyclerView.ViewHolder {

        protected RecyclerView recyclerview_similar;
        protected LinearLayoutManager layoutManager;

        public SimilarViewHolder(View view) {
            super(view);
            recyclerview_similar = (RecyclerView) view.findViewById(R.id.recyclerview_similar);
            layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
            recyclerview_similar.setLayoutManager(layoutManager);

        }

    }

    /**
     * The new similar-titles adapter reaches the screen only when notifyDataSetChanged rebinds the
     * similar row. Row positions are recomputed from the new trending size.
     */
    public void refresh(HomePage refreshedHomePage) {
        this.homePage = refreshedHomePage;
        similarTitleForYouAdapter = new SimilarTitleForYouAdapter(context, refreshedHomePage.getNewrelease());
        notifyDataSetChanged();
    }

}
