/*
 * Lets a ScrollView nested in another scrolling container keep vertical drags, and passes sideways
 * drags and drags at the bottom back to its ancestors. On each move it compares the finger's x
 * with the x stored on the last down and asks ancestors to allow or stop intercepting. Every event
 * is still handed to ScrollView's own handling.
 */
package com.zaldarel.foreigners.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;

public class InnerScrollView extends ScrollView {

    /**
     * Set only on ACTION_DOWN and read on ACTION_MOVE, so it stays 0 until the first down arrives.
     */
    int touchDownX=0;

    public InnerScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public InnerScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InnerScrollView(Context context) {
        super(context);
    }

    /**
     * True only when the first child is taller than this view; with no child it returns false.
     */
    public boolean canScroll() {
        View childView = this.getChildAt(0);
        if (childView != null) {
            int childHeight = childView.getHeight();
            return this.getHeight() < childHeight;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()){
            case MotionEvent.ACTION_MOVE:{
                int tmpX=(int) ev.getX();
                View container = ((View)(getParent()));
                while (!(container instanceof ScrollView) && !(container instanceof ListView)) {
                    container = (View) container.getParent();
                    if (container == null) {
                        break;
                    }
                }
                // Example: a down at x=100 followed by a move to x=160 gives 60 > 50, so ancestors
                // may intercept and take the sideways drag.
                if(Math.abs(tmpX-touchDownX)>50) {
                    requestDisallowInterceptTouchEvent(false);
                }else {
                    // Within 50 px sideways, parents may take the drag back only once the scrolled
                    // offset plus the view height reaches the content range; until then they are
                    // kept from intercepting, so this view keeps the vertical drag.
                    if (getScrollY() + getHeight() >= computeVerticalScrollRange()) {
                        requestDisallowInterceptTouchEvent(false);
                    } else {
                        requestDisallowInterceptTouchEvent(true);
                    }
                }
            }
            break;
            case MotionEvent.ACTION_DOWN:
                touchDownX=(int)ev.getX();
                break;

        }
        // Up, cancel and other actions only reach this call; the result is ScrollView's own, so
        // normal scrolling goes on whatever was requested above.
        return super.onTouchEvent(ev);
    }

}
