/*
 * Scroll listener that asks a subclass for the next page when the list nears its end. loading
 * starts true, so nothing is requested until the item count first grows. After each request it
 * stays true until the adapter reports more items.
 */
package app.talvilix.zulu_android.utils;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

public abstract class OnScrollExtended extends RecyclerView.OnScrollListener {

    private static final int VISIBLE_THRESHOLD = 5;
    private LinearLayoutManager layoutManager;
    private int previousTotal = 0;
    private boolean loading = true;
    private int current_page = 0;

    public OnScrollExtended(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        int totalItemCount = layoutManager.getItemCount();
        if (loading && totalItemCount > previousTotal) {
            loading = false;
            previousTotal = totalItemCount;
        }
        // For example, with 20 items, 6 on screen and the first visible at 9, 20 - 6 = 14 ≤ 9 + 5,
        // so page 1 is requested. current_page counts requests, not loaded pages.
        if (!loading && totalItemCount - recyclerView.getChildCount() <= layoutManager.findFirstVisibleItemPosition() + VISIBLE_THRESHOLD) {
            current_page++;
            onLoadMore(current_page);
            loading = true;
        }
    }

    public abstract void onLoadMore(int current_page);
}
