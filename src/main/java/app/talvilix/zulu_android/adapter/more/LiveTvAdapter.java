/*
 * Shows live TV stream thumbnails from a Stream's data list and opens a player screen when one is
 * tapped. Each row loads the item's image through Picasso, using the same default drawable as
 * placeholder and error image. A tap sends the item's resource string to the Dailymotion player
 * when the item's type is "dailymotion", and to the general video screen otherwise. loadMore
 * appends further items to the held list and redraws.
 */
package app.talvilix.zulu_android.adapter.more;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.talvilix.zulu_android.R;
import app.talvilix.zulu_android.ZuluAplication;
import app.talvilix.zulu_android.activity.detail.DetailVideoActivity;
import app.talvilix.zulu_android.activity.detail.DetailVideoDaylimotionActivity;
import app.talvilix.zulu_android.model.livetv.Stream;

import com.squareup.picasso.Picasso;

public class LiveTvAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;

    /**
     * Holds the list that backs every row; getItemCount, binding and loadMore all read its
     * getDatas().
     */
    private Stream stream;

    public LiveTvAdapter(Context context, Stream stream) {
        this.context = context;
        this.stream = stream;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_live_tv, parent, false);
        return new ContentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // Picasso is given the application instance rather than the adapter's context.
        Picasso.with(ZuluAplication.getInstance())
                .load(stream.getDatas().get(position).getImage())
                .placeholder(R.mipmap.default2)
                .error(R.mipmap.default2)
                .into(((ContentViewHolder) holder).img_content);

        // The resource is captured when the row is bound and passed to whichever screen the tap
        // selects.
        final String embed = stream.getDatas().get(position).getResource();

        ((ContentViewHolder) holder).img_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The type is compared case-sensitively and read at tap time from the item at the
                // bound position; any value other than exactly "dailymotion" takes the general
                // video path.
                if (stream.getDatas().get(position).getType().equals("dailymotion"))
                    goToDetailVideoDaylimotion(embed);
                else
                    goToDetailVideo(embed);
            }
        });


    }

    /**
     * Passes the resource under the extra key "video", while the Dailymotion path uses "video_id",
     * so each target screen receives its own key.
     */
    private void goToDetailVideo(String embed) {
        Log.d("You Tube", embed);
        Intent i = new Intent(context, DetailVideoActivity.class);
        i.putExtra("video", embed);
        context.startActivity(i);
    }

    /**
     * Starts the screen from the adapter's context, the same way goToDetailVideo does.
     */
    private void goToDetailVideoDaylimotion(String embed) {
        Log.d("daylimotion", embed);
        Intent i = new Intent(context, DetailVideoDaylimotionActivity.class);
        i.putExtra("video_id", embed);
        context.startActivity(i);
    }

    @Override
    public int getItemCount() {
        // The row count is the current size of the data list, so it grows after each loadMore.
        return stream.getDatas().size();
    }


    /**
     * Looks up the thumbnail view once when the row is inflated, so binding can reuse it.
     */
    public class ContentViewHolder extends RecyclerView.ViewHolder {

        protected ImageView img_content;

        public ContentViewHolder(View itemView) {
            super(itemView);

            img_content = (ImageView) itemView.findViewById(R.id.img_content);
        }

    }

    /**
     * Adds the next batch after the existing items. notifyDataSetChanged then rebinds every row,
     * not only the new ones.
     */
    public void loadMore(Stream stream) {
        this.stream.getDatas().addAll(stream.getDatas());
        notifyDataSetChanged();
    }

}
