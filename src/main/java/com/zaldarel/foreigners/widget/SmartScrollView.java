/*
 * Tracks whether the scroll view sits at its top edge, at its bottom edge or in between, and
 * reports changes to an optional listener. The position comes only from the over-scroll callback:
 * onOverScrolled sets the two edge flags and then calls notifyStateChanged. notifyStateChanged
 * compares with the last reported state, so top and bottom are each reported once per arrival,
 * while the middle callback fires on every over-scroll call away from both edges.
 */
package com.zaldarel.foreigners.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 自定义ScrollView,使ScrollView能够动态监听当前位置
 */
public class SmartScrollView extends ScrollView {

    /**
     * Both flags are written only in onOverScrolled, so they keep their initial values until the
     * first over-scroll event.
     */
    private boolean atTop = true, atBottom = false;

    private ScrollStateListener scrollListener;
    /**
     * Last reported state: 0 is middle, 1 is top and 2 is bottom; starting at 1 means no top
     * callback fires until the view has first left the top.
     */
    private int scrollState = 1;

    public SmartScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // 判断当前状态并通知监听
    private void notifyStateChanged() {
        if (this.atTop) {
            if (this.scrollState != 1) {
                this.scrollState = 1;
                if (this.scrollListener != null) {
                    this.scrollListener.onTopReached();
                }
            }
        } else if (this.atBottom) {
            if (this.scrollState != 2) {
                this.scrollState = 2;
                if (this.scrollListener != null) {
                    this.scrollListener.onBottomReached();
                }
            }
        } else {
            // The middle branch has no state check, so onMiddle repeats on each over-scroll call
            // between the edges and the state drops back to 0.
            if (this.scrollListener != null) {
                this.scrollListener.onMiddle();
            }
            this.scrollState = 0;
        }
    }

    public boolean isAtBottom() {
        return this.atBottom;
    }

    public boolean isAtTop() {
        return this.atTop;
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        // A scrollY of 0 counts as top only when the scroll was clamped; any other clamped
        // position is taken as the bottom, and an unclamped one clears both flags.
        if (scrollY == 0) {
            this.atTop = clampedY;
            this.atBottom = false;
        } else {
            this.atTop = false;
            this.atBottom = clampedY;
        }
        notifyStateChanged();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
    }

    public void setSmartScrollChangedListener(ScrollStateListener listener) {
        this.scrollListener = listener;
    }

    public interface ScrollStateListener {
        void onBottomReached();

        void onTopReached();

        void onMiddle();
    }
}
