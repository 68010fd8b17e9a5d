package com.zaldarel.foreigners.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView that tells whether its content is taller than the space it has.
 */
public class CustomScrollView extends ScrollView {

    public CustomScrollView(Context context) {
        super(context);
    }

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** True when the content can be scrolled; call after layout. */
    public boolean canScroll() {
        if (getChildCount() == 0) {
            return false;
        }
        int available = getHeight() - getPaddingTop() - getPaddingBottom();
        return getChildAt(0).getHeight() > available;
    }
}
