/*
 * Lays out live-stream channels two per row: row r shows items 2r and 2r+1 of the stream list, and
 * the second slot is hidden when the count is odd. Tapping either tile saves its source to
 * preferences as the current video id. It then passes the same source to the listener set through
 * setLiveSreamingListener, which must be set before any tap. Each row is a swipe layout whose view
 * id the swipe library gets from getSwipeLayoutResourceId.
 */
package app.talvilix.zulu_android.adapter.live_tv.child;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.talvilix.zulu_android.R;
import app.talvilix.zulu_android.ZuluAplication;
import app.talvilix.zulu_android.interface_zulu.LiveSreamingListener;
import app.talvilix.zulu_android.model.live_Streaming.Data;
import app.talvilix.zulu_android.model.live_Streaming.LiveStriming;
import app.talvilix.zulu_android.utils.PreferencesUtil;

import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;
import com.squareup.picasso.Picasso;

public class CameraAdapter extends RecyclerSwipeAdapter<RecyclerView.ViewHolder> {
    private Context context;
    private LiveStriming liveStriming;
    private Data data;
    private Data data2;
    private LiveSreamingListener liveSreamingListener;

    public CameraAdapter(Context context, LiveStriming liveStriming) {
        this.context = context;
        this.liveStriming = liveStriming;
        data = new Data();
        data = liveStriming.getDatas().get(0);
        data2 = new Data();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.adapter_camera, parent, false);
        return new ContentViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        // each row shows two items side by side
        final int poss = position*2;
        // An empty image path loads the default picture directly instead of passing an empty path
        // to Picasso.
        if(liveStriming.getDatas().get(poss).getImage().isEmpty()){
            Picasso.with(ZuluAplication.getInstance()).load(R.mipmap.default2)
                    .placeholder(R.mipmap.default2)
                    .error(R.mipmap.default2)
                    .into(((ContentViewHolder) holder).img_first);
        }else{
            Picasso.with(ZuluAplication.getInstance()).load(liveStriming.getDatas().get(poss).getImage())
                    .placeholder(R.mipmap.default2)
                    .error(R.mipmap.default2)
                    .into(((ContentViewHolder) holder).img_first);
        }

        ((ContentViewHolder) holder).txt_first.setText(liveStriming.getDatas().get(poss).getTitle());

        ((ContentViewHolder) holder).lyt_first.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The source is stored in preferences first, then handed to the listener. poss is
                // captured, so the tap uses the index from this bind.
                PreferencesUtil.getInstance(context).setID_VIDEO(liveStriming.getDatas().get(poss).getSource());
                liveSreamingListener.liveStreaming(liveStriming.getDatas().get(poss).getSource());
            }
        });

        //set Image, title, Text second
        final int poss2 = poss + 1;

        // Only the last row can fail this test, and only when the count is odd. For example, with
        // 5 items, row 2 has poss 4 and poss2 5, so the second slot is set INVISIBLE. That keeps
        // its space, so the first tile keeps its place and width.
        if (poss2 < liveStriming.getDatas().size()) {
            // Shown again, as a recycled half-filled last row leaves it hidden.
            ((ContentViewHolder) holder).lyt_second.setVisibility(View.VISIBLE);
            // An empty image path shows the default picture, as in the first slot.
            Picasso.with(ZuluAplication.getInstance()).load(liveStriming.getDatas().get(poss2).getImage().isEmpty() ? null : liveStriming.getDatas().get(poss2).getImage())
                    .placeholder(R.mipmap.default2)
                    .error(R.mipmap.default2)
                    .into(((ContentViewHolder) holder).img_second);

            ((ContentViewHolder) holder).txt_second.setText(liveStriming.getDatas().get(poss2).getTitle());

            ((ContentViewHolder) holder).lyt_second.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PreferencesUtil.getInstance(context).setID_VIDEO(liveStriming.getDatas().get(poss2).getSource());
                    liveSreamingListener.liveStreaming(liveStriming.getDatas().get(poss2).getSource());
                }
            });

        }else{
            ((ContentViewHolder) holder).lyt_second.setVisibility(View.INVISIBLE);
        }


    }

    @Override
    public int getItemCount() {
        // Rounds half the item count up. For example, 5 items give 2 + 1 = 3 rows, 4 items give 2
        // rows, and an empty list gives 0 rows.
        int x = 0;
        if((liveStriming.getDatas().size() % 2) ==1){
            x = (liveStriming.getDatas().size() / 2) + 1;
        }else{
            x = (liveStriming.getDatas().size() / 2);
        }
        return x;
    }




    @Override
    public int getSwipeLayoutResourceId(int position) {
        // Every row uses the same swipe view id, whatever the position.
        return R.id.swipe;
    }


    /**
     * Holds both halves of a row. Each half has a container that takes the tap, an image and a
     * title.
     */
    public class ContentViewHolder extends RecyclerView.ViewHolder {

        protected LinearLayout lyt_first, lyt_second;
        protected ImageView img_first, img_second;
        protected TextView txt_first, txt_second;

        public ContentViewHolder(View itemView) {
            super(itemView);

            //First
            lyt_first = (LinearLayout) itemView.findViewById(R.id.lyt_first);
            img_first = (ImageView) itemView.findViewById(R.id.img_first);
            txt_first = (TextView) itemView.findViewById(R.id.txt_first);

            //second
            lyt_second=(LinearLayout) itemView.findViewById(R.id.lyt_second);
            img_second = (ImageView) itemView.findViewById(R.id.img_second);
            txt_second = (TextView) itemView.findViewById(R.id.txt_second);
        }
    }


    /**
     * Must be called before any tile is tapped, because the click handlers call the listener
     * without a null check.
     */
    public void setLiveSreamingListener(LiveSreamingListener liveSreamingListener) {
        this.liveSreamingListener = liveSreamingListener;
    }
}
