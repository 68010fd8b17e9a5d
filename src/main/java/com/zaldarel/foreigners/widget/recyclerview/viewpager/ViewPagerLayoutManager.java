/*
 * Makes a RecyclerView page like a ViewPager: a PagerSnapHelper is hooked up when the manager is
 * attached to a window, and page events go to the optional PagerStateListener. The child attach
 * listener is added on attach and removed on detach, so its callbacks arrive only while the
 * RecyclerView is in a window. When scrolling comes to rest, the page the snap helper settles on
 * is reported, together with whether it is the last item.
 */
package com.zaldarel.foreigners.widget.recyclerview.viewpager;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A LinearLayoutManager that pages one full item at a time (PagerSnapHelper), like a ViewPager.
 * It tells the {@link PagerStateListener}: onScrollEnd when the first page is laid out,
 * onItemChanged(position, isLast) each time scrolling stops on a page, and
 * onSelectionChanged(false, position) when a page leaves the screen.
 */
public class ViewPagerLayoutManager extends LinearLayoutManager {

    private final PagerSnapHelper snapHelper = new PagerSnapHelper();
    private PagerStateListener pagerStateListener;

    private final RecyclerView.OnChildAttachStateChangeListener attachListener =
            new RecyclerView.OnChildAttachStateChangeListener() {
                @Override
                public void onChildViewAttachedToWindow(@NonNull View view) {
                    // Fires only when the attached view is the only child, as with the first page
                    // laid out on its own.
                    if (pagerStateListener != null && getChildCount() == 1) {
                        pagerStateListener.onScrollEnd();
                    }
                }

                @Override
                public void onChildViewDetachedFromWindow(@NonNull View view) {
                    if (pagerStateListener != null) {
                        // Reports the position of the page that is leaving: page 3 scrolled off
                        // gives (false, 3).
                        pagerStateListener.onSelectionChanged(false, getPosition(view));
                    }
                }
            };

    public ViewPagerLayoutManager(Context context, int orientation) {
        super(context, orientation, false);
    }

    public ViewPagerLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public void setPagerStateListener(PagerStateListener listener) {
        this.pagerStateListener = listener;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        // A RecyclerView that already has a fling listener keeps it, since attaching a snap helper
        // to it would throw IllegalStateException.
        if (view.getOnFlingListener() == null) {
            snapHelper.attachToRecyclerView(view);
        }
        view.addOnChildAttachStateChangeListener(attachListener);
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        view.removeOnChildAttachStateChangeListener(attachListener);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == RecyclerView.SCROLL_STATE_IDLE && pagerStateListener != null) {
            // With no child to snap to, findSnapView returns null and nothing is reported.
            View snapView = snapHelper.findSnapView(this);
            if (snapView == null) {
                return;
            }
            int position = getPosition(snapView);
            // isLast: with 10 items, position 9 gives true.
            pagerStateListener.onItemChanged(position, position == getItemCount() - 1);
        }
    }
}
