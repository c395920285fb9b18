/*
 * Binds a watch list to a grid with two entries per row: row i shows list items 2i and 2i+1, and
 * the right-hand half is made invisible when there is no item for it. Tapping an image opens
 * DetailPageActivity or DetailPageYouTubeActivity with the item's ids, slugs and resume position
 * as intent extras. Tapping the remove icon sends a GET request built from the item's
 * continue-watching id, and when that request finishes the registered RefreshLayoutListener is
 * asked to reload. refreshLayout replaces the list and loadMore appends to it; both then re-bind
 * every row.
 */
package app.talvilix.zulu_android.adapter.home.continue_watching;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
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
import app.talvilix.zulu_android.helper.GoogleAnalyticsHelper;
import app.talvilix.zulu_android.helper.rest_api.GetAPI;
import app.talvilix.zulu_android.helper.rest_api.GetAPIListener;
import app.talvilix.zulu_android.interface_zulu.RefreshLayoutListener;
import app.talvilix.zulu_android.model.watchlist.WatchList;
import app.talvilix.zulu_android.tools.Tools;

import com.squareup.picasso.Picasso;

public class ContinueWatchingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Used to start the detail activities, build GetAPI requests and send analytics events.
     */
    private Context context;
    /**
     * Set through setRefreshLayoutListener; called in isDone after every remove request, with no
     * null check, so it must be set before a remove icon can be tapped.
     */
    private RefreshLayoutListener refreshLayoutListener;
    /**
     * Reassigned on each remove tap from either half of any row, so it only holds the most recent
     * request.
     */
    private GetAPI getAPI;
    /**
     * Backing data; refreshLayout swaps the reference and loadMore appends to its list in place.
     */
    private WatchList watchList;
    /**
     * Full pixel width of a progress bar: half the screen width minus 12dp. Each item's bar width
     * is this times the item's getLine() value, cast to int; with a width of 504 and a value of
     * 0.5 the bar is 252 px wide.
     */
    private float width_line;


    /**
     * CONSTUCTOR
     *
     * @param context
     * @param watchList
     */
    public ContinueWatchingAdapter(
            Context context,
            WatchList watchList
    ) {
        this.context = context;
        this.watchList = watchList;
        // The progress bar and time label themselves are set in onBindViewHolder, where the
        // duration string is parsed with Long.parseLong.
        width_line = (float) ((Tools.getScreenResolutionWidth(context) / 2) -
                (Tools.convertDpToPixel(12.0F, context)));
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same two-slot layout, so viewType is ignored; passing false leaves
        // attaching the view to the RecyclerView.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_continue_watching2, parent, false);
        return new ContentViewHolder(view);
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder _holder, int _position) {
        // Index of the left-hand item: row 0 shows items 0 and 1, row 3 shows items 6 and 7.
        final int poss = _position * 2;

        // The same placeholder image is shown while loading and when loading fails.
        Picasso.with(ZuluAplication.getInstance())
                .load(watchList.getDatas().get(poss).getImage_cover())
                .placeholder(R.mipmap.default2)
                .error(R.mipmap.default2)
                .into(((ContentViewHolder) _holder).img_content);
        ((ContentViewHolder) _holder).txt_description.setText(watchList.getDatas().get(poss).getTitle());
        ((ContentViewHolder) _holder).txt_title.setText(watchList.getDatas().get(poss).getParent_program_title());

        // The label is shown only when the episode number is neither empty nor the literal text
        // "null"; otherwise it is cleared so a recycled holder does not keep a previous row's
        // label. A null episode number would throw here.
        if (!watchList.getDatas().get(poss).getEpisode_no().isEmpty() && !watchList.getDatas().get(poss).getEpisode_no().equals("null")) {
            ((ContentViewHolder) _holder).txt_episode.setText("Eps. " + watchList.getDatas().get(poss).getEpisode_no());
        } else {
            ((ContentViewHolder) _holder).txt_episode.setText("");
        }

        ((ContentViewHolder) _holder).line.getLayoutParams().width = (int) (width_line * watchList.getDatas().get(poss).getLine());
        ((ContentViewHolder) _holder).txt_time.setText(Tools.convertSecondsToHMmSs(Long.parseLong(watchList.getDatas().get(poss).getDuration())));

        // The item's values are copied into final locals so the click handler built below captures
        // this item's data at bind time.
        final String video_id = watchList.getDatas().get(poss).getVideo_id();
        final String season = watchList.getDatas().get(poss).getSeason();
        final String parent_title = watchList.getDatas().get(poss).getParent_program_title();
        final String title = watchList.getDatas().get(poss).getTitle();
        final String content_id = watchList.getDatas().get(poss).getContent_id();
        final String program_id = watchList.getDatas().get(poss).getProgram_id();
        final String parent_id_ = watchList.getDatas().get(poss).getParent_program_id();
        final String slug_program = watchList.getDatas().get(poss).getProgram_slug();
        final String slug_content = watchList.getDatas().get(poss).getContent_slug();
        // Parsed with Long.parseLong, so a non-numeric last time throws NumberFormatException and
        // the bind fails.
        final long seek = Long.parseLong(watchList.getDatas().get(poss).getLast_time());
        final boolean isYoutube = watchList.getDatas().get(poss).isYoutube();
        final String youtube = watchList.getDatas().get(poss).getYoutube();
        ((ContentViewHolder) _holder).img_content.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The item's YouTube flag picks which detail activity opens; only the
                        // YouTube path also passes the youtube value.
                        if (isYoutube) {
                            goToDetailPageYouTubeActicity(
                                    video_id,
                                    season,
                                    parent_title,
                                    title,
                                    content_id,
                                    program_id,
                                    parent_id_,
                                    slug_program,
                                    slug_content,
                                    seek,
                                    youtube
                            );
                        } else {
                            goToDetailPageActicity(
                                    video_id,
                                    season,
                                    parent_title,
                                    title,
                                    content_id,
                                    program_id,
                                    parent_id_,
                                    slug_program,
                                    slug_content,
                                    seek
                            );
                        }
                    }
                }
        );
        ((ContentViewHolder) _holder).img_add_to_my_list.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Unlike the values captured above, the continue-watching id is read at
                        // tap time through poss, so it comes from whatever list watchList holds
                        // when the icon is tapped.
                        getAPI = GetAPI.getInstance(
                                context,
                                GetAPI.GET,
                                "https://api.streaming.example/v2_1/destroy-continue-watching/" + watchList.getDatas().get(poss).getContinue_watching_id()
                        );
                        getAPI.execute(
                                new GetAPIListener() {
                                    // Success and failure are ignored for the left item; the list
                                    // reloads from isDone either way.
                                    @Override
                                    public void isSuccess(String result) {

                                    }

                                    @Override
                                    public void isFailed(String reason) {

                                    }

                                    @Override
                                    public void isDone() {
                                        // Runs once the request ends, whatever its outcome, so the
                                        // removed entry disappears only after the reload the
                                        // listener triggers.
                                        refreshLayoutListener.refreshLayout();
                                    }
                                }
                        );
                    }
                }
        );

        // Index of the right-hand item. With 5 items, row 2 has poss 4 and poss2 5, which is not
        // below 5, so the right half is hidden.
        final int poss2 = poss + 1;
        // Visibility is set on both branches because holders are recycled; INVISIBLE rather than
        // GONE keeps the right half's space in the row.
        if (poss2 < watchList.getDatas().size()) {
            ((ContentViewHolder) _holder).lyt_second.setVisibility(View.VISIBLE);

            // The right-hand slot is bound exactly like the left one, using the second set of
            // views.
            Picasso.with(ZuluAplication.getInstance())
                    .load(watchList.getDatas().get(poss2).getImage_cover())
                    .placeholder(R.mipmap.default2)
                    .error(R.mipmap.default2)
                    .into(((ContentViewHolder) _holder).img_content2);
            ((ContentViewHolder) _holder).txt_description2.setText(watchList.getDatas().get(poss2).getTitle());
            ((ContentViewHolder) _holder).txt_title2.setText(watchList.getDatas().get(poss2).getParent_program_title());

            if (!watchList.getDatas().get(poss2).getEpisode_no().isEmpty() && !watchList.getDatas().get(poss2).getEpisode_no().equals("null")) {
                ((ContentViewHolder) _holder).txt_episode2.setText("Eps. " + watchList.getDatas().get(poss2).getEpisode_no());
            } else {
                ((ContentViewHolder) _holder).txt_episode2.setText("");
            }

            ((ContentViewHolder) _holder).line2.getLayoutParams().width = (int) (width_line * watchList.getDatas().get(poss2).getLine());
            ((ContentViewHolder) _holder).txt_time2.setText(Tools.convertSecondsToHMmSs(Long.parseLong(watchList.getDatas().get(poss2).getDuration())));

            final String video_id2 = watchList.getDatas().get(poss2).getVideo_id();
            final String season2 = watchList.getDatas().get(poss2).getSeason();
            final String parent_title2 = watchList.getDatas().get(poss2).getParent_program_title();
            final String title2 = watchList.getDatas().get(poss2).getTitle();
            final String content_id2 = watchList.getDatas().get(poss2).getContent_id();
            final String program_id2 = watchList.getDatas().get(poss2).getProgram_id();
            final String parent_id_2 = watchList.getDatas().get(poss2).getParent_program_id();
            final String slug_program2 = watchList.getDatas().get(poss2).getProgram_slug();
            final String slug_content2 = watchList.getDatas().get(poss2).getContent_slug();
            // Same parse as for the left item; a non-numeric value fails the bind.
            final long seek2 = Long.parseLong(watchList.getDatas().get(poss2).getLast_time());
            final boolean isYoutube2 = watchList.getDatas().get(poss2).isYoutube();
            final String youtube2 = watchList.getDatas().get(poss2).getYoutube();
            ((ContentViewHolder) _holder).img_content2.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (isYoutube2) {
                                goToDetailPageYouTubeActicity(
                                        video_id2,
                                        season2,
                                        parent_title2,
                                        title2,
                                        content_id2,
                                        program_id2,
                                        parent_id_2,
                                        slug_program2,
                                        slug_content2,
                                        seek2,
                                        youtube2
                                );
                            } else {
                                goToDetailPageActicity(
                                        video_id2,
                                        season2,
                                        parent_title2,
                                        title2,
                                        content_id2,
                                        program_id2,
                                        parent_id_2,
                                        slug_program2,
                                        slug_content2,
                                        seek2
                                );
                            }
                        }
                    }
            );
            ((ContentViewHolder) _holder).img_add_to_my_list2.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Same remove request as the left slot, built from the right item's
                            // continue-watching id read at tap time.
                            getAPI = GetAPI.getInstance(
                                    context,
                                    GetAPI.GET,
                                    "https://api.streaming.example/v2_1/destroy-continue-watching/" + watchList.getDatas().get(poss2).getContinue_watching_id()
                            );
                            getAPI.execute(
                                    new GetAPIListener() {
                                        @Override
                                        public void isSuccess(String result) {
                                            // The right slot logs the response and the failure
                                            // reason, which the left slot does not.
                                            Log.d("MACAYGOMOSSS", result);
                                        }

                                        @Override
                                        public void isFailed(String reason) {
                                            Log.d("MACAYGOMOSSS", reason);
                                        }

                                        @Override
                                        public void isDone() {
                                            refreshLayoutListener.refreshLayout();
                                        }
                                    }
                            );
                        }
                    }
            );
        } else {
            ((ContentViewHolder) _holder).lyt_second.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * OPEN NEW PAGE TO CONTENT DETAIL
     *
     * @param video_id
     * @param season
     * @param parent_title
     * @param title
     * @param content_id
     * @param program_id
     * @param parent_id
     * @param slug_program
     * @param slug_content
     */
    private void goToDetailPageActicity(
            String video_id,
            String season,
            String parent_title,
            String title,
            String content_id,
            String program_id,
            String parent_id,
            String slug_program,
            String slug_content,
            long seek
    ) {
        // Records an analytics event with category Menu, action Continue_Watching and the item
        // title as label; only this non-YouTube path sends it.
        GoogleAnalyticsHelper.getInstance(context).SendEventGoogleAnalytics(
                context,
                "Menu",
                "Continue_Watching",
                title
        );

        // Each value goes in as a string extra under its own key, except seek, which is a long
        // resume position.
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
        i.putExtra("seek", seek);
        context.startActivity(i);
    }


    /**
     * OPEN NEW PAGE TO YOUTUBE DETAIL
     *
     * @param video_id
     * @param season
     * @param parent_title
     * @param title
     * @param content_id
     * @param program_id
     * @param parent_id
     * @param slug_program
     * @param slug_content
     * @param youtube
     */
    private void goToDetailPageYouTubeActicity(
            String video_id,
            String season,
            String parent_title,
            String title,
            String content_id,
            String program_id,
            String parent_id,
            String slug_program,
            String slug_content,
            long seek,
            String youtube
    ) {
        // Carries the same extras as the regular detail page plus youtube; no analytics event is
        // sent on this path.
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
        i.putExtra("seek", seek);
        context.startActivity(i);
    }


    /**
     * GET ITEM COUNT
     * IS ZERO WHEN LIST DATA IS NULL
     *
     * @return
     */
    @Override
    public int getItemCount() {
        // Rows are half the item count rounded up, since each row holds two items: 5 items give 3
        // rows and 4 items give 2; a null list gives 0 rows.
        return watchList.getDatas() == null ? 0 :
                (watchList.getDatas().size() % 2 == 1) ? ((watchList.getDatas().size() + 1) / 2) :
                        (watchList.getDatas().size() / 2);
    }


    /**
     * REFRESH ALL LIST USING NEW DATA
     *
     * @param watchList
     */
    public void refreshLayout(WatchList watchList) {
        // Only the reference is replaced; notifyDataSetChanged re-binds every row from the new
        // list.
        this.watchList = watchList;
        notifyDataSetChanged();
    }


    /**
     * ADD MORE DATA TO LIST DATA
     *
     * @param watchList
     */
    public void loadMore(WatchList watchList) {
        // Appends into the current list object, so both lists must be non-null; row count is
        // recomputed from the new total, for example 5 items plus 3 become 8 items in 4 rows.
        this.watchList.getDatas().addAll(watchList.getDatas());
        notifyDataSetChanged();
    }


    /**
     * INNER CLASS CONTENT VIEW HOLDER
     */
    public class ContentViewHolder extends RecyclerView.ViewHolder {
        /**
         * The whole row view from the two-slot layout.
         */
        protected View view;
        /**
         * Left-hand cover image; its click opens the detail page.
         */
        protected ImageView img_content;
        protected TextView txt_title;
        protected TextView txt_description;
        protected TextView txt_episode;
        protected TextView txt_time;
        /**
         * Left-hand remove icon; its click sends the remove request.
         */
        protected ImageView img_add_to_my_list;
        protected FrameLayout lyt_play_mini;
        /**
         * Left-hand progress bar whose width is set from width_line.
         */
        protected View line;

        /**
         * The fields with a 2 suffix are the right-hand slot's counterparts of those above.
         */
        protected ImageView img_content2;
        protected TextView txt_title2;
        protected TextView txt_description2;
        protected TextView txt_episode2;
        protected TextView txt_time2;
        protected ImageView img_add_to_my_list2;
        protected FrameLayout lyt_play_mini2;
        protected View line2;
        /**
         * Container for the right-hand slot; its visibility is set on each bind depending on
         * whether a second item exists.
         */
        private LinearLayout lyt_second;


        /**
         * CONSTUCTOR
         * DECLARE ALL IDS HERE
         *
         * @param itemView
         */
        public ContentViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            // Views are looked up once per holder by id; an id missing from the layout leaves the
            // field null, and binding would then throw.
            img_content = (ImageView) itemView.findViewById(R.id.img_content);
            txt_title = (TextView) itemView.findViewById(R.id.txt_title);
            txt_description = (TextView) itemView.findViewById(R.id.txt_description);
            txt_episode = (TextView) itemView.findViewById(R.id.txt_episode);
            txt_time = (TextView) itemView.findViewById(R.id.txt_time);
            img_add_to_my_list = (ImageView) itemView.findViewById(R.id.img_add_to_my_list);
            lyt_play_mini = (FrameLayout) itemView.findViewById(R.id.lyt_play_mini);
            line = itemView.findViewById(R.id.line);

            img_content2 = (ImageView) itemView.findViewById(R.id.img_content2);
            txt_title2 = (TextView) itemView.findViewById(R.id.txt_title2);
            txt_description2 = (TextView) itemView.findViewById(R.id.txt_description2);
            txt_episode2 = (TextView) itemView.findViewById(R.id.txt_episode2);
            txt_time2 = (TextView) itemView.findViewById(R.id.txt_time2);
            img_add_to_my_list2 = (ImageView) itemView.findViewById(R.id.img_add_to_my_list2);
            lyt_play_mini2 = (FrameLayout) itemView.findViewById(R.id.lyt_play_mini2);
            line2 = itemView.findViewById(R.id.line2);
            lyt_second = (LinearLayout) itemView.findViewById(R.id.lyt_second);
        }
    }

    //Event OnClick
    public void setRefreshLayoutListener(RefreshLayoutListener refreshLayoutListener) {
        // Must be called before the remove icons are used, since the request callbacks call this
        // listener directly.
        this.refreshLayoutListener = refreshLayoutListener;
    }

}
