/*
 * Shows each category's name in the platform's one-line row and attaches a click handler for that
 * row's category.
 */
package com.zaldarel.foreigners.module.course;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zaldarel.foreigners.data.bean.CourseCategory;

import java.util.List;

/**
 * List rows of CourseCategoryListActivity: one category per row; a tap opens its courses in
 * CourseListActivity, which reads the category under "course_category_key".
 */
public class CourseCategoryAdapter extends ArrayAdapter<CourseCategory> {

    public CourseCategoryAdapter(Context context, List<CourseCategory> categories) {
        super(context, android.R.layout.simple_list_item_1, categories);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        // Final so the click listener below can capture this row's category.
        final CourseCategory category = getItem(position);
        ((TextView) view.findViewById(android.R.id.text1)).setText(category.name);
        // A new listener is set on every bind, replacing the one a recycled row had, so the tap
        // always opens the category now shown.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), CourseListActivity.class);
                // putExtra takes the object only as Serializable or Parcelable, so CourseCategory
                // must stay one of those for this call to compile.
                intent.putExtra("course_category_key", category);
                getContext().startActivity(intent);
            }
        });
        return view;
    }
}
