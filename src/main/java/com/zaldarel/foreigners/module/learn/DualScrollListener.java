/*
 * Scroll listener that asks a subclass for more items at either end of a list laid out by a
 * LinearLayoutManager. Scrolling up with the first visible position below 3 calls onReachTop, and
 * scrolling down with the last visible position within 3 of the end calls onReachBottom. That end
 * is then locked until onTopLoaded or onBottomLoaded is called. The hasMore value passed there
 * also stops any further requests at that end once it is false.
 */
package com.zaldarel.foreigners.module.learn;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public abstract class DualScrollListener extends RecyclerView.OnScrollListener {
    private static final int topThreshold = 3;
    private static final int bottomThreshold = 3;

    private boolean bottomLoading = false;
    private boolean topLoading = false;
    private boolean hasMoreBottom = true;
    private boolean hasMoreTop = true;

    public abstract void onReachBottom();

    public abstract void onReachTop();

    public void onBottomLoaded(boolean hasMore) {
        bottomLoading = false;
        hasMoreBottom = hasMore;
    }

    public void onTopLoaded(boolean hasMore) {
        topLoading = false;
        hasMoreTop = hasMore;
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        // The cast throws ClassCastException if the list uses another layout manager; a missing
        // manager just ends the check.
        LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (manager == null) {
            return;
        }
        int firstVisibleItemPosition = manager.findFirstVisibleItemPosition();
        int lastVisibleItemPosition = manager.findLastVisibleItemPosition();
        int totalCount = manager.getItemCount();

        // A dy of 0, as in a layout pass without scrolling, triggers neither end.
        if (dy < 0) {
            // scroll up
            if (hasMoreTop && !topLoading) {
                // non loading
                if (firstVisibleItemPosition < topThreshold) {
                    // entering loading state
                    topLoading = true;
                    onReachTop();
                }
            }
        }
        if (dy > 0) {
            // scroll down
            if (hasMoreBottom && !bottomLoading) {
                // non loading
                if (lastVisibleItemPosition >= totalCount - bottomThreshold) {
                    // entering loading state
                    bottomLoading = true;
                    onReachBottom();
                }
            }
        }
    }
}
