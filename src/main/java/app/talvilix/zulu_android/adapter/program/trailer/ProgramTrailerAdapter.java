/*
 * Shows trailer cover images from a Trailer list in a swipe-capable RecyclerView. A tap logs an
 * analytics event and opens a detail screen. Each bind copies the row's fields into finals that
 * the click listener captures. The listener then opens DetailPageYouTubeActivity when isYoutube is
 * set and DetailPageActivity otherwise, passing "0" as the season in both cases. refresh swaps in
 * a whole new Trailer, while loadMore appends a new page onto the current list, so loadMore needs
 * a Trailer with a non-null list already in place.
 */
package app.talvilix.zulu_android.adapter.program.trailer;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.talvilix.zulu_android.R;
import app.talvilix.zulu_android.ZuluAplication;
import app.talvilix.zulu_android.activity.detail.DetailPageActivity;
import app.talvilix.zulu_android.activity.detail.DetailPageYouTubeActivity;
import app.talvilix.zulu_android.helper.GoogleAnalyticsHelper;
import app.talvilix.zulu_android.model.trailer.Data;
import app.talvilix.zulu_android.model.trailer.Trailer;
import app.talvilix.zulu_android.utils.PreferencesUtil;

import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;
import com.squareup.picasso.Picasso;

public class ProgramTrailerAdapter extends RecyclerSwipeAdapter<RecyclerView.ViewHolder> {


    private Trailer trailer;
    private Context context;

    public ProgramTrailerAdapter(Trailer trailer, Context context) {
        this.trailer = trailer;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_program_trailer, parent, false);
        return new ContentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Uses the application context for loading. default2 is shown while the image loads and
        // again if it fails. Picasso drops an earlier pending request for the same ImageView, so a
        // recycled row does not end up with the previous row's cover.
        Picasso.with(ZuluAplication.getInstance()).load(trailer.getDatas().get(position).getImage_cover())
                .placeholder(R.mipmap.default2)
                .error(R.mipmap.default2)
                .into(((ContentViewHolder) holder).img_content);

        // The values are read at bind time, so a click opens the row as it was when bound, even if
        // the list is later replaced.
        final String video_id = trailer.getDatas().get(position).getVideo_id();
        final String parent_title = trailer.getDatas().get(position).getParent_program_title();
        final String title = trailer.getDatas().get(position).getTitle();
        final String content_id = trailer.getDatas().get(position).getContent_id();
        final String program_id = trailer.getDatas().get(position).getProgram_id();
        final String parent_id_ = trailer.getDatas().get(position).getParent_program_id();
        final String slug_program  = trailer.getDatas().get(position).getProgram_slug();
        final String slug_content = trailer.getDatas().get(position).getContent_slug();
        final boolean isYoutube = trailer.getDatas().get(position).isYoutube();
        final String youtube = trailer.getDatas().get(position).getYoutube();

        ((ContentViewHolder) holder).img_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Sends the stored program title, the fixed "Tab_Trailer" tag and this trailer's
                // title before navigating, so the event is logged whichever screen opens.
                GoogleAnalyticsHelper.getInstance(context).SendEventGoogleAnalytics(context,PreferencesUtil.getInstance(context).getPROGRAM_TITLE(),"Tab_Trailer",title);

                if (isYoutube){

                    // Trailer rows read no season, so the literal "0" fills the season extra for
                    // both screens.
                    goToDetailPageYouTubeActicity(video_id,"0",parent_title,title,content_id,program_id,parent_id_,slug_program,slug_content,youtube);

                }else {

                    goToDetailPageActicity(video_id,"0",parent_title,title,content_id,program_id,parent_id_,slug_program,slug_content);

                }


            }
        });

    }

    /**
     * Builds an explicit intent carrying nine string extras. The key names are the same ones
     * SearchAdapter uses when it opens this screen.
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
     * Same extras as the non-YouTube path, plus the row's "youtube" value for the YouTube detail
     * screen.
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

    @Override
    public int getItemCount() {
      // A Trailer whose list is null shows zero rows instead of failing on size().
      return trailer.getDatas() == null ? 0 :  trailer.getDatas().size();
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        // Every row gives the swipe library the same layout id, since all rows share one layout.
        return R.id.swipe;
    }

    public class ContentViewHolder extends RecyclerView.ViewHolder {


        protected ImageView img_content;

        public ContentViewHolder(View itemView) {
            super(itemView);

            img_content = (ImageView) itemView.findViewById(R.id.img_content);

        }
    }

    /**
     * Replaces the reference outright. The old list is no longer used, and every visible row is
     * rebound.
     */
    public void refresh(Trailer trailer){
        this.trailer = trailer;
        notifyDataSetChanged();
    }

    public void loadMore(Trailer trailer){
        // Adds the new page's items to the list already held, so 10 rows plus a page of 10 gives
        // 20. The whole data set is then signalled as changed, not just the added range.
        this.trailer.getDatas().addAll(trailer.getDatas());
        notifyDataSetChanged();
    }
}
