/*
 * Binds one section row of a section group by handing the Section and a click listener to a
 * CommonSectionItemView that is found once in the constructor.
 */
package com.zaldarel.foreigners.module.course.viewholders;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.data.bean.Section;
import com.zaldarel.foreigners.widget.CommonSectionItemView;

public class CommonSectionGroupItemViewHolder extends RecyclerView.ViewHolder {
    CommonSectionItemView sectionItemView;

    public CommonSectionGroupItemViewHolder(View itemView) {
        super(itemView);
        sectionItemView = itemView.findViewById(R.id.section_item_view);
    }

    public void bind(Context context, Section section, View.OnClickListener listener) {
        if (section != null) {
            sectionItemView.setClickListener(listener);
            // The animated flag is one-shot: it is cleared before the first bind, so only that
            // bind passes true and later rebinds of the same Section pass false.
            if (section.animated) {
                section.animated = false;
                sectionItemView.bind(section, true);
            } else {
                sectionItemView.bind(section, false);
            }
        }
    }

}
