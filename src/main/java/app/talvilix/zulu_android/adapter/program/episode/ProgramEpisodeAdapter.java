/*
 * Binds an Episode's entries to swipeable RecyclerView rows, each of which can open its detail
 * page or change its watchlist membership. A bind loads the cover and shows the title, an "Episode
 * N" label and a formatted duration. It then colours the swipe-revealed watchlist panel and sets
 * the list icon from the entry's watchlist string. Two paths change that string: the swipe panel
 * calls storeWatchList or destroyWatchList, which send a GetAPI request and on success flip the
 * string and the panel colour, and the icon opens WatchListAction, whose callbacks write the
 * result back. loadMore appends a page and redraws.
 */
package app.talvilix.zulu_android.adapter.program.episode;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import app.talvilix.zulu_android.interface_zulu.WatchListListener;
import app.talvilix.zulu_android.model.program.episode.Data;
import app.talvilix.zulu_android.model.program.episode.Episode;
import app.talvilix.zulu_android.tools.Tools;
import app.talvilix.zulu_android.tools.watch_list.WatchListAction;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;
import com.squareup.picasso.Picasso;

/**
 * Rows come from the getDatas list of one Episode, indexed by adapter position in binds, click
 * handlers and request callbacks alike.
 */
public class ProgramEpisodeAdapter extends RecyclerSwipeAdapter<RecyclerView.ViewHolder> {

    private Episode episode;
    private Context context;
    /**
     * Holds the most recent watchlist request; each store or destroy call overwrites it before
     * executing.
     */
    private GetAPI getAPI;

