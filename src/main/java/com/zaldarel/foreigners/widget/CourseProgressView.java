/*
 * Provides the standard course progress layout to BaseCourseProgressView, and each constructor
 * passes straight to the matching base constructor, so all behavior beyond the layout choice comes
 * from the base class.
 */
package com.zaldarel.foreigners.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.zaldarel.foreigners.R;

public class CourseProgressView extends BaseCourseProgressView {
    public CourseProgressView(Context context) {
        super(context);
    }

    public CourseProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CourseProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutResId() { return R.layout.view_course_progress; }
}
