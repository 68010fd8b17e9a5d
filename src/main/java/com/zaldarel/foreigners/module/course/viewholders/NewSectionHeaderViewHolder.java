package com.zaldarel.foreigners.module.course.viewholders;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zaldarel.foreigners.data.bean.Unit;

/**
 * Header row whose layout is static; the unit name is shown by the footer.
 */
public class NewSectionHeaderViewHolder extends RecyclerView.ViewHolder {
    public NewSectionHeaderViewHolder(View itemView) {
        super(itemView);
    }

    public void bind(Context context, Unit unit) {
        //do nothing
    }

}