    /**
     * The Context is used to start activities, read resource colours and reach the analytics, API
     * and watchlist singletons.
     */
    public ProgramEpisodeAdapter(Episode episode, Context context) {
        this.episode = episode;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row; the parent supplies its
        // layout params.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_program_episode, parent, false);
        return new ContentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        // The default2 mipmap shows while loading and on failure.
        Picasso.with(ZuluAplication.getInstance())
                .load(episode.getDatas().get(position).getImage_cover())
                .placeholder(R.mipmap.default2)
                .error(R.mipmap.default2)
                .into(((ContentViewHolder) holder).img_content);

        ((ContentViewHolder) holder).txt_title.setText(episode.getDatas().get(position).getTitle());

        // Episode numbers arrive as strings, and the literal texts "null" and "0" both mean no
        // number, which blanks the label. For "5" the label reads Episode 5.
        if (!episode.getDatas().get(position).getEpisode_no().equals("null")
                && !episode.getDatas().get(position).getEpisode_no().equals("0")) {
            ((ContentViewHolder) holder).txt_episode.setText(
                    "Episode "+episode.getDatas().get(position).getEpisode_no());
        } else {
            ((ContentViewHolder) holder).txt_episode.setText("");
        }

        // The exact text "false" gives the panel bg_add_tomylist_chose and any other value gives
        // bg_add_tomylist. storeWatchList and destroyWatchList set these same two colours on
        // success, so bind and request results agree.
        if (episode.getDatas().get(position).getWatchlist().equals("false")) {
            ((ContentViewHolder) holder).lyt_watch_list
                    .setBackgroundColor(context.getResources().getColor(R.color.bg_add_tomylist_chose));
        } else {
            ((ContentViewHolder) holder).lyt_watch_list
                    .setBackgroundColor(context.getResources().getColor(R.color.bg_add_tomylist));
        }

        // Duration is a count of seconds held as a string; the text "null" or an empty string
        // shows a dash. Otherwise Integer.parseInt converts it, so a non-numeric value throws
        // during bind; for example, "3725" reaches Tools.convertSecondsToHMmSs as 3725.
        if (!episode.getDatas().get(position).getDuration().equals("null")
                && !episode.getDatas().get(position).getDuration().isEmpty()) {
            ((ContentViewHolder) holder).txt_time.setText(
                    Tools.convertSecondsToHMmSs(
                            Integer.parseInt(
                                    episode.getDatas().get(position).getDuration())));
        } else {
            ((ContentViewHolder) holder).txt_time.setText("-");
        }

        // Copied into final locals so the anonymous listener can capture the values the entry had
        // at bind time.
        final String video_id = episode.getDatas().get(position).getVideo_id();
        final String season = episode.getDatas().get(position).getSeason();
        final String parent_title = episode.getDatas().get(position).getParent_program_title();
        final String title = episode.getDatas().get(position).getTitle();
        final String content_id = episode.getDatas().get(position).getContent_id();
        final String program_id = episode.getDatas().get(position).getProgram_id();
        final String program_title = episode.getDatas().get(position).getParent_program_title();
        final String parent_id_ = episode.getDatas().get(position).getParent_program_id();
        final String slug_program = episode.getDatas().get(position).getProgram_slug();
        final String slug_content = episode.getDatas().get(position).getContent_slug();
        final boolean isYoutube = episode.getDatas().get(position).isYoutube();
        final String youtube = episode.getDatas().get(position).getYoutube();

        ((ContentViewHolder) holder).img_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs the tap with the entry's parent program title, the Tab_Episode category and
                // the episode title.
                GoogleAnalyticsHelper.getInstance(context)
                        .SendEventGoogleAnalytics(context, program_title, "Tab_Episode", title);
                // The entry's own season is forwarded, and the youtube value goes only to the
                // YouTube detail page.
                if (isYoutube) {
                    goToDetailPageYouTubeActicity(video_id,
                            season,
                            parent_title,
                            title,
                            content_id,
                            program_id,
                            parent_id_,
                            slug_program,
                            slug_content,
                            youtube);
                } else {
                    goToDetailPageActicity(video_id,
                            season,
                            parent_title,
                            title,
                            content_id,
                            program_id,
                            parent_id_,
                            slug_program,
                            slug_content);
                }

            }
        });

        ((ContentViewHolder) holder).lyt_watch_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The model is read at click time, not at bind time: the exact text "false" adds
                // the item and any other value removes it.
                if (episode.getDatas().get(position).getWatchlist().equals("false")) {
                    storeWatchList(position,
                            ((ContentViewHolder) holder).swipeLayout,
                            ((ContentViewHolder) holder).lyt_watch_list,
                            episode.getDatas().get(position).getWatchlist());
                } else {
                    destroyWatchList(position,
                            ((ContentViewHolder) holder).swipeLayout,
                            ((ContentViewHolder) holder).lyt_watch_list,
                            episode.getDatas().get(position).getWatchlist());
                }

            }
        });

        // Content id passed to WatchListAction as the item to add or remove.
        final String id_ = content_id;

        // Only the exact text "true" selects the remove icon, so an entry can show the add icon
        // and the non-false panel colour together when its value is neither "true" nor "false".
        if (episode.getDatas().get(position).getWatchlist().equals("true")) {
            ((ContentViewHolder) holder).img_add_to_my_list
                    .setImageResource(R.mipmap.ico_removemylist);
        } else {
            ((ContentViewHolder) holder).img_add_to_my_list
                    .setImageResource(R.mipmap.ico_addtomylist);
        }

        ((ContentViewHolder) holder).img_add_to_my_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon tap is logged under the program title and Tab_Episode with a fixed
                // button label.
                GoogleAnalyticsHelper.getInstance(context)
                        .SendEventGoogleAnalytics(context,
                                program_title, "Tab_Episode", "button_add_my_list");
                // WatchListAction gets the entry's title, current watchlist string, both_type and
                // the content id, and answers through one of three callbacks that update the model
                // entry and this holder's icon.
                WatchListAction.getInstance2(context)
                        .show(episode.getDatas().get(position).getTitle(),
                                episode.getDatas().get(position).getWatchlist(),
                                episode.getDatas().get(position).getBoth_type(),
                                id_,
                                new WatchListListener() {
                                    @Override
                                    public void doShomeThing(String watch_list) {
                                        Log.d("HOme_ADAPTER", watch_list);
                                        // Writing the returned string into the model lets a later
                                        // bind, and the swipe panel's click test, see the new
                                        // state.
                                        episode.getDatas().get(position).setWatchlist(watch_list);

                                        if (episode.getDatas().get(position).getWatchlist().equals("true")) {
                                            ((ContentViewHolder) holder).img_add_to_my_list
                                                    .setImageResource(R.mipmap.ico_removemylist);
                                        } else {
                                            ((ContentViewHolder) holder).img_add_to_my_list
                                                    .setImageResource(R.mipmap.ico_addtomylist);
                                        }
                                    }

                                    @Override
                                    public void isFalse() {
                                        // Sets the state to "false" directly and shows the add
                                        // icon.
                                        episode.getDatas().get(position).setWatchlist("false");

                                        ((ContentViewHolder) holder).img_add_to_my_list
                                                .setImageResource(R.mipmap.ico_addtomylist);
                                    }

                                    @Override
                                    public void isTrue() {
                                        // Sets the state to "true" directly and shows the remove
                                        // icon.
                                        episode.getDatas().get(position).setWatchlist("true");

                                        ((ContentViewHolder) holder).img_add_to_my_list
                                                .setImageResource(R.mipmap.ico_removemylist);
                                    }
                                });

            }
        });





    }

    /**
     * Sends nine string extras under fixed keys to DetailPageActivity, which reads them by these
     * names.
     */
    private void goToDetailPageActicity(String video_id, String season,
                                        String parent_title,
                                        String title,
                                        String content_id,
                                        String program_id,
                                        String parent_id,
                                        String slug_program,
                                        String slug_content) {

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
     * Sends the same extras plus youtube to DetailPageYouTubeActivity.
     */
    private void goToDetailPageYouTubeActicity(String video_id,
                                               String season,
                                               String parent_title,
                                               String title,
                                               String content_id,
                                               String program_id,
                                               String parent_id,
                                               String slug_program,
                                               String slug_content,
                                               String youtube) {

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

    @Override
    public int getItemCount() {
        // Counts the entries directly, so the Episode must hold a non-null data list.
        return episode.getDatas().size();
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        // Every row uses the same swipe container id, the one the holder also looks up as
        // swipeLayout.
        return R.id.swipe;
    }

    /**
     * Looks up each row's views once when the row is inflated; an id missing from
     * adapter_program_episode leaves its field null.
     */
    public class ContentViewHolder extends RecyclerView.ViewHolder {
        protected SwipeLayout swipeLayout;
        protected ImageView img_content;
        protected TextView txt_title;
        protected TextView txt_episode;
        protected TextView txt_time;
        protected LinearLayout lyt_watch_list;
        protected ImageView img_watch_list;
        protected ImageView img_add_to_my_list;

        public ContentViewHolder(View itemView) {
            super(itemView);
            // This is the layout that storeWatchList and destroyWatchList close when their request
            // completes.
            swipeLayout = (SwipeLayout) itemView.findViewById(R.id.swipe);
            img_content = (ImageView) itemView.findViewById(R.id.img_content);
            txt_title = (TextView) itemView.findViewById(R.id.txt_title);
            txt_episode = (TextView) itemView.findViewById(R.id.txt_episode);
            txt_time = (TextView) itemView.findViewById(R.id.txt_time);
            lyt_watch_list = (LinearLayout) itemView.findViewById(R.id.lyt_watch_list);
            img_watch_list = (ImageView) itemView.findViewById(R.id.img_watch_list);
            img_add_to_my_list = (ImageView) itemView.findViewById(R.id.img_add_to_my_list);
        }
    }

    /**
     * Appends the page's entries to the existing list in place and redraws all rows; for example,
     * 12 rows plus a page of 12 gives 24.
     */
    public void loadMore(Episode episode) {
        this.episode.getDatas().addAll(episode.getDatas());
        notifyDataSetChanged();
    }

    /**
     * Asks GetAPI to issue a GET that adds the entry to the watchlist, keyed by the entry's getId
     * value rather than its content_id.
     */
    private void storeWatchList(final int position, final SwipeLayout swipeLayout, final LinearLayout lyt_watch_list, String watch_list) {
        getAPI = GetAPI.getInstance(context, GetAPI.GET, "https://api.streaming.example/v2_1/store-watch-list/CONTENT/"+episode.getDatas().get(position).getId());
        getAPI.execute(new GetAPIListener() {
            // Only success updates the model to "true" and switches the panel to the
            // bg_add_tomylist colour; the response body is not read.
            @Override
            public void isSuccess(String result) {
                lyt_watch_list
                        .setBackgroundColor(context.getResources().getColor(R.color.bg_add_tomylist));
                episode.getDatas().get(position).setWatchlist("true");
            }

            // On failure neither the model nor the panel changes, so the row keeps the state it
            // had before the tap.
            @Override
            public void isFailed(String reason) {

            }

            // Closing the swipe is left to isDone, outside the success branch.
            @Override
            public void isDone() {
                swipeLayout.close();
            }
        });
    }

    /**
     * Mirror of storeWatchList: a GET that removes the entry by its getId value.
     */
    private void destroyWatchList(final int position, final SwipeLayout swipeLayout, final LinearLayout lyt_watch_list, String watch_list) {
        getAPI = GetAPI.getInstance(context, GetAPI.GET, "https://api.streaming.example/v2_1/destroy-watch-list/CONTENT/"+episode.getDatas().get(position).getId());
        getAPI.execute(new GetAPIListener() {
            // Success sets the model to "false" and restores the bg_add_tomylist_chose colour,
            // matching the bind-time rule for "false".
            @Override
            public void isSuccess(String result) {
                lyt_watch_list
                        .setBackgroundColor(context.getResources().getColor(R.color.bg_add_tomylist_chose));
                episode.getDatas().get(position).setWatchlist("false");
            }

            // On failure the model and panel keep their current values.
            @Override
            public void isFailed(String reason) {

            }

            // As in storeWatchList, the swipe closes in isDone rather than in the success branch.
            @Override
            public void isDone() {
                swipeLayout.close();
            }
        });
    }

}
