/*
 * Binds one synonym section row by handing the SynonymSection and a click listener to a
 * SynonymSectionItemView that is found once in the constructor.
 */
package com.zaldarel.foreigners.module.course.viewholders;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.data.bean.SynonymSection;
import com.zaldarel.foreigners.widget.SynonymSectionItemView;

public class SynonymSectionGroupItemViewHolder extends RecyclerView.ViewHolder {
    SynonymSectionItemView sectionItemView;

    public SynonymSectionGroupItemViewHolder(View itemView) {
        super(itemView);
        sectionItemView = itemView.findViewById(R.id.section_item_view);
    }

    public void bind(Context context, SynonymSection section, View.OnClickListener listener) {
        if (section != null) {
            sectionItemView.setClickListener(listener);
            // animated is cleared before the first setSection, so only that call passes true and
            // later rebinds of the same object pass false.
            if (section.animated) {
                section.animated = false;
                sectionItemView.setSection(section, true);
            } else {
                sectionItemView.setSection(section, false);
            }
        }
    }

}
