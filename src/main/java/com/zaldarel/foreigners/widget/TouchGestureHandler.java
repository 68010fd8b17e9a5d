/*
 * Attaches itself to the given view as both touch and click listener and feeds every touch event
 * to a GestureDetector. Subclasses override the three empty callbacks. An inner listener compares
 * each scroll position with the initial down event. Once the horizontal distance exceeds 90 pixels
 * and outweighs the vertical distance, it fires one left or right swipe per gesture, with a flag
 * reset on each new down. Single taps trigger onSingleTap. onClick deliberately does nothing.
 */
package com.zaldarel.foreigners.widget;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Detects horizontal swipes and single taps on a view.
 */
public class TouchGestureHandler implements View.OnTouchListener, View.OnClickListener {
    private final GestureDetector gestureDetector;

    public TouchGestureHandler(Context context, View view) {
        gestureDetector = new GestureDetector(context, new GestureCallbacks());
        // Setting a click listener also makes the view clickable.
        view.setOnClickListener(this);
        view.setOnTouchListener(this);
    }

    /**
     * Implement this to do your thing
     */
    public void onSwipeRight() {}

    /**
     * Implement this to do your thing
     */
    public void onSwipeLeft() {}

    /**
     * Implement this to do your thing
     */
    public void onSingleTap() {}

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Returning the detector's result reports whether the event was consumed. Scrolls past the
        // swipe threshold return true; other events follow the SimpleOnGestureListener defaults.
        return gestureDetector.onTouchEvent(motionEvent);
    }

    @Override
    public void onClick(View v) {
        /* no clicks for you */
    }

    private class GestureCallbacks extends GestureDetector.SimpleOnGestureListener {
        /**
         * Ensures only one swipe callback fires per touch sequence, however many scroll events
         * follow.
         */
        private boolean swipeFired;

        @Override
        public boolean onDown(MotionEvent e) {
            // Each new down event starts a gesture that may fire one swipe again.
            swipeFired = false;
            return super.onDown(e);
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            boolean result = false;

            // Distances are measured from the original down event e1, not per step, so a slow drag
            // still crosses the threshold cumulatively.
            float diffX = e2.getX() - e1.getX();
            float diffY = e2.getY() - e1.getY();
            // Example: down at (100, 50), current at (200, 80). diffX=100 beats diffY=30 and
            // exceeds 90, so onSwipeRight fires once. Mostly vertical drags never fire.
            if (Math.abs(diffX) > Math.abs(diffY)) {
                if (Math.abs(diffX) > 90/*SWIPE_THRESHOLD*/) {
                    if (!swipeFired) {
                        swipeFired = true;
                        if (diffX > 0) {
                            onSwipeRight();
                        } else {
                            onSwipeLeft();
                        }
                    }
                    // Stays true after the swipe has fired, so later scroll events of the same
                    // gesture are still reported as handled.
                    result = true;
                }
            }

            return result;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent motionEvent) {
            // The subclass callback runs before the default handling, whose return value is passed
            // through.
            onSingleTap();
            return super.onSingleTapUp(motionEvent);
        }
    }
}
