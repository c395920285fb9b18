/*
 * Shows chat messages as rows of sender name and text in a swipe-enabled RecyclerView. The list
 * passed in is kept and grown in place by update and updateAll, so the caller's list sees the
 * added messages too. Each addition rebinds every row.
 */
package app.talvilix.zulu_android.adapter.live_tv.child;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.talvilix.zulu_android.R;
import app.talvilix.zulu_android.model.live_Streaming.DataChat;

import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;

import java.util.ArrayList;

public class ChatAdapter extends RecyclerSwipeAdapter<RecyclerView.ViewHolder> {
    private Context context;
    private ArrayList<DataChat> dataChats;

    public ChatAdapter(Context context, ArrayList<DataChat> dataChats) {
        this.context = context;
        this.dataChats = dataChats;

    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.adapter_chat, parent, false);
        return new ContentViewHolder(v);
    }

    /**
     * Before display, each literal backslash-n pair (two characters) is removed from the content.
     * Real newline characters are left as they are.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        ((ContentViewHolder) holder).txt_name.setText(dataChats.get(position).getName());
        ((ContentViewHolder) holder).txt_content.setText(dataChats.get(position).getContent().replace("\\n", ""));
    }

    @Override
    public int getItemCount() {
        return dataChats.size();
    }

    public class ContentViewHolder extends RecyclerView.ViewHolder {
        protected TextView txt_name, txt_content;

        public ContentViewHolder(View itemView) {
            super(itemView);
            txt_name = (TextView) itemView.findViewById(R.id.txt_name);
            txt_content = (TextView) itemView.findViewById(R.id.txt_content);

        }
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        return R.id.swipe;
    }

    /**
     * Adds one message at the end and rebinds every row, not just the new one.
     */
    public void update(DataChat dataChat) {
        dataChats.add(dataChat);
        notifyDataSetChanged();
    }

    /**
     * Appends rather than replaces, so passing the same batch twice shows those messages twice.
     */
    public void updateAll(ArrayList<DataChat> dataChats){
        this.dataChats.addAll(dataChats);
        notifyDataSetChanged();
    }

}
