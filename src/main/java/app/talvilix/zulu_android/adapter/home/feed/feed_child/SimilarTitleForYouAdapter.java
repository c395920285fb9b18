/*
 * Binds a list of SimilarTitleForYou items to cards inflated from adapter_home_conten. Each card
 * shows a cover image, optional episode and season labels, a title, a subtitle and a watch-list
 * toggle. In onBindViewHolder the cover's click listener routes by both_type: any value other than
 * "video" opens ProgramActivity, and a video opens DetailPageYouTubeActivity or DetailPageActivity
 * depending on isYoutube, passing the item's fields as intent extras. The watch-list icon follows
 * the item's string flag and is changed through WatchListAction. Its callbacks write the new state
 * back into the same list entry, so later binds show it. refresh swaps in a new list and redraws
 * every row.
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
import app.talvilix.zulu_android.interface_zulu.WatchListListener;
import app.talvilix.zulu_android.model.homepage.similar_title_for_you.SimilarTitleForYou;
import app.talvilix.zulu_android.tools.watch_list.WatchListAction;
import app.talvilix.zulu_android.utils.PreferencesUtil;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class SimilarTitleForYouAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Prefix for the episode label; an episode_no of "3" is shown as "Episode 3".
     */
    private final String EPISODE = "Episode ";
    /**
     * Prefix for the season label, joined directly to the season string with no further spacing
     * added.
     */
    private final String SESSION = "Season  ";
    private Context context;
    /**
     * Held by reference rather than copied, because the click callbacks write watch-list state
     * back into these entries; refresh replaces the whole reference.
     */
    private ArrayList<SimilarTitleForYou> similarTitleForYous;
    public SimilarTitleForYouAdapter(Context context, ArrayList<SimilarTitleForYou> similarTitleForYous){
        this.context = context;
        this.similarTitleForYous = similarTitleForYous;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the item view to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_home_conten, parent, false);
        return new ContentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The default2 image is shown while the cover loads and also stays in place if the load
        // fails.
        Picasso.with(ZuluAplication.getInstance())
                .load(similarTitleForYous.get(position).getImage_cover())
                .placeholder(R.mipmap.default2)
                .error(R.mipmap.default2)
                .into(((ContentViewHolder) holder).img_content);

        // These values are copied into final locals so the anonymous click listener can capture
        // them; they reflect the item as it was at this bind.
        final String video_id                       = similarTitleForYous.get(position).getVideo_id();
        final String both_type                      = similarTitleForYous.get(position).getBoth_type();
        final String season                         = similarTitleForYous.get(position).getSeason();
        final String parent_title                   = similarTitleForYous.get(position).getParent_program_title();
        final String title                          = similarTitleForYous.get(position).getTitle();
        final String content_id                     = similarTitleForYous.get(position).getContent_id();
        final String program_id                     = similarTitleForYous.get(position).getProgram_id();
        final String parent_id_                     = similarTitleForYous.get(position).getParent_program_id();
        final String slug_program                   = similarTitleForYous.get(position).getProgram_slug();
        final String slug_content                   = similarTitleForYous.get(position).getContent_slug();
        final boolean isYoutube                     = similarTitleForYous.get(position).isYoutube();
        final String youtube                        = similarTitleForYous.get(position).getYoutube();

        // The episode label is shown only for a real number: an empty string, "0" or the literal
        // text "null" hides the whole lyt_episode frame. Both branches set the visibility because
        // a recycled holder may still carry the previous item's state.
        if(!similarTitleForYous.get(position).getEpisode_no().isEmpty() &&
                !similarTitleForYous.get(position).getEpisode_no().equals("0") &&
                !similarTitleForYous.get(position).getEpisode_no().equals("null")){
            ((ContentViewHolder) holder).lyt_episode.setVisibility(View.VISIBLE);
            ((ContentViewHolder) holder).txt_episode.setText(EPISODE+similarTitleForYous.get(position).getEpisode_no());
        } else {
            ((ContentViewHolder) holder).lyt_episode.setVisibility(View.GONE);
        }

        // Same rule as the episode label: an empty string, "null" or "0" hides the season text.
        // Any other value, such as "2", is shown after the SESSION prefix.
        if(!similarTitleForYous.get(position).getSeason().isEmpty() &&
                !similarTitleForYous.get(position).getSeason().equals("null") &&
                !similarTitleForYous.get(position).getSeason().equals("0")){
            ((ContentViewHolder) holder).txt_session.setVisibility(View.VISIBLE);
            ((ContentViewHolder) holder).txt_session.setText(SESSION + similarTitleForYous.get(position).getSeason() );
        } else {
            ((ContentViewHolder) holder).txt_session.setVisibility(View.GONE);
        }

        ((ContentViewHolder) holder).txt_title.setText(similarTitleForYous.get(position).getParent_program_title());
        ((ContentViewHolder) holder).txt_sub_title.setText(Html.fromHtml(similarTitleForYous.get(position).getTitle()));

        ((ContentViewHolder) holder).img_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the exact string "video" counts as a video; an empty or unknown both_type
                // is treated as a program.
                if(!both_type.equals("video")){
                    // The parent program id goes into the shared PreferencesUtil instance, since
                    // goToProgramActivity passes only program_id as an extra.
                    PreferencesUtil.getInstance(context).setPROGRAM_ID_PARENT(similarTitleForYous.get(position).getParent_program_id());
                    goToProgramActivity(program_id);
                } else {
                    // Both detail screens get the same nine extras, and the YouTube screen
                    // additionally gets the youtube value.
                    if(isYoutube){
                        goToDetailPageYouTubeActicity( video_id,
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
                        goToDetailPageActicity( video_id,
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
            }
        });

        // The watch-list id follows the same split as the click routing: program_id for non-video
        // items and content_id for videos.
        final String id_ ;
        if(!both_type.equals("video")){
            id_ = program_id;
        } else {
            id_ = content_id;
        }

        // Only the exact string "true" shows the remove icon; any other stored value shows the add
        // icon.
        if(similarTitleForYous.get(position).getWatchlist().equals("true")){
            ((ContentViewHolder) holder).img_add_to_my_list.setImageResource(R.mipmap.ico_removemylist);
        } else {
            ((ContentViewHolder) holder).img_add_to_my_list.setImageResource(R.mipmap.ico_addtomylist);
        }
        ((ContentViewHolder) holder).img_add_to_my_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands the item's title, current flag, both_type and id_ to WatchListAction
                // together with a listener. Each callback updates the list entry first and then
                // the icon on this holder, so the new state survives a later rebind.
                WatchListAction.getInstance(context).show(similarTitleForYous.get(position).getTitle(), similarTitleForYous.get(position).getWatchlist(), similarTitleForYous.get(position).getBoth_type(), id_, new WatchListListener() {
                    @Override
                    public void doShomeThing(String watch_list) {
                        Log.d("HOme_ADAPTER", watch_list);
                        // Stores whatever string the callback delivers; the icon check then
                        // compares it to "true" in the same way the bind code does.
                        similarTitleForYous.get(position).setWatchlist(watch_list);
                        if(similarTitleForYous.get(position).getWatchlist().equals("true")){
                            ((ContentViewHolder) holder).img_add_to_my_list.setImageResource(R.mipmap.ico_removemylist);
                        } else {
                            ((ContentViewHolder) holder).img_add_to_my_list.setImageResource(R.mipmap.ico_addtomylist);
                        }
                    }

                    @Override
                    public void isFalse() {
                        // Forces the flag to "false" and shows the add icon, whatever the previous
                        // state was.
                        similarTitleForYous.get(position).setWatchlist("false");
                        ((ContentViewHolder) holder).img_add_to_my_list.setImageResource(R.mipmap.ico_addtomylist);
                    }

                    @Override
                    public void isTrue() {
                        // Forces the flag to "true" and shows the remove icon.
                        similarTitleForYous.get(position).setWatchlist("true");
                        ((ContentViewHolder) holder).img_add_to_my_list.setImageResource(R.mipmap.ico_removemylist);
                    }
                });
            }
        });
    }

    @Override
    public int getItemCount() {
        // Reports the size of the current list, so after refresh the new list's size applies.
        return similarTitleForYous.size();
    }

    /**
     * An inner class that looks up each view once per inflated item, so binding does not search
     * the layout again.
     */
    public class ContentViewHolder extends RecyclerView.ViewHolder{
        protected ImageView img_content;
        protected FrameLayout lyt_episode;
        protected TextView txt_episode;
        protected TextView txt_session;
        protected TextView txt_title;
        protected TextView txt_sub_title;
        protected ImageView img_add_to_my_list;

        public ContentViewHolder(View itemView) {
            super(itemView);
            img_content = (ImageView) itemView.findViewById(R.id.img_content);
            lyt_episode = (FrameLayout) itemView.findViewById(R.id.lyt_episode);
            txt_episode = (TextView) itemView.findViewById(R.id.txt_episode);
            txt_session = (TextView) itemView.findViewById(R.id.txt_session);
            txt_title = (TextView) itemView.findViewById(R.id.txt_title);
            txt_sub_title = (TextView) itemView.findViewById(R.id.txt_sub_title);
            img_add_to_my_list = (ImageView) itemView.findViewById(R.id.img_add_to_my_list);

        }
    }

    private void goToDetailPageActicity(String video_id,
                                        String season,
                                        String parent_title,
                                        String title,
                                        String content_id,
                                        String program_id,
                                        String parent_id,
                                        String slug_program,
                                        String slug_content
    ){
        // Each extra is stored under a fixed string key, and the receiving screen has to read the
        // same key names.
        Intent i = new Intent( context, DetailPageActivity.class );
        i.putExtra( "video_id", video_id);
        i.putExtra( "season", season);
        i.putExtra( "parent_title", parent_title);
        i.putExtra( "title", title);
        i.putExtra( "content_id", content_id);
        i.putExtra( "program_id", program_id);
        i.putExtra( "parent_id" , parent_id);
        i.putExtra( "slug_program", slug_program);
        i.putExtra( "slug_content", slug_content);
        context.startActivity( i );
    }

    private void goToDetailPageYouTubeActicity(String video_id,
                                        String season,
                                        String parent_title,
                                        String title,
                                        String content_id,
                                        String program_id,
                                        String parent_id,
                                        String slug_program,
                                        String slug_content,
                                        String youtube
    ){
        // Builds the same extras as goToDetailPageActicity, with the extra "youtube" key added at
        // the end.
        Intent i = new Intent( context, DetailPageYouTubeActivity.class );
        i.putExtra( "video_id", video_id);
        i.putExtra( "season", season);
        i.putExtra( "parent_title", parent_title);
        i.putExtra( "title", title);
        i.putExtra( "content_id", content_id);
        i.putExtra( "program_id", program_id);
        i.putExtra( "parent_id" , parent_id);
        i.putExtra( "slug_program", slug_program);
        i.putExtra( "slug_content", slug_content);
        i.putExtra( "youtube", youtube);
        context.startActivity( i );
    }


    private void goToProgramActivity(String program_id){
        // Only program_id travels in the intent; the parent program id is stored by the caller in
        // PreferencesUtil.
        Intent i = new Intent(context, ProgramActivity.class);
        i.putExtra( "program_id", program_id);
        context.startActivity( i );
    }

    public void refresh(ArrayList<SimilarTitleForYou> similarTitleForYous){
        // Replaces the list reference and calls notifyDataSetChanged, which rebinds every visible
        // row without item animations.
        this.similarTitleForYous = similarTitleForYous;
        notifyDataSetChanged();
    }
}
