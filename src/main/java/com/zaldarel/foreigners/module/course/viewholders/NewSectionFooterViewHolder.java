/*
 * Footer row of the newer section list. bind writes the unit name into a StrokeGradientTextView
 * through setContent.
 */
package com.zaldarel.foreigners.module.course.viewholders;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.data.bean.Unit;
import com.zaldarel.foreigners.widget.StrokeGradientTextView;

/**
 * Binds only the unit name; the rest of the row is static layout.
 */
public class NewSectionFooterViewHolder extends RecyclerView.ViewHolder {
    StrokeGradientTextView unitNameView;

    public NewSectionFooterViewHolder(View itemView) {
        super(itemView);
        unitNameView = itemView.findViewById(R.id.unit_name);
    }

    public void bind(Context context, Unit unit) {
        // A null unit leaves whatever the recycled view last showed.
        if (unit != null) {
            unitNameView.setContent(unit.name);
        }
    }

}
