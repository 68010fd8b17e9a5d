/*
 * A ViewPager whose swiping depends on one flag. The flag starts false, so paging by touch stays
 * off until setScrollEnabled(true) is called. Only the touch callbacks are overridden here.
 */
package com.zaldarel.foreigners.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class CustomViewPager extends ViewPager {
    private boolean scrollEnabled = false;

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (scrollEnabled) {
            return super.dispatchTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (scrollEnabled) {
            return super.onInterceptTouchEvent(event);
        }

        // While disabled the pager never intercepts, so child views still receive the whole
        // gesture.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (scrollEnabled) {
            return super.onTouchEvent(event);
        }

        // Reporting the event as unhandled keeps ViewPager's own drag handling from running.
        return false;
    }

    public void setScrollEnabled(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }
}
