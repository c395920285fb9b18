/*
 * Lists titles as cover cards in a RecyclerView. Each card shows a title, an exclusive tag, and a
 * season tag that appears only for a usable season value. Tapping a card's image opens either the
 * program page or one of two detail screens, chosen from the item's type and YouTube flag, and
 * passes the item's fields as Intent extras. The list is held by reference and swapped whole by
 * refresh, which rebinds every card. previousPosition carries the last bound position from one
 * bind to the next to pick the slide direction.
 */
package app.talvilix.zulu_android.adapter.home.feed.feed_child.head_line;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.talvilix.zulu_android.R;
import app.talvilix.zulu_android.ZuluAplication;
import app.talvilix.zulu_android.activity.detail.DetailPageActivity;
import app.talvilix.zulu_android.activity.detail.DetailPageYouTubeActivity;
import app.talvilix.zulu_android.activity.program.ProgramActivity;
import app.talvilix.zulu_android.model.homepage.homepagechild.Data;
import app.talvilix.zulu_android.utils.PreferencesUtil;
import app.talvilix.zulu_android.utils.animation.AnimationUtil;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class SimilarTitleForYouAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private Context context;
    private final String EPISODE = "Episode ";
    /**
     * The season label is this prefix followed by the season value, and the spaces are part of the
     * shown text.
     */
    private final String SESSION = "Season  ";
    /**
     * Held by reference, not copied. refresh replaces it with another list.
     */
    private ArrayList<Data> newrelease;

    public SimilarTitleForYouAdapter(Context context, ArrayList<Data> newrelease) {
        this.context = context;
        this.newrelease = newrelease;
    }
    /**
     * Position of the last bound card, shared across all binds. It is compared with the next bound
     * position to pick the slide direction.
     */
    private int previousPosition = 0;


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.adapter_similar_title, parent, false);
        return new SimilarTitleForYouAdapter.ContentViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The cover loads asynchronously. The default picture shows while it loads and stays if
        // loading fails.
        Picasso.with(ZuluAplication.getInstance()).load(newrelease.get(position).getImage_cover())
                .placeholder(R.mipmap.default2)
                .error(R.mipmap.default2)
                .into(((ContentViewHolder) holder).img_content);

        // These copies of the item's fields are captured by the click listener below, so a tap
        // sends the values as they were at bind time.
        final String video_id, season, parent_title, title, content_id,
                program_id, parent_id_, slug_program, slug_content, youtube;
        final String both_type;
        final boolean isYoutube;

        both_type = newrelease.get(position).getBoth_type();
        season = newrelease.get(position).getSeason();
        parent_title = newrelease.get(position).getParent_program_title();
        title = newrelease.get(position).getTitle();
        content_id = newrelease.get(position).getContent_id();
        program_id = newrelease.get(position).getProgram_id();
        parent_id_ = newrelease.get(position).getParent_program_id();
        slug_program = newrelease.get(position).getProgram_slug();
        slug_content = newrelease.get(position).getContent_slug();
        video_id = newrelease.get(position).getVideo_id();
        isYoutube = newrelease.get(position).isYoutube();
        youtube = newrelease.get(position).getYoutube();

        // Visibility is set in both branches because holders are recycled. Setting it only for
        // exclusive items would leave the tag showing on reused cards.
        if(newrelease.get(position).isExclusive() == true){
            ((ContentViewHolder) holder).txt_exclusive.setVisibility(View.VISIBLE);
        }else{
            ((ContentViewHolder) holder).txt_exclusive.setVisibility(View.GONE);
        }
        // A season is shown only if it is non-empty and is neither the text "null" nor "0". For
        // example, "2" shows the label with 2, while "0" hides the label.
        if (!newrelease.get(position).getSeason().isEmpty() && !newrelease.get(position).getSeason().equals("null") && !newrelease.get(position).getSeason().equals("0")) {

            ((ContentViewHolder) holder).txt_session.setVisibility(View.VISIBLE);
            ((ContentViewHolder) holder).txt_session.setText(SESSION + newrelease.get(position).getSeason());
        }else{
            ((ContentViewHolder) holder).txt_session.setVisibility(View.GONE);
        }
        ((ContentViewHolder) holder).txt_title.setText(newrelease.get(position).getParent_program_title());
        ((ContentViewHolder) holder).img_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Any type other than "video" goes to the program page, keyed by program_id. Only
                // "video" items open a detail screen.
                if(!both_type.equals("video")){

                    // Unlike the captured values, the parent program id is read from the list at
                    // tap time, so a refresh between bind and tap can change it. It is saved to
                    // preferences before the program page opens.
                    PreferencesUtil.getInstance(context).setPROGRAM_ID_PARENT(newrelease.get(position).getParent_program_id());
                    goToProgramActivity(program_id);

                }else{
                    // YouTube items go to the YouTube detail screen, which also receives the
                    // youtube field. Other items go to the plain detail screen without it.
                    if(isYoutube == true){
                        goToDetailPageYouTubeActicity(video_id, season, parent_title, title,
                                content_id, program_id, parent_id_, slug_program, slug_content,youtube);
                    }else{
                        goToDetailPageActicity(video_id, season, parent_title, title,
                                content_id, program_id, parent_id_, slug_program, slug_content);
                    }

                }
            }
        });
        // Binding a higher position than the last one passes true, and any other case passes
        // false, including rebinding the same position. For example, binding 3 after 2 passes
        // true, and binding 2 after 3 passes false.
        if (position > previousPosition) {
            AnimationUtil.animateSideways(holder, true);
        } else {
            AnimationUtil.animateSideways(holder, false);
        }
        previousPosition = position;
    }

    @Override
    public int getItemCount() {
        return newrelease.size();
    }

    /**
     * Looks up the card's views once per holder so binding does no lookups. Note that txt_session
     * is bound to the txt_season view.
     */
    public class ContentViewHolder extends RecyclerView.ViewHolder {

        protected ImageView img_content;
        protected TextView txt_title, txt_exclusive, txt_session;

        public ContentViewHolder(View itemView) {
            super(itemView);

            img_content = (ImageView) itemView.findViewById(R.id.img_content);

            txt_exclusive = (TextView) itemView.findViewById(R.id.txt_exclusive);
            txt_session = (TextView) itemView.findViewById(R.id.txt_season);
            txt_title = (TextView) itemView.findViewById(R.id.txt_title);

        }
    }

    /**
     * Passes the nine fields as string extras under fixed keys. The detail screen receives them
     * only through these keys.
     */
    private void goToDetailPageActicity(String video_id, String season, String parent_title,
                                        String title, String content_id, String program_id, String parent_id,
                                        String slug_program, String slug_content) {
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
    private void goToDetailPageYouTubeActicity(String video_id, String season, String parent_title,
                                               String title, String content_id, String program_id,
                                               String parent_id, String slug_program,
                                               String slug_content, String youtube) {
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
     * Only the program id travels in the Intent. The parent program id goes through preferences,
     * set by the click handler just before this call.
     */
    private void goToProgramActivity(String program_id) {

        Intent i = new Intent(context, ProgramActivity.class);
        i.putExtra("program_id", program_id);
        context.startActivity(i);
    }

    /**
     * Swaps in the new list by reference and rebinds every card. previousPosition is not reset, so
     * the first binds after a refresh may slide either way.
     */
    public void refresh(ArrayList<Data> newrelease) {
        this.newrelease = newrelease;
        notifyDataSetChanged();
    }


}
