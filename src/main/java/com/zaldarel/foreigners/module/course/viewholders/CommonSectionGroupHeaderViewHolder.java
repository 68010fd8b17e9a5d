/*
 * Holds a section group header row whose bind ignores both the context and the group, so the row
 * shows only what its inflated layout already contains.
 */
package com.zaldarel.foreigners.module.course.viewholders;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zaldarel.foreigners.data.bean.SectionGroup;

public class CommonSectionGroupHeaderViewHolder extends RecyclerView.ViewHolder {
    public CommonSectionGroupHeaderViewHolder(View itemView) {
        super(itemView);
    }

    public void bind(Context context, SectionGroup group) {
        //do nothing
    }

}
