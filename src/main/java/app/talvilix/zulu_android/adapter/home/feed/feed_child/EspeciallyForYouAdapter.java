/*
 * Binds a list of MustSee items to home feed cards. Each card shows a cover image loaded with
 * Picasso, an exclusive badge, an optional episode badge and season label, the parent program
 * title and an HTML-rendered subtitle. Tapping the image opens the program screen or one of two
 * detail screens; which one depends on the item's both_type and isYoutube values. The watch-list
 * button logs an analytics event tagged Tab_Must_See and then calls WatchListAction; its callbacks
 * write the new "true" or "false" flag back into the shared list and swap the icon. refresh
 * replaces the list and redraws every row.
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
import app.talvilix.zulu_android.model.homepage.especially_for_you.EspeciallyForYou;
import app.talvilix.zulu_android.tools.watch_list.WatchListAction;
import app.talvilix.zulu_android.utils.PreferencesUtil;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class EspeciallyForYouAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Backing list read by index in every bind, click handler and watch-list callback. refresh
     * replaces this reference rather than adding to it.
     */
    private ArrayList<EspeciallyForYou> especiallyForYous;
    /**
     * Prefix for the episode badge text, so an episode_no of "3" is shown as "Episode 3".
     */
    private final String EPISODE = "Episode ";
    /**
     * Prefix for the season label. It contains two spaces, so a season of "2" is shown as "Season
     * 2".
     */
    private final  String SESSION = "Season  ";
    public EspeciallyForYouAdapter(Context context, ArrayList<EspeciallyForYou>especiallyForYous) {
        this.context = context;
        this.especiallyForYous =  especiallyForYous;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Uses the same card layout, adapter_home_conten, as MustSeeAdapter below. That layout
        // must contain every view id the ContentViewHolder looks up.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_home_conten, parent, false);
        return new ContentViewHolder(view);
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Loads the cover asynchronously using the application context. The default2 image is
        // shown while loading and also if the load fails.
        Picasso.with(ZuluAplication.getInstance()).load(especiallyForYous.get(position).getImage_cover())
                .placeholder(R.mipmap.default2)
                .error(R.mipmap.default2)
                .into(((ContentViewHolder)holder).img_content);
        // The item's fields are copied into final locals so the anonymous click listener can
        // capture them. They hold the item's values as of this bind.
        final String video_id = especiallyForYous.get(position).getVideo_id();
        final String both_type = especiallyForYous.get(position).getBoth_type();
        final String season = especiallyForYous.get(position).getSeason();
        final String parent_title = especiallyForYous.get(position).getParent_program_title();
        final String title = especiallyForYous.get(position).getTitle();
        final String content_id = especiallyForYous.get(position).getContent_id();
        final String program_id = especiallyForYous.get(position).getProgram_id();
        final String parent_id_ = especiallyForYous.get(position).getParent_program_id();
        final String  slug_program = especiallyForYous.get(position).getProgram_slug();
        final String slug_content = especiallyForYous.get(position).getContent_slug();
        final boolean isYoutube = especiallyForYous.get(position).isYoutube();
        final String  youtube = especiallyForYous.get(position).getYoutube();

        // The episode badge is shown only when episode_no is non-empty and is neither "0" nor the
        // literal text "null". For example, "0" hides it and "5" shows "Episode 5". The else
        // branch sets GONE because recycled holders may still show a previous item's badge.
        if(!especiallyForYous.get(position).getEpisode_no().isEmpty() && !especiallyForYous.get(position).getEpisode_no().equals("0") && !especiallyForYous.get(position).getEpisode_no().equals("null")) {
            ((ContentViewHolder)holder).lyt_episode.setVisibility(View.VISIBLE);
            ((ContentViewHolder)holder).txt_episode.setText(EPISODE+especiallyForYous.get(position).getEpisode_no());
        }else{
            ((ContentViewHolder)holder).lyt_episode.setVisibility(View.GONE);
        }
        // Season uses the same three exclusions. An empty string, "null" or "0" hides the label,
        // and any other value is appended to SESSION.
        if(!especiallyForYous.get(position).getSeason().isEmpty() && !especiallyForYous.get(position).getSeason().equals("null") && !especiallyForYous.get(position).getSeason().equals("0")){
            ((ContentViewHolder)holder).txt_session.setVisibility(View.VISIBLE);
            ((ContentViewHolder)holder).txt_session.setText(SESSION+especiallyForYous.get(position).getSeason());
        }else{
            ((ContentViewHolder)holder).txt_session.setVisibility(View.GONE);
        }

        ((ContentViewHolder)holder).txt_title.setText(especiallyForYous.get(position).getParent_program_title());
        ((ContentViewHolder)holder).txt_sub_title.setText(Html.fromHtml(especiallyForYous.get(position).getTitle()));
        ((ContentViewHolder)holder).img_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any both_type other than exactly "video" is treated as a program. It opens
                // ProgramActivity with program_id and stores the parent program id in preferences,
                // since ProgramActivity receives only one id as an extra.
                if(!both_type.equals("video")){
                    goToProgramActivity(program_id);
                    PreferencesUtil.getInstance(context)
                            .setPROGRAM_ID_PARENT(especiallyForYous.get(position).getParent_program_id());
                }else{
                    // Video items branch on isYoutube. The YouTube detail page also receives the
                    // youtube value; the regular detail page gets the same extras without it.
                    if(isYoutube){
                        goToDetailPageYouTubeActicity(video_id,season,parent_title,title,content_id,program_id,parent_id_ ,slug_program,slug_content,youtube);
                    }else{
                        goToDetailPageActicity(video_id,season,parent_title,title,content_id,program_id,parent_id_,slug_program,slug_content);
                    }

                }
            }
        });
        //cek from watchlist or not
        final String id;
        // The watch-list id follows the same split as the tap handler: program_id for programs and
        // content_id for videos.
        if(!both_type.equals("video")){
            id = program_id;
        }else{
            id = content_id;
        }

        // The watchlist flag is a string. Only the exact value "true" shows the remove icon; any
        // other value shows the add icon.
        if(especiallyForYous.get(position).getWatchlist().equals("true")){
            ((ContentViewHolder)holder).img_add_to_my_list.setImageResource(R.mipmap.ico_removemylist);
        }else{
            ((ContentViewHolder)holder).img_add_to_my_list.setImageResource(R.mipmap.ico_addtomylist);
        }
        ((ContentViewHolder)holder).img_add_to_my_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //GOOGLE ANALYTICS
                GoogleAnalyticsHelper.getInstance(context)
                        .SendEventGoogleAnalytics(context,"Tab_Special_Show",title,"button_add_my_list");
                // Reads the flag, type and title from the list at click time, not from the
                // bind-time locals. As a result, a state written by an earlier callback is passed
                // on the next tap.
                WatchListAction.getInstance(context).show(especiallyForYous.get(position).getTitle(),
                        especiallyForYous.get(position).getWatchlist(),
                        especiallyForYous.get(position).getBoth_type(),
                        id,
                        new WatchListListener() {
                            @Override
                            public void doShomeThing(String watch_list) {
                                // Stores the returned string as-is, then derives the icon with the
                                // same exact "true" test used while binding.
                                Log.d("HOme_ADAPTER",watch_list);
                                especiallyForYous.get(position).setWatchlist(watch_list);
                                if(especiallyForYous.get(position).getWatchlist().equals("true")){
                                    ((ContentViewHolder)holder).img_add_to_my_list.setImageResource(R.mipmap.ico_removemylist);
                                }else{
                                    ((ContentViewHolder)holder).img_add_to_my_list.setImageResource(R.mipmap.ico_addtomylist);
                                }
                            }
                            @Override
                            public void isFalse() {
                                // isFalse and isTrue set both the stored flag and the icon
                                // together. This keeps them matched, so a later rebind of this row
                                // shows the same state.
                                especiallyForYous.get(position).setWatchlist("false");
                                ((ContentViewHolder)holder).img_add_to_my_list.setImageResource(R.mipmap.ico_addtomylist);
                            }
                            @Override
                            public void isTrue() {
                                especiallyForYous.get(position).setWatchlist("true");
                                ((ContentViewHolder)holder).img_add_to_my_list.setImageResource(R.mipmap.ico_removemylist);
                            }
                        });
            }
        });
    }
    @Override
    public int getItemCount() {
        // The row count always follows whichever list the constructor or refresh last set.
        return especiallyForYous.size();
    }
    /**
     * Holds the card's subviews, which are looked up once when the view is inflated and reused on
     * every bind.
     */
    public class ContentViewHolder extends RecyclerView.ViewHolder {
        protected ImageView img_content;
        protected FrameLayout lyt_episode;
        protected TextView txt_episode;
        protected TextView txt_session;
        protected TextView txt_title;
        protected TextView txt_sub_title;
        protected ImageView img_add_to_my_list;

        public ContentViewHolder(View itemView) {
            super(itemView);
            img_content = (ImageView)itemView.findViewById(R.id.img_content);
            lyt_episode = (FrameLayout)itemView.findViewById(R.id.lyt_episode);
            txt_episode = (TextView)itemView.findViewById(R.id.txt_episode);
            txt_session = (TextView)itemView.findViewById(R.id.txt_session);
            txt_title = (TextView)itemView.findViewById(R.id.txt_title);
            txt_sub_title = (TextView)itemView.findViewById(R.id.txt_sub_title);
            img_add_to_my_list = (ImageView)itemView.findViewById(R.id.img_add_to_my_list);
        }
    }
    //GO TO DETAIL PAGE
    private void goToDetailPageActicity(String video_id, String season,String parent_title,String title,String content_id,String program_id,String parent_id,String slug_program,String slug_content){
        // Each value is sent under its own string key, and the opened screen has to read it back
        // under the same key.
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
        // Carries the same nine extras as the regular detail page plus "youtube".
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
        // The program screen receives only program_id. The tap handler passes the parent id
        // separately through preferences.
        Intent i = new Intent(context,ProgramActivity.class);
        i.putExtra("program_id",id);
        context.startActivity(i);
    }
    // Refresh the Views with a new list
    public  void  refresh(ArrayList<EspeciallyForYou> especiallyForYous){
        // The new list replaces the old reference. notifyDataSetChanged then rebinds all visible
        // rows without any item-level diffing.
        this.especiallyForYous = especiallyForYous;
        notifyDataSetChanged();
    }
}
