/*
 * A Scroller whose scrolls all run for one fixed duration: 1500 ms unless setDuration changes it.
 */
package com.zaldarel.foreigners.widget;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class FixedSpeedScroller extends Scroller {

    private int duration = 1500;

    public int getFixedDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public FixedSpeedScroller(Context context) {
        super(context);
    }

    public FixedSpeedScroller(Context context,Interpolator interpolator) {
        super(context,interpolator);
    }

    /**
     * The requested duration is ignored in favor of the field, and the four-argument overload
     * below does the same.
     */
    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        super.startScroll(startX, startY, dx, dy, this.duration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, duration);
    }
}
