/*
 * Header row of the section list, showing a unit's name and its progress as two text views found
 * once in the constructor.
 */
package com.zaldarel.foreigners.module.course.viewholders;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.data.bean.Unit;

public class SectionHeaderViewHolder extends RecyclerView.ViewHolder {
    TextView unitNameView;
    TextView unitProgressView;

    public SectionHeaderViewHolder(View itemView) {
        super(itemView);
        unitNameView = itemView.findViewById(R.id.unit_name);
        unitProgressView = itemView.findViewById(R.id.unit_progress);
    }

    /**
     * Shows the unit name and its studied count, e.g. "30/120".
     */
    public void bind(Context context, Unit unit) {
        // A null unit leaves the recycled row's previous text in place.
        if (unit != null) {
            unitNameView.setText(unit.name);
            // The "/" makes the argument a String. Passing a plain int would call the setText
            // overload that expects a resource id.
            unitProgressView.setText(unit.learn + "/" + unit.total);
        }
    }

}
