/*
 * getItemCount returns 0, so the RecyclerView never asks onCreateViewHolder or onBindViewHolder
 * for an item.
 */
package app.talvilix.zulu_android.adapter.program.clips;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * List of CategoryClipsActivity. Nothing in the app supplies its clips, so it stays empty.
 */
public class CategoryClipsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public CategoryClipsAdapter(Context context) {
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(new View(parent.getContext())) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        return 0;
    }
}
