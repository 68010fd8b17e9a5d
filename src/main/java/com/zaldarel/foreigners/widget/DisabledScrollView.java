/*
 * A ScrollView that consumes every touch through a listener returning true, so user drags never
 * reach its scrolling logic.
 */
package com.zaldarel.foreigners.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

public class DisabledScrollView extends ScrollView {
    public DisabledScrollView(Context context) {
        super(context);
        disableTouch();
    }

    public DisabledScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        disableTouch();
    }

    public DisabledScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        disableTouch();
    }

    /**
     * Called from each constructor, so every creation path gets the listener. A later
     * setOnTouchListener call would replace it.
     */
    private void disableTouch() {
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
    }
}
