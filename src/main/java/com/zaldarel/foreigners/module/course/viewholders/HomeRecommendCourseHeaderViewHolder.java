/*
 * Binds a category header above a group of recommended courses on the home list, setting its name,
 * a top divider and an icon.
 */
package com.zaldarel.foreigners.module.course.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.data.bean.CompositeRecommendCourse;

public class HomeRecommendCourseHeaderViewHolder extends RecyclerView.ViewHolder {
    View topDivider;
    TextView categoryName;

    ImageView categoryIcon;

    public HomeRecommendCourseHeaderViewHolder(View itemView) {
        super(itemView);
        topDivider = itemView.findViewById(R.id.category_top);
        categoryName = itemView.findViewById(R.id.recommend_course_category_name);
        categoryIcon = itemView.findViewById(R.id.recommend_course_category_icon);
    }

    public void bind(CompositeRecommendCourse recommendCourse, int position) {
        categoryName.setText(recommendCourse.courseName);
        // The first row in the list hides its divider, so nothing is drawn above the topmost
        // header; every later header shows one.
        if (position == 0) {
            topDivider.setVisibility(View.GONE);
        } else {
            topDivider.setVisibility(View.VISIBLE);
        }

        int id = recommendCourse.courseId;
        // courseId 1 and 2 each pick their own icon; any other id, including 0 or a negative
        // value, falls back to the grammar icon.
        switch (id) {
            case 1:
                categoryIcon.setImageResource(R.mipmap.recommend_course_letter);
                break;
            case 2:
                categoryIcon.setImageResource(R.mipmap.recommend_course_scene);
                break;
            default:
                categoryIcon.setImageResource(R.mipmap.recommend_course_grammar);
                break;
        }
    }
}
