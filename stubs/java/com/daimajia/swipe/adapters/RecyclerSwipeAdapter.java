// Stand-in for AndroidSwipeLayout's RecyclerSwipeAdapter: a RecyclerView adapter whose rows hold a SwipeLayout; in Single mode opening a row closes the others.
package com.daimajia.swipe.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.util.Attributes;

public abstract class RecyclerSwipeAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    private Attributes.Mode mode = Attributes.Mode.Multiple;

    public abstract int getSwipeLayoutResourceId(int position);

    public void setMode(Attributes.Mode mode) {
        this.mode = mode;
    }

    /** Called by a row's SwipeLayout of the given list when it opens. */
    public void onOpen(RecyclerView list, SwipeLayout opened) {
        if (mode != Attributes.Mode.Single) {
            return;
        }
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            View swipe = row.findViewById(getSwipeLayoutResourceId(list.getChildAdapterPosition(row)));
            if (swipe instanceof SwipeLayout && swipe != opened) {
                ((SwipeLayout) swipe).close();
            }
        }
    }
}
