/*
 * Holds a synonym group header row whose bind ignores its context and group, so the row shows only
 * what the inflated layout already contains.
 */
package com.zaldarel.foreigners.module.course.viewholders;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zaldarel.foreigners.data.bean.SynonymGroup;

public class SynonymSectionGroupHeaderViewHolder extends RecyclerView.ViewHolder {
    public SynonymSectionGroupHeaderViewHolder(View itemView) {
        super(itemView);
    }

    public void bind(Context context, SynonymGroup group) {
        //do nothing
    }

}
