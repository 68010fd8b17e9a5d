/*
 * A linear layout that inflates a fixed inner layout and shows a recommended course view for the
 * first category of the list it is given; setmCourseCategories stores the list and rebuilds the
 * content at once.
 */
package com.zaldarel.foreigners.widget;

import android.content.Context;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.data.bean.CourseCategory;

import java.util.List;

public class RecommendCourseContainer extends LinearLayout {

    private Context context;
    private View rootView;

    private LinearLayout courseContainer;

    private List<CourseCategory> categories;

    public RecommendCourseContainer(Context context) {
        super(context);
        init(context);
    }

    public RecommendCourseContainer(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RecommendCourseContainer(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // Inflated without a parent and then added with match-parent width and wrap-content
        // height, so the inflated layout's own root parameters are not used.
        rootView = LayoutInflater.from(context).inflate(R.layout.container_recommend_course, null);

        courseContainer = (LinearLayout) rootView.findViewById(R.id.container);

        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        this.addView(rootView, params);
    }

    private void updateView() {
        // A null list leaves whatever was shown before in place.
        if (categories == null) {
            return;
        }
        // Cleared on every call so repeated updates never stack views; an empty list leaves the
        // container blank.
        courseContainer.removeAllViews();
        if (categories.size() > 0) {
            // Only the first category is shown; the rest of the list is ignored.
            CourseCategory category = categories.get(0);
            RecommendCourseView view = new RecommendCourseView(context);
            view.setmCourseCategory(category);
            courseContainer.addView(view);
        }
    }

    public void setmCourseCategories(List<CourseCategory> categories) {
        this.categories = categories;
        updateView();
    }
}
