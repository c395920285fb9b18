/*
 * Feeds a RecyclerView with RecentlyAdded items using the same card layout: cover image, exclusive
 * badge, episode and season labels, title and HTML subtitle. ContentViewHolder caches a row's
 * views, and onBindViewHolder fills them and attaches a cover click and a watchlist click. The
 * cover click routes by both_type and the YouTube flag to ProgramActivity, the YouTube detail
 * screen or DetailPageActivity. The watchlist click opens WatchListAction, whose callbacks write
 * the new flag back to the item and its icon. Only the non-YouTube detail route also sends an
 * analytics event before it launches.
 */
package app.talvilix.zulu_android.adapter.home.feed.feed_child;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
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
import app.talvilix.zulu_android.helper.GoogleAnalyticsHelper;
import app.talvilix.zulu_android.interface_zulu.WatchListListener;
import app.talvilix.zulu_android.model.homepage.recently_add.RecentlyAdded;
import app.talvilix.zulu_android.tools.watch_list.WatchListAction;
import app.talvilix.zulu_android.utils.PreferencesUtil;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * The list is kept by reference, so watchlist flags set here change the caller's RecentlyAdded
 * objects and persist across rebinds of that list.
 */
public class RecentlyAddedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private ArrayList<RecentlyAdded> recentlyAddeds;

    /**
     * Prefixes are joined directly onto the raw values: episode "4" reads "Episode 4", season "1"
     * reads "Season  1".
     */
    private final String EPISODE = "Episode ";
    private final String SESSION = "Season  ";

    public RecentlyAddedAdapter(Context context, ArrayList<RecentlyAdded> recentlyAddeds) {
        this.context = context;
        this.recentlyAddeds = recentlyAddeds;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // One layout serves every row whatever the viewType; attachToRoot stays false because
        // RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_home_conten, parent, false);
        return new ContentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        // Both branches set visibility so a recycled holder drops the last item's state. Below, an
        // episode of "", "0" or "null" hides its badge, but the season test has no "0" case, so
        // season "0" still shows as "Season  0". Those getters must return non-null strings.
        if (recentlyAddeds.get(position).isExclusive()) {
            ((ContentViewHolder) holder).txt_exclusive.setVisibility(View.VISIBLE);
        } else {
            ((ContentViewHolder) holder).txt_exclusive.setVisibility(View.GONE);
        }//end if

        //load image
        Picasso.with(ZuluAplication.getInstance()).load(recentlyAddeds.get(position).getImage_cover())
                .placeholder(R.mipmap.default2)
                .error(R.mipmap.default2)
                .into(((ContentViewHolder) holder).img_content);

        //check empty episode
        if (recentlyAddeds.get(position).getEpisode_no().isEmpty() || recentlyAddeds.get(position).getEpisode_no().equals("0") || recentlyAddeds.get(position).getEpisode_no().equals("null")) {
            ((ContentViewHolder) holder).lyt_episode.setVisibility(View.GONE);
        } else {
            ((ContentViewHolder) holder).lyt_episode.setVisibility(View.VISIBLE);
            ((ContentViewHolder) holder).txt_episode.setText(EPISODE + recentlyAddeds.get(position).getEpisode_no());
        }//end if

        //chak empty season
        if (recentlyAddeds.get(position).getSeason().isEmpty() || recentlyAddeds.get(position).getSeason().equals("null")) {
            ((ContentViewHolder) holder).txt_session.setVisibility(View.GONE);
        } else {
            ((ContentViewHolder) holder).txt_session.setVisibility(View.VISIBLE);
            ((ContentViewHolder) holder).txt_session.setText(SESSION + recentlyAddeds.get(position).getSeason());
        }//end if

        //set
        ((ContentViewHolder) holder).txt_title.setText(recentlyAddeds.get(position).getParent_program_title());
        ((ContentViewHolder) holder).txt_sub_title.setText(Html.fromHtml(recentlyAddeds.get(position).getTitle()));

        // Finals let the anonymous listeners capture these bind-time values; later edits to the
        // item are not seen by the cover click.
        final String video_id = recentlyAddeds.get(position).getVideo_id();
        final String season = recentlyAddeds.get(position).getSeason();
        final String parent_title = recentlyAddeds.get(position).getParent_program_title();
        final String title = recentlyAddeds.get(position).getTitle();
        final String content_id = recentlyAddeds.get(position).getContent_id();
        final String program_id = recentlyAddeds.get(position).getProgram_id();
        final String parent_id_ = recentlyAddeds.get(position).getParent_program_id();
        final String slug_program = recentlyAddeds.get(position).getProgram_slug();
        final String slug_content = recentlyAddeds.get(position).getContent_slug();
        final boolean isYoutube = recentlyAddeds.get(position).isYoutube();
        final String youtube = recentlyAddeds.get(position).getYoutube();
        final String boothType = recentlyAddeds.get(position).getBoth_type();

        //listener
        ((ContentViewHolder) holder).img_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Anything other than exactly "video" is treated as a program. The parent id
                // captured at bind is saved to preferences first, then ProgramActivity opens with
                // program_id.
                if (!boothType.equals("video")) {
                    //save parent program id
                    PreferencesUtil.getInstance(context).setPROGRAM_ID_PARENT(parent_id_);
                    goToProgramActivity(program_id);
                } else {
                    /** check if video youtube or not **/
                    if (isYoutube) {
                        // YouTube videos go to the YouTube detail screen with the extra youtube
                        // field; other videos go through goToDetailPageActicity, which also logs
                        // analytics.
                        goToDetailPageYouTubeActicity(video_id, season, parent_title, title, content_id, program_id, parent_id_, slug_program, slug_content, youtube);
                    } else {
                        goToDetailPageActicity(video_id, season, parent_title, title, content_id, program_id, parent_id_, slug_program, slug_content);
                    }//end if
                }//end if
            }
        });


        // The flag is a string; only exact "true" shows the remove icon, any other value shows the
        // add icon.
        if (recentlyAddeds.get(position).getWatchlist().equals("true")) {
            ((ContentViewHolder) holder).img_add_to_my_list.setImageResource(R.mipmap.ico_removemylist);
        } else {
            ((ContentViewHolder) holder).img_add_to_my_list.setImageResource(R.mipmap.ico_addtomylist);
        }//end if
        ((ContentViewHolder) holder).img_add_to_my_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap is logged under Tab_Recently_Added with the captured title.
                // WatchListAction then receives the item's current title, flag and type, with
                // content_id as the id for programs and videos alike.
                GoogleAnalyticsHelper.getInstance(context).SendEventGoogleAnalytics(context, "Tab_Recently_Added", title, "button_add_my_list");
                WatchListAction.getInstance(context).show(recentlyAddeds.get(position).getTitle(), recentlyAddeds.get(position).getWatchlist(), recentlyAddeds.get(position).getBoth_type(), recentlyAddeds.get(position).getContent_id(), new WatchListListener() {
                    @Override
                    public void doShomeThing(String watch_list) {
                        // Receives the new flag as text, stores it on the item, then redraws the
                        // icon with the same "true" test used when binding.
                        Log.d("HOme_ADAPTER",watch_list);
                        recentlyAddeds.get(position).setWatchlist(watch_list);
                        if (recentlyAddeds.get(position).getWatchlist().equals("true")) {
                            ((ContentViewHolder) holder).img_add_to_my_list.setImageResource(R.mipmap.ico_removemylist);
                        } else {
                            ((ContentViewHolder) holder).img_add_to_my_list.setImageResource(R.mipmap.ico_addtomylist);
                        }//end if
                    }

                    @Override
                    public void isTrue() {
                        // isTrue and isFalse set the flag outright, updating the model before the
                        // icon so a rebind matches. Both write to the holder and position captured
                        // at bind.
                        recentlyAddeds.get(position).setWatchlist("true");
                        ((ContentViewHolder) holder).img_add_to_my_list.setImageResource(R.mipmap.ico_removemylist);
                    }

                    @Override
                    public void isFalse() {
                        recentlyAddeds.get(position).setWatchlist("false");
                        ((ContentViewHolder) holder).img_add_to_my_list.setImageResource(R.mipmap.ico_addtomylist);
                    }
                });
            }
        });
    }

    @Override
    public int getItemCount() {
        // Follows whichever list refresh last assigned.
        return recentlyAddeds.size();
    }

    private void goToDetailPageActicity(String video_id, String season, String parent_title, String title, String content_id, String program_id, String parent_id, String slug_program, String slug_content) {
        // Sends a Tab_Recently_Added / Continue_Watching event labelled with the title before
        // building the Intent, so each non-YouTube video tap is counted once per launch.
        GoogleAnalyticsHelper.getInstance(context).SendEventGoogleAnalytics(context, "Tab_Recently_Added", "Continue_Watching", title);
        // Key names here are the only link to whatever reads the Intent; renaming one needs a
        // matching change on that side.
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
     * Same extras as the non-YouTube route plus youtube, without the analytics event.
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
     * Only program_id goes in the Intent; the parent id reaches the next screen through
     * PreferencesUtil, written by the cover click.
     */
    private void goToProgramActivity(String id) {
        Intent i = new Intent(context, ProgramActivity.class);
        i.putExtra("program_id", id);
        context.startActivity(i);
    }

    public void refresh(ArrayList<RecentlyAdded> recentlyAddeds) {
        // Stores the new reference and rebinds every visible row. Positions held by still-open
        // watchlist callbacks then index into this new list.
        this.recentlyAddeds = recentlyAddeds;
        notifyDataSetChanged();
    }

    /**
     * Each child view is found once per inflated row and reused by later binds. The casts assume
     * the layout holds these ids with these view types, lyt_episode being a FrameLayout.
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

        public ContentViewHolder(View itemView) {
            super(itemView);
            img_content = (ImageView) itemView.findViewById(R.id.img_content);
            lyt_episode = (FrameLayout) itemView.findViewById(R.id.lyt_episode);
            txt_episode = (TextView) itemView.findViewById(R.id.txt_episode);
            txt_session = (TextView) itemView.findViewById(R.id.txt_session);
            txt_title = (TextView) itemView.findViewById(R.id.txt_title);
            txt_sub_title = (TextView) itemView.findViewById(R.id.txt_sub_title);
            img_add_to_my_list = (ImageView) itemView.findViewById(R.id.img_add_to_my_list);
            txt_exclusive = (TextView) itemView.findViewById(R.id.txt_exclusive);
        }
    }
}
