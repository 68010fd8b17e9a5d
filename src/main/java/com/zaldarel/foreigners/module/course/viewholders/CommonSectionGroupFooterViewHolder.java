/*
 * Binds the footer row of a section group. It writes the group's group_content into a
 * StrokeGradientTextView that is looked up once in the constructor.
 */
package com.zaldarel.foreigners.module.course.viewholders;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.data.bean.SectionGroup;
import com.zaldarel.foreigners.widget.StrokeGradientTextView;

public class CommonSectionGroupFooterViewHolder extends RecyclerView.ViewHolder {
    StrokeGradientTextView unitNameView;

    public CommonSectionGroupFooterViewHolder(View itemView) {
        super(itemView);
        unitNameView = itemView.findViewById(R.id.unit_name);
    }

    public void bind(Context context, SectionGroup group) {
        // A null group leaves the view untouched, so a recycled holder keeps whatever content it
        // last showed.
        if (group != null) {
            unitNameView.setContent(group.group_content);
        }
    }

}
