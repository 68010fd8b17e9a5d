package com.zaldarel.foreigners.widget;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Listens to touches on a view laid over a video and reports a tap, a swipe to the left or a
 * swipe to the right. A fling counts as a swipe when it travels further sideways than up or down
 * and more than the system's touch slop.
 */
public abstract class VideoGestureDetector {

    private final GestureDetector gestureDetector;
    private final int minSwipeDistance;

    public VideoGestureDetector(Context context, View view) {
        minSwipeDistance = ViewConfiguration.get(context).getScaledTouchSlop() * 3;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                onClick();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (e1 == null || e2 == null) {
                    return false;
                }
                float dx = e2.getX() - e1.getX();
                float dy = e2.getY() - e1.getY();
                if (Math.abs(dx) <= Math.abs(dy) || Math.abs(dx) < minSwipeDistance) {
                    return false;
                }
                if (dx < 0) {
                    onSwipeLeft();
                } else {
                    onSwipeRight();
                }
                return true;
            }
        });
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }
        });
    }

    public abstract void onClick();

    public abstract void onSwipeLeft();

    public abstract void onSwipeRight();
}
