/*
 * Lets ArrayAdapter inflate and recycle the platform's one-line row, then replaces the row's text
 * with the course name.
 */
package com.zaldarel.foreigners.module.course;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zaldarel.foreigners.data.bean.table.CourseTable;

import java.util.List;

/**
 * List rows of CourseListActivity: one word book per row, showing its name.
 */
public class CourseAdapter extends ArrayAdapter<CourseTable> {

    public CourseAdapter(Context context, List<CourseTable> courses) {
        super(context, android.R.layout.simple_list_item_1, courses);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // super inflates or reuses the row and fills it from the item's toString. The next line
        // overwrites that text with name.
        View view = super.getView(position, convertView, parent);
        ((TextView) view.findViewById(android.R.id.text1)).setText(getItem(position).name);
        return view;
    }
}
