/*
 * Shows search results with a cover, title, optional episode label, formatted duration and a
 * watch-list toggle icon, and opens a detail screen when the cover is tapped. The Search data
 * stays null until update() supplies it, so the list shows nothing until then, and loadMore
 * appends later pages into that same list. The watch-list icon follows each row's watchlist
 * string. Tapping it hands the row's title, flag, type and content id to WatchListAction, whose
 * callbacks write the new flag back into the row and redraw the icon on the holder captured at
 * bind. Navigation works as in ProgramTrailerAdapter, but each row's own season is passed and no
 * analytics event is sent.
 */
package app.talvilix.zulu_android.adapter.search;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.talvilix.zulu_android.R;
import app.talvilix.zulu_android.ZuluAplication;
import app.talvilix.zulu_android.activity.detail.DetailPageActivity;
import app.talvilix.zulu_android.activity.detail.DetailPageYouTubeActivity;
import app.talvilix.zulu_android.interface_zulu.WatchListListener;
import app.talvilix.zulu_android.model.search.Data;
import app.talvilix.zulu_android.model.search.Search;
import app.talvilix.zulu_android.tools.Tools;
import app.talvilix.zulu_android.tools.watch_list.WatchListAction;

import com.squareup.picasso.Picasso;

public class SearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Search search;
    private Context context;

    /**
     * The trailing space separates word and number, so episode "3" reads "Episode 3".
     */
    private final String EPISODE = "Episode ";

    public SearchAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_search, parent, false);
        return new ContentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        // Default2 stands in while the cover loads and if loading fails.
        Picasso.with(ZuluAplication.getInstance()).load(search.getDatas().get(position).getImage_cover())
                .placeholder(R.mipmap.default2)
                .error(R.mipmap.default2)
                .into(((ContentViewHolder) holder).img_content);

        // Shows the label only when the episode number is not "0", not the literal text "null" and
        // not empty. For example "3" gives "Episode 3", while "0" clears the label. The else
        // clears text a recycled holder may still show from an earlier row.
        if(!search.getDatas().get(position).getEpisode_no().equals("0")
                &&!search.getDatas().get(position).getEpisode_no().equals("null")
                && !search.getDatas().get(position).getEpisode_no().isEmpty()){
            ((ContentViewHolder) holder).txt_episode.setText(EPISODE+search.getDatas().get(position).getEpisode_no());
        }else {
            ((ContentViewHolder) holder).txt_episode.setText("");
        }

        ((ContentViewHolder) holder).txt_title.setText(search.getDatas().get(position).getTitle());

        // Duration is parsed as a whole number of seconds. A non-numeric value throws, is only
        // logged, and leaves txt_time with whatever text it already had.
        try {
            ((ContentViewHolder) holder).txt_time.setText(Tools.convertSecondsToHMmSs(Long.parseLong(search.getDatas().get(position).getDuration())));
        }catch (Exception e){
            Log.d("Error on Search"," : "+e);
        }

        // Copied into finals at bind time for the cover click listener, which opens the row as it
        // was when bound.
        final String video_id = search.getDatas().get(position).getVideo_id();
        final String season = search.getDatas().get(position).getSeason();
        final String parent_title = search.getDatas().get(position).getParent_program_title();
        final String title = search.getDatas().get(position).getTitle();
        final String content_id = search.getDatas().get(position).getContent_id();
        final String program_id = search.getDatas().get(position).getProgram_id();
        final String parent_id_ = search.getDatas().get(position).getParent_program_id();
        final String slug_program  = search.getDatas().get(position).getProgram_slug();
        final String slug_content = search.getDatas().get(position).getContent_slug();
        final boolean isYoutube = search.getDatas().get(position).isYoutube();
        final String youtube = search.getDatas().get(position).getYoutube();

        ((ContentViewHolder) holder).img_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (isYoutube){

                    goToDetailPageYouTubeActicity(video_id,season,parent_title,title,content_id,program_id,parent_id_,slug_program,slug_content,youtube);

                }else {

                    goToDetailPageActicity(video_id,season,parent_title,title,content_id,program_id,parent_id_,slug_program,slug_content);

                }

            }
        });

        // The content id doubles as the item id WatchListAction acts on.
        final  String id_ = content_id;

        // Only the exact string "true" shows the remove icon. "false", or any other value, shows
        // the add icon.
        if (search.getDatas().get(position).getWatchlist().equals("true")){
            ((ContentViewHolder) holder).img_add_to_my_list.setImageResource(R.mipmap.ico_removemylist);
        }else {
            ((ContentViewHolder) holder).img_add_to_my_list.setImageResource(R.mipmap.ico_addtomylist);
        }


        ((ContentViewHolder) holder).img_add_to_my_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Reads the row through position at click time rather than from the finals above,
                // so a flag changed by an earlier tap on this row is the one passed in.
                WatchListAction.getInstance4(context).show(search.getDatas().get(position).getTitle(),
                        search.getDatas().get(position).getWatchlist(),search.getDatas().get(position).getBoth_type(),id_, new WatchListListener() {
                    // Stores the flag string returned by WatchListAction, then picks the icon by
                    // the same "true" rule used at bind.
                    @Override
                    public void doShomeThing(String watch_list) {
                        Log.d("HOme_ADAPTER",watch_list);
                        search.getDatas().get(position).setWatchlist(watch_list);
                        if (search.getDatas().get(position).getWatchlist().equals("true")){
                            ((ContentViewHolder) holder).img_add_to_my_list.setImageResource(R.mipmap.ico_removemylist);
                        }else {
                            ((ContentViewHolder) holder).img_add_to_my_list.setImageResource(R.mipmap.ico_addtomylist);
                        }
                    }

                    // Forces the flag to "false" and shows the add icon, keeping the data and the
                    // icon in step.
                    @Override
                    public void isFalse() {
                        search.getDatas().get(position).setWatchlist("false");
                        ((ContentViewHolder) holder).img_add_to_my_list.setImageResource(R.mipmap.ico_addtomylist);
                    }

                    // Forces the flag to "true" and shows the remove icon.
                    @Override
                    public void isTrue() {
                        search.getDatas().get(position).setWatchlist("true");
                        ((ContentViewHolder) holder).img_add_to_my_list.setImageResource(R.mipmap.ico_removemylist);
                    }
                });
            }
        });


    }

    @Override
    public int getItemCount() {
        // Returns zero until update() has supplied data, since the search field starts null.
        return search !=null ? search.getDatas().size() : 0;
    }

    /**
     * Replaces the whole result set, for example for a new query, and rebinds every row.
     */
    public void update(Search search){
        this.search = search;
        notifyDataSetChanged();
    }

    /**
     * Appends into the list held by the current Search, so update() must have run first. A page of
     * 20 after 20 rows gives 40.
     */
    public void loadMore(Search search){
        this.search.getDatas().addAll(search.getDatas());
        notifyDataSetChanged();
    }

    /**
     * Intent extras match those ProgramTrailerAdapter sends, except that season carries the row's
     * value.
     */
    private void goToDetailPageActicity(String video_id,String season,String parent_title,String title,
                                        String content_id, String program_id,String parent_id,String slug_program,String slug_content){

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

    /**
     * Adds the "youtube" extra on top of the common set for the YouTube detail screen.
     */
    private void goToDetailPageYouTubeActicity(String video_id,String season,String parent_title,String title,
                                               String content_id, String program_id,String parent_id,String slug_program,String slug_content,
                                               String youtube){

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


    /**
     * Caches the five row views once, so each bind does not look them up again.
     */
    public class ContentViewHolder extends RecyclerView.ViewHolder {

        protected  ImageView img_content;
        protected TextView txt_title;
        protected TextView txt_episode;
        protected TextView txt_time;
        protected ImageView img_add_to_my_list;


        public ContentViewHolder(View itemView) {
            super(itemView);

            img_content = (ImageView) itemView.findViewById(R.id.img_content);
            txt_title = (TextView) itemView.findViewById(R.id.txt_title);
            txt_episode = (TextView) itemView.findViewById(R.id.txt_episode);
            txt_time = (TextView) itemView.findViewById(R.id.txt_time);
            img_add_to_my_list = (ImageView) itemView.findViewById(R.id.img_add_to_my_list);

        }
    }

}
