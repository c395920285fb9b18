/*
 * Lists the user's viewing history. Each Activity row shows a cover image, a human-readable time,
 * and the "you watched" string followed by the program slug. Only entries of type "CONTENT"
 * respond to taps. A tap opens the detail page, or its YouTube variant when isYoutube() is true.
 * Both variants receive the same nine extras, and the YouTube one also gets "youtube". loadMore
 * appends rows to the current list, while refresh swaps in a new list; both then redraw all rows.
 */
package app.talvilix.zulu_android.adapter.profile;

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
import app.talvilix.zulu_android.model.Activity;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class MyActivityAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used to read the "you watched" string resource and to start the detail screens.
     */
    private Context context;
    /**
     * The list behind every row. loadMore adds to it in place, and refresh replaces the reference.
     */
    private ArrayList<Activity> activities;

    public MyActivityAdapter(Context context, ArrayList<Activity> activities) {
        this.context = context;
        this.activities = activities;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_my_activity, parent, false);
        return new ContentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // The cover loads through the application instance, with the default drawable shown while
        // loading and on error.
        Picasso.with(ZuluAplication.getInstance())
                .load(activities.get(position).getImage_cover())
                .placeholder(R.mipmap.default2)
                .error(R.mipmap.default2)
                .into(((ContentViewHolder) holder).img_content);


        ((ContentViewHolder) holder).txt_time_my_activity.setText(activities.get(position).getCreated_at_human());
        ((ContentViewHolder) holder).txt_title.setText(context.getResources().getString(R.string.you_wathed) + " " + activities.get(position).getProgram_slug());

        // Entries of any other type get no click listener, and lose one a recycled row still holds.
        if (activities.get(position).getType().equals("CONTENT")) {

            // Every field is copied into a final local when the row is bound, so the listener
            // sends the values the row was bound with. notifyDataSetChanged rebinds rows and
            // renews them after a list change.
            final String video_id = activities.get(position).getVideo();
            final String season = activities.get(position).getSeason_wording();
            final String parent_title = activities.get(position).getParent_program_title();
            final String title = activities.get(position).getTitle();
            final String content_id = activities.get(position).getContent_id();
            final String program_id = activities.get(position).getProgram_id();
            final String parent_id_ = activities.get(position).getParent_program_id();
            final String slug_program = activities.get(position).getProgram_slug();
            final String slug_content = activities.get(position).getContent_slug();
            final boolean isYoutube = activities.get(position).isYoutube();
            final String youtube = activities.get(position).getYoutube();

            ((ContentViewHolder) holder).img_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // isYoutube decides the target screen; both calls pass the same nine values in
                    // the same order.
                    if (isYoutube)
                        goToDetailPageYouTubeActicity(video_id, season, parent_title, title, content_id, program_id, parent_id_, slug_program, slug_content, youtube);
                    else
                        goToDetailPageActicity(video_id, season, parent_title, title, content_id, program_id, parent_id_, slug_program, slug_content);
                }
            });

        } else {
            ((ContentViewHolder) holder).img_content.setOnClickListener(null);
        }

    }

    /**
     * The parent_id parameter carries the item's parent program id and is sent under the key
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
     * Sends the same extras as goToDetailPageActicity plus the item's youtube value under
     * "youtube".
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
     * Opens the program page with only the program id as an extra.
     */
    private void goToProgramActivity(String program_id) {
        Intent i = new Intent(context, ProgramActivity.class);
        i.putExtra("program_id", program_id);
        context.startActivity(i);
    }

    @Override
    public int getItemCount() {
        // Reads the list currently held, so after refresh the count follows the new list.
        return activities.size();
    }


    /**
     * Looks up each child view once per inflated row, so binding reuses the found views.
     */
    public class ContentViewHolder extends RecyclerView.ViewHolder {

        protected View view;

        protected ImageView img_content;
        protected TextView txt_time_my_activity;
        protected TextView txt_title;
        protected TextView txt_watch_again;

        public ContentViewHolder(View itemView) {
            super(itemView);
            view = itemView;

            img_content = (ImageView) itemView.findViewById(R.id.img_content);
            txt_time_my_activity = (TextView) itemView.findViewById(R.id.txt_time_my_activity);
            txt_title = (TextView) itemView.findViewById(R.id.txt_title);
            txt_watch_again = (TextView) itemView.findViewById(R.id.txt_watch_again);
        }
    }

    /**
     * Appends the next page after the existing entries. If refresh ran earlier, the items go into
     * the list that refresh supplied.
     */
    public void loadMore(ArrayList<Activity> activities) {

        this.activities.addAll(activities);
        notifyDataSetChanged();
    }

    /**
     * Drops the previous list reference entirely rather than merging, then rebinds all rows.
     */
    public void refresh(ArrayList<Activity> activities) {
        this.activities = activities;
        notifyDataSetChanged();
    }

}
