/*
 * Shows the user's watch list. Each row has a cover, the parent program title, an episode label, a
 * play badge for video items and a remove button. Tapping a row whose both_type is "video" opens
 * the detail page, or its YouTube variant. Tapping any other row stores the parent program id in
 * preferences and opens the program page. The remove button hands the item's title, its type and
 * the chosen id to WatchListAction.getInstance5(...).show. When that dialog's listener calls
 * doShomeThing, the row at the bound position is removed and the list redrawn. loadMore appends
 * and refresh replaces the backing WatchList.
 */
package app.talvilix.zulu_android.adapter.profile;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.talvilix.zulu_android.R;
import app.talvilix.zulu_android.ZuluAplication;
import app.talvilix.zulu_android.activity.detail.DetailPageActivity;
import app.talvilix.zulu_android.activity.detail.DetailPageYouTubeActivity;
import app.talvilix.zulu_android.activity.program.ProgramActivity;
import app.talvilix.zulu_android.interface_zulu.WatchListListener;
import app.talvilix.zulu_android.model.watchlist.WatchList;
import app.talvilix.zulu_android.tools.watch_list.WatchListAction;
import app.talvilix.zulu_android.utils.PreferencesUtil;

import com.squareup.picasso.Picasso;

public class WatchListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;

    /**
     * Backs every row. getItemCount treats a null data list as empty, while binding and the
     * listeners index into it directly.
     */
    private WatchList watchList;

    public WatchListAdapter(Context context, WatchList watchList) {
        this.context = context;
        this.watchList = watchList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_watch_list, parent, false);
        return new ContentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // The bound position is copied for the listeners; it is the index at bind time, and the
        // listeners use it to read the item's type and title and to remove the row.
        final int poss = position;

        Picasso.with(ZuluAplication.getInstance())
                .load(watchList.getDatas().get(position).getImage_cover())
                .placeholder(R.mipmap.default2)
                .error(R.mipmap.default2)
                .into(((ContentViewHolder) holder).img_content);

        ((ContentViewHolder) holder).txt_title.setText(watchList.getDatas().get(position).getParent_program_title());

        // The label is blank when the episode number is "0", empty, or the literal string "null".
        // Example: "12" shows "Eps. 12".
        if (watchList.getDatas().get(position).getEpisode_no().equals("0") || watchList.getDatas().get(position).getEpisode_no().isEmpty() || watchList.getDatas().get(position).getEpisode_no().equals("null"))
            ((ContentViewHolder) holder).txt_episode.setText("");
        else
            ((ContentViewHolder) holder).txt_episode.setText("Eps. " + watchList.getDatas().get(position).getEpisode_no());

        // The play badge shows only when both_type is exactly "video", the same test the tap
        // handler uses to choose a player screen.
        if (!watchList.getDatas().get(position).getBoth_type().equals("video"))
            ((ContentViewHolder) holder).lyt_play_mini.setVisibility(View.GONE);
        else
            ((ContentViewHolder) holder).lyt_play_mini.setVisibility(View.VISIBLE);

        // These values are captured at bind time for the tap handler, mirroring the fields
        // MyActivityAdapter passes to the same detail screens.
        final String video_id = watchList.getDatas().get(position).getVideo_id();
        final String season = watchList.getDatas().get(position).getSeason();
        final String parent_title = watchList.getDatas().get(position).getParent_program_title();
        final String title = watchList.getDatas().get(position).getTitle();
        final String content_id = watchList.getDatas().get(position).getContent_id();
        final String program_id = watchList.getDatas().get(position).getProgram_id();
        final String parent_id_ = watchList.getDatas().get(position).getParent_program_id();
        final String slug_program = watchList.getDatas().get(position).getProgram_slug();
        final String slug_content = watchList.getDatas().get(position).getContent_slug();
        final boolean isYoutube = watchList.getDatas().get(position).isYoutube();
        final String youtube = watchList.getDatas().get(position).getYoutube();

        ((ContentViewHolder) holder).img_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // both_type is read again at tap time from the item at the bound index instead of
                // being captured.
                if (!watchList.getDatas().get(poss).getBoth_type().equals("video")) {
                    // The parent program id goes into preferences, because the intent built by
                    // goToProgramActivity carries only program_id.
                    PreferencesUtil.getInstance(context).setPROGRAM_ID_PARENT(parent_id_);
                    goToProgramActivity(program_id);
                } else {

                    if (isYoutube)
                        goToDetailPageYouTubeActicity(video_id, season, parent_title, title, content_id, program_id, parent_id_, slug_program, slug_content, youtube);
                    else
                        goToDetailPageActicity(video_id, season, parent_title, title, content_id, program_id, parent_id_, slug_program, slug_content);

                }

            }
        });

        // Picks the id sent with the remove action. Example: a video item sends its content_id,
        // and any other type sends its program_id.
        String id_ = content_id;

        if (!watchList.getDatas().get(poss).getBoth_type().equals("video"))
            id_ = program_id;

        // The remove icon is set only when getWatchlist() is null; otherwise the image keeps
        // whatever the row already shows.
        if (watchList.getDatas().get(poss).getWatchlist() == null) {
            ((ContentViewHolder) holder).img_add_to_my_list.setImageResource(R.mipmap.ico_removemylist);
        }

        final String finalId_ = id_;
        ((ContentViewHolder) holder).img_add_to_my_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Passes the item's title, the string "true", its both_type and the id chosen
                // above; the outcome comes back through the listener.
                WatchListAction.getInstance5(context).show(watchList.getDatas().get(poss).getTitle(), "true", watchList.getDatas().get(poss).getBoth_type(), finalId_, new WatchListListener() {

                    // Left empty here; only doShomeThing changes the adapter.
                    @Override
                    public void isTrue() {

                    }

                    // Also left empty, so the list stays as it is on this callback.
                    @Override
                    public void isFalse() {

                    }

                    // The string argument is not used; the callback just triggers removal of this
                    // row.
                    @Override
                    public void doShomeThing(String _watch_list) {

                        // watchList_ refers to the same object as watchList, so the removal
                        // changes the adapter's own list. Example: with 5 items, removing index 2
                        // leaves 4, and the former items 3 and 4 move to 2 and 3 once the rows are
                        // rebound.
                        WatchList watchList_ = watchList;
                        watchList_.getDatas().remove(poss);

                        watchList = watchList_;
                        notifyDataSetChanged();
                    }
                });


            }
        });

    }

    /**
     * Starts the detail page with nine extras, sending the item's parent program id under
     * "parent_id".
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
        context.startActivity(i);
    }

    /**
     * Sends the same nine extras as goToDetailPageActicity plus the item's youtube value.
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
     * The program page gets only program_id; the parent id travels through preferences, set just
     * before this call.
     */
    private void goToProgramActivity(String program_id) {
        Intent i = new Intent(context, ProgramActivity.class);
        i.putExtra("program_id", program_id);
        context.startActivity(i);
    }

    @Override
    public int getItemCount() {
        // Returns 0 when the data list is null, so the screen shows no rows instead of failing on
        // size().
        return watchList.getDatas() == null ? 0 : watchList.getDatas().size();
    }


    /**
     * Looks up each child view once per inflated row, so binding reuses the found views.
     */
    public class ContentViewHolder extends RecyclerView.ViewHolder {

        protected View view;

        protected ImageView img_content;
        protected TextView txt_title, txt_episode;
        protected ImageView img_add_to_my_list;

        protected FrameLayout lyt_play_mini;

        public ContentViewHolder(View itemView) {
            super(itemView);
            view = itemView;

            img_content = (ImageView) itemView.findViewById(R.id.img_content);
            txt_title = (TextView) itemView.findViewById(R.id.txt_title);
            txt_episode = (TextView) itemView.findViewById(R.id.txt_episode);
            img_add_to_my_list = (ImageView) itemView.findViewById(R.id.img_add_to_my_list);

            lyt_play_mini = (FrameLayout) itemView.findViewById(R.id.lyt_play_mini);
        }
    }

    /**
     * Appends the next page's items to the held list, then rebinds every row.
     */
    public void loadMore(WatchList watchList) {
        this.watchList.getDatas().addAll(watchList.getDatas());
        notifyDataSetChanged();
    }

    /**
     * Replaces the backing WatchList. Later loadMore calls and removals act on this new object.
     */
    public void refresh(WatchList watchList) {
        this.watchList = watchList;
        notifyDataSetChanged();
    }

}
