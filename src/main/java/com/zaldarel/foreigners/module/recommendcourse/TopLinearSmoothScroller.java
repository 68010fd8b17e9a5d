/*
 * Smooth scroller that lines the target item's top up with the list's top and returns a fixed 200
 * ms for any scroll distance.
 */
package com.zaldarel.foreigners.module.recommendcourse;

import android.content.Context;

import androidx.recyclerview.widget.LinearSmoothScroller;

public class TopLinearSmoothScroller extends LinearSmoothScroller {

    public TopLinearSmoothScroller(Context context) {
        super(context);
    }

    @Override
    public int getVerticalSnapPreference() {
        return SNAP_TO_START;
    }

    @Override
    protected int calculateTimeForScrolling(int dx) {
        return 200;
    }
}
