/*
 * Binds a list of MustSee items to home feed cards using the same layout and flow as
 * EspeciallyForYouAdapter, and adds an exclusive badge driven by isExclusive. Tapping the cover
 * opens either ProgramActivity or a YouTube or regular detail page, chosen from both_type and
 * isYoutube. The watch-list button logs an event tagged Tab_Must_See, then passes the item to
 * WatchListAction, whose callbacks update the string flag in the shared list and the button icon.
 * refresh swaps the list and redraws.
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
import app.talvilix.zulu_android.model.homepage.must_see.MustSee;
import app.talvilix.zulu_android.tools.watch_list.WatchListAction;
import app.talvilix.zulu_android.utils.PreferencesUtil;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class MustSeeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Backing list indexed by position in binds and click callbacks. refresh replaces it by
     * reference.
     */
    private ArrayList<MustSee> mustSees;
    /**
     * Episode badge prefix, for example "Episode 12" for episode_no "12".
     */
    private final String EPISODE = "Episode ";
    /**
     * Season label prefix with two spaces, giving "Season  1" for season "1".
     */
    private final  String SESSION = "Season  ";
    public MustSeeAdapter(Context context, ArrayList<MustSee>mustSees) {
        this.context = context;
        this.mustSees =  mustSees;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view =  LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_home_conten, parent, false);
        return new ContentViewHolder(view);
    }
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Both branches set visibility so a recycled holder never keeps a previous item's
        // exclusive badge.
        if(mustSees.get(position).isExclusive()){
            ((ContentViewHolder)holder).txt_exclusive.setVisibility(View.VISIBLE);
        }else{
            ((ContentViewHolder)holder).txt_exclusive.setVisibility(View.GONE);
        }
        // Cover loads asynchronously with the application context, falling back to default2 while
        // loading and on error.
        Picasso.with(ZuluAplication.getInstance()).load(mustSees.get(position).getImage_cover())
                .placeholder(R.mipmap.default2)
                .error(R.mipmap.default2)
                .into(((ContentViewHolder)holder).img_content);
        // The final copies let the tap listener capture this item's values as they were at bind
        // time.
        final String video_id = mustSees.get(position).getVideo_id();
        final String both_type = mustSees.get(position).getBoth_type();
        final String season = mustSees.get(position).getSeason();
        final String parent_title = mustSees.get(position).getParent_program_title();
        final String title = mustSees.get(position).getTitle();
        final String content_id = mustSees.get(position).getContent_id();
        final String program_id = mustSees.get(position).getProgram_id();
        final String parent_id_ = mustSees.get(position).getParent_program_id();
        final String  slug_program = mustSees.get(position).getProgram_slug();
        final String slug_content = mustSees.get(position).getContent_slug();
        final boolean isYoutube = mustSees.get(position).isYoutube();
        final String  youtube = mustSees.get(position).getYoutube();

        // The badge stays hidden for an empty string, "0" or the literal text "null". Any other
        // value, such as "4", is shown as "Episode 4".
        if(!mustSees.get(position).getEpisode_no().isEmpty() && !mustSees.get(position).getEpisode_no().equals("0") && !mustSees.get(position).getEpisode_no().equals("null")) {
            ((ContentViewHolder)holder).lyt_episode.setVisibility(View.VISIBLE);
            ((ContentViewHolder)holder).txt_episode.setText(EPISODE+mustSees.get(position).getEpisode_no());
        }else{
            ((ContentViewHolder)holder).lyt_episode.setVisibility(View.GONE);
        }
        // The season label is hidden under the same three conditions, checked in a different order
        // with the same result.
        if(!mustSees.get(position).getSeason().isEmpty() && !mustSees.get(position).getSeason().equals("null") && !mustSees.get(position).getSeason().equals("0")){
            ((ContentViewHolder)holder).txt_session.setVisibility(View.VISIBLE);
            ((ContentViewHolder)holder).txt_session.setText(SESSION+mustSees.get(position).getSeason());
        }else{
            ((ContentViewHolder)holder).txt_session.setVisibility(View.GONE);
        }

        ((ContentViewHolder)holder).txt_title.setText(mustSees.get(position).getParent_program_title());
        ((ContentViewHolder)holder).txt_sub_title.setText(Html.fromHtml(mustSees.get(position).getTitle()));
        ((ContentViewHolder)holder).img_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Anything not exactly "video" opens the program screen and records the parent
                // program id in preferences.
                if(!both_type.equals("video")){
                    goToProgramActivity(program_id);
                    PreferencesUtil.getInstance(context)
                            .setPROGRAM_ID_PARENT(mustSees.get(position).getParent_program_id());
                }else{
                    // Video items go to the YouTube detail page, which also receives the youtube
                    // extra, when isYoutube is set.
                    if(isYoutube){
                        goToDetailPageYouTubeActicity(video_id,season,parent_title,title,content_id,program_id,parent_id_ ,slug_program,slug_content,youtube);
                    }else{
                        goToDetailPageActicity(video_id,season,parent_title,title,content_id,program_id,parent_id_ ,slug_program,slug_content);
                    }
                }
            }
        });

        //cek from watchlist or not
        final String id;
        // Programs are tracked by program_id and videos by content_id, matching the tap routing
        // above.
        if(!both_type.equals("video")){
            id = program_id;
        }else{
            id = content_id;
        }
        // Only the string "true" selects the remove icon; "false" or any other text selects add.
        if(mustSees.get(position).getWatchlist().equals("true")){
            ((ContentViewHolder)holder).img_add_to_my_list.setImageResource(R.mipmap.ico_removemylist);
        }else{
            ((ContentViewHolder)holder).img_add_to_my_list.setImageResource(R.mipmap.ico_addtomylist);
        }
        ((ContentViewHolder)holder).img_add_to_my_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //GOOGLE ANALYTICS
                GoogleAnalyticsHelper.getInstance(context)
                        .SendEventGoogleAnalytics(context,"Tab_Must_See",title,"button_add_my_list");
                // Current flag, type and title are read from the list at tap time, so updates from
                // earlier callbacks are included.
                WatchListAction.getInstance(context).show(mustSees.get(position).getTitle(),
                        mustSees.get(position).getWatchlist(),
                        mustSees.get(position).getBoth_type(),
                        id,
                        new WatchListListener() {
                            @Override
                            public void doShomeThing(String watch_list) {
                                Log.d("HOme_ADAPTER",watch_list);
                                // Saves the returned value unchanged, then re-derives the icon
                                // with the same exact "true" comparison.
                                mustSees.get(position).setWatchlist(watch_list);
                                if(mustSees.get(position).getWatchlist().equals("true")){
                                    ((ContentViewHolder)holder).img_add_to_my_list.setImageResource(R.mipmap.ico_removemylist);
                                }else{
                                    ((ContentViewHolder)holder).img_add_to_my_list.setImageResource(R.mipmap.ico_addtomylist);
                                }
                            }
                            @Override
                            public void isFalse() {
                                // Forces the stored flag to "false" and the add icon together so
                                // the model and view agree.
                                mustSees.get(position).setWatchlist("false");
                                ((ContentViewHolder)holder).img_add_to_my_list.setImageResource(R.mipmap.ico_addtomylist);
                            }
                            @Override
                            public void isTrue() {
                                // Forces "true" and the remove icon, the mirror of isFalse.
                                mustSees.get(position).setWatchlist("true");
                                ((ContentViewHolder)holder).img_add_to_my_list.setImageResource(R.mipmap.ico_removemylist);
                            }
                        });
            }
        });

    }
    @Override
    public int getItemCount() {
        return mustSees.size();
    }

    /**
     * Caches this card's subviews. Unlike the other adapter's holder, it also looks up
     * txt_exclusive.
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
            img_content = (ImageView)itemView.findViewById(R.id.img_content);
            lyt_episode = (FrameLayout)itemView.findViewById(R.id.lyt_episode);
            txt_episode = (TextView)itemView.findViewById(R.id.txt_episode);
            txt_session = (TextView)itemView.findViewById(R.id.txt_session);
            txt_title = (TextView)itemView.findViewById(R.id.txt_title);
            txt_sub_title = (TextView)itemView.findViewById(R.id.txt_sub_title);
            img_add_to_my_list = (ImageView)itemView.findViewById(R.id.img_add_to_my_list);
            txt_exclusive = (TextView)itemView.findViewById(R.id.txt_exclusive);
        }
    }
    //GO TO DETAIL PAGE
    private void goToDetailPageActicity(String video_id, String season,String parent_title,String title,String content_id,String program_id,String parent_id,String slug_program,String slug_content){
        // Sends each argument under a fixed string key that the detail screen must read with the
        // same key.
        Intent i = new Intent(context, DetailPageActivity.class);
        i.putExtra("video_id",video_id);
        i.putExtra("season",season);
        i.putExtra("parent_title",parent_title);
        i.putExtra("title",title);
        i.putExtra("content_id",content_id);
        i.putExtra("program_id",program_id);
        i.putExtra("parent_id",parent_id);
        i.putExtra("slug_program",slug_program);
        i.putExtra("slug_content",slug_content);
        context.startActivity(i);
    }
    private void goToDetailPageYouTubeActicity(String video_id, String season,String parent_title,String title,String content_id,String program_id,String parent_id,String slug_program,String slug_content,String youtube){
        // Same nine extras as the regular detail page, plus "youtube".
        Intent i = new Intent(context, DetailPageYouTubeActivity.class);
        i.putExtra("video_id",video_id);
        i.putExtra("season",season);
        i.putExtra("parent_title",parent_title);
        i.putExtra("title",title);
        i.putExtra("content_id",content_id);
        i.putExtra("program_id",program_id);
        i.putExtra("parent_id",parent_id);
        i.putExtra("slug_program",slug_program);
        i.putExtra("slug_content",slug_content);
        i.putExtra("youtube",youtube);
        context.startActivity(i);
    }
    private void goToProgramActivity(String id){
        // Only program_id is passed as an extra; the parent id travels through preferences
        // instead.
        Intent i = new Intent(context,ProgramActivity.class);
        i.putExtra("program_id",id);
        context.startActivity(i);
    }

    // Refresh the Views with a new list
    public  void  refresh(ArrayList<MustSee> mustSees){
        // Swaps the reference and calls notifyDataSetChanged, which rebinds every visible row with
        // no per-item diff.
        this.mustSees = mustSees;
        notifyDataSetChanged();
    }
}
