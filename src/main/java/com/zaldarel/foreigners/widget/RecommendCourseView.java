/*
 * Builds the vertical block for one course category: a bold white title row followed by course
 * rows, rebuilt from scratch each time a category is set. setmCourseCategory stores the category
 * and calls updateView, which first clears every child, so repeated calls replace the rows rather
 * than stacking them. Style 1 gives one RecommendCourseItem1 per course, and any other style pairs
 * the courses into RecommendCourseItem2 rows.
 */
package com.zaldarel.foreigners.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldarel.foreigners.data.bean.CourseCategory;
import com.zaldarel.foreigners.data.bean.RecommendCourse;
import com.zaldarel.foreigners.util.DensityUtil;

import java.util.List;

/**
 * One recommended-course category: its name, then its courses. Style 1 lists every course as a
 * {@link RecommendCourseItem1} row; any other style shows them two to a row with
 * {@link RecommendCourseItem2}.
 */
public class RecommendCourseView extends LinearLayout {

    private final Context context;
    private CourseCategory category;

    public RecommendCourseView(Context context) {
        super(context);
        this.context = context;
        setOrientation(VERTICAL);
    }

    public void setmCourseCategory(CourseCategory category) {
        this.category = category;
        updateView();
    }

    private void updateView() {
        // Clearing first lets a second call replace the old rows; a null category leaves the view
        // empty.
        removeAllViews();
        if (category == null) {
            return;
        }
        int padding = DensityUtil.dpToPx(context, 15.0F);
        TextView title = new TextView(context);
        title.setText(category.name);
        title.setTextSize(17);
        title.setTextColor(Color.WHITE);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        // Full padding on three sides, but only half of it below, so the first row sits closer to
        // the title.
        title.setPadding(padding, padding, padding, padding / 2);
        addView(title, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        List<RecommendCourse> courses = category.list;
        // A null list still leaves the title on screen.
        if (courses == null) {
            return;
        }
        if (category.style == 1) {
            for (RecommendCourse course : courses) {
                RecommendCourseItem1 item = new RecommendCourseItem1(context);
                item.setRecommendCourse(course);
                addView(item, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
        } else {
            for (int i = 0; i < courses.size(); i += 2) {
                RecommendCourseItem2 item = new RecommendCourseItem2(context);
                // The end index is clamped to the list size, so an odd count gives a last row of
                // one: 5 courses become rows [0,2), [2,4) and [4,5).
                item.setRecommendCourse(courses.subList(i, Math.min(i + 2, courses.size())));
                addView(item, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
        }
    }
}
