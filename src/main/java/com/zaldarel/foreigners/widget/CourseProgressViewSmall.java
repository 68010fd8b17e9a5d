/*
 * Provides the compact course progress layout to BaseCourseProgressView, and each constructor
 * passes straight to the matching base constructor, so the only difference from CourseProgressView
 * is which layout resource getLayoutResId returns.
 */
package com.zaldarel.foreigners.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.zaldarel.foreigners.R;

public class CourseProgressViewSmall extends BaseCourseProgressView {
    public CourseProgressViewSmall(Context context) {
        super(context);
    }

    public CourseProgressViewSmall(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CourseProgressViewSmall(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.view_course_progress_small;
    }
}
