/*
 * Row of the section list. It finds the SectionItemView once and, on each bind, hands it the row's
 * section and click listener.
 */
package com.zaldarel.foreigners.module.course.viewholders;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.data.bean.table.SectionTable;
import com.zaldarel.foreigners.widget.SectionItemView;

public class SectionItemViewHolder extends RecyclerView.ViewHolder {
    SectionItemView sectionItemView;

    public SectionItemViewHolder(View itemView) {
        super(itemView);
        sectionItemView = itemView.findViewById(R.id.section_item_view);
    }

    /**
     * Rebinding the same section animates its new progress; a first or different section redraws.
     */
    public void bind(Context context, SectionTable section, View.OnClickListener listener) {
        // A null section skips both calls, leaving the recycled row as it was.
        if (section != null) {
            // Set on every bind, so a recycled row reports clicks through the current adapter's
            // listener.
            sectionItemView.setClickListener(listener);
            sectionItemView.bind(section, true);
        }
    }

}
