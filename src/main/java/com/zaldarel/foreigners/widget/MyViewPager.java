/*
 * Intercepts every touch so the pager handles all gestures itself. Short taps become
 * OnSingleTouchListener callbacks with the current page, and other gestures page as a normal
 * ViewPager. While there is more than one child it claims the gesture from its parent, but lets
 * the parent take over once the finger moves mostly vertically, so an enclosing vertical scroller
 * still works.
 */
package com.zaldarel.foreigners.widget;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import com.zaldarel.foreigners.util.DensityUtil;

public class MyViewPager extends ViewPager {
    private static final int TOUCH_SLOP = 10;
    PointF downPoint = new PointF();
    PointF currentPoint = new PointF();
    PointF movePoint = new PointF();
    OnSingleTouchListener singleTouchListener;

    public MyViewPager(Context context) {
        super(context);
    }

    public void dispatchSingleTouch(int position) {
        if (singleTouchListener != null) singleTouchListener.onSingleTouch(position);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning true routes every event to onTouchEvent, so child pages never receive clicks;
        // taps reach callers only through dispatchSingleTouch.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Updated on every event, so at ACTION_UP it holds the lift position.
        currentPoint.x = event.getX();
        currentPoint.y = event.getY();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downPoint.x = event.getX();
            downPoint.y = event.getY();
            if (getChildCount() > 1) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
        //竖直方向上滑动事件不让该控件处理
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            if (getChildCount() > 1) {
                movePoint.x = event.getX();
                movePoint.y = event.getY();
                float distanceX = Math.abs(movePoint.x - downPoint.x);
                float distanceY = Math.abs(movePoint.y - downPoint.y);
                // Both thresholds are 10 dp; for example, 40 dp down with 3 dp sideways hands the
                // gesture to the parent.
                if (distanceY > DensityUtil.dp2px(getContext(), TOUCH_SLOP) && distanceX < DensityUtil.dp2px(getContext(), TOUCH_SLOP)) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                    return super.onTouchEvent(event);
                } else {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
            }
        }

        if (event.getAction() == MotionEvent.ACTION_UP) {
            float distance = PointF.length(currentPoint.x - downPoint.x, currentPoint.y - downPoint.y);
            // This tap test compares raw pixels against 10, not dp; for example, down at (100,100)
            // and up at (104,103) gives a distance of 5, so it counts as a tap and is consumed
            // without paging.
            if (distance < TOUCH_SLOP) {
                dispatchSingleTouch(getCurrentItem());
                return true;
            }
        }

        return super.onTouchEvent(event);
    }

    public void setOnSingleTouchListener(OnSingleTouchListener singleTouchListener) {
        this.singleTouchListener = singleTouchListener;
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface OnSingleTouchListener {
        void onSingleTouch(int position);
    }
}
