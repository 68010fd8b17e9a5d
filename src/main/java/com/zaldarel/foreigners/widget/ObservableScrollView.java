/*
 * ScrollView that reports every scroll change to a listener, plus single top-reached and
 * bottom-reached events. onOverScrolled decides from the clamping flags whether the view sits at
 * an edge. dispatchScrollState then compares with the last reported state and fires a callback
 * only on entry into the top or bottom state. All constructors start in the top state, so no top
 * event fires until the view has left the top once.
 */
package com.zaldarel.foreigners.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class ObservableScrollView extends ScrollView {
    public interface ScrollViewListener {
        public void onScrollBottom();

        public void onScrollTop();

        public void onScrollChanged(ScrollView scrollView, int x, int y, int oldx, int oldy);
    }

    private boolean atTop;

    private boolean atBottom;

    /**
     * Remembers which edge event was last sent, so repeated over-scroll calls at the same edge do
     * not fire duplicate callbacks.
     */
    private int scrollState;// 0 上下都不是 1 表示置顶，2表示置低

    private ScrollViewListener listener;

    public ObservableScrollView(Context context) {
        super(context);
        atTop = true;
        atBottom = false;
        scrollState = 1;
        listener = null;
    }

    public ObservableScrollView(Context context, AttributeSet attrs,
                                int defStyle) {
        super(context, attrs, defStyle);
        atTop = true;
        atBottom = false;
        scrollState = 1;
        listener = null;
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        atTop = true;
        atBottom = false;
        scrollState = 1;
        listener = null;
    }

    /**
     * Moving to the middle resets the state to 0, so a return to an edge fires its callback again.
     * For example, top to middle to top gives one onScrollTop, and top to bottom gives one
     * onScrollBottom.
     */
    private void dispatchScrollState() {

        if (atTop) {
            if (scrollState != 1) {
                scrollState = 1;
                if (listener != null) {
                    listener.onScrollTop();
                }
            }
        } else if (atBottom) {
            if (scrollState == 2) {
                return;
            }
            scrollState = 2;
            if (listener != null) {
                listener.onScrollBottom();
            }

        } else {
            scrollState = 0;
        }
    }

    public boolean isAtBottom() {
        return atBottom;
    }

    public boolean isAtTop() {
        return atTop;
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY,
                                  boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);

        // At offset 0 the view is at the top only when the vertical scroll was clamped. At any
        // other offset a clamp means the bottom edge.
        if (scrollY == 0) {
            atTop = clampedY;
            atBottom = false;
        } else {
            atTop = false;
            atBottom = clampedY;
        }
        dispatchScrollState();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Per-pixel scroll changes go to the listener directly, with no state filtering, unlike
        // the edge events.
        super.onScrollChanged(l, t, oldl, oldt);
        if (listener != null)
            listener.onScrollChanged(this, l, t, oldl, oldt);

    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        listener = scrollViewListener;
    }

}
