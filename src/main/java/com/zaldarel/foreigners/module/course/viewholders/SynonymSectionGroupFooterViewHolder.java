/*
 * Binds the footer of a synonym group to show its word count; for example, group_word_cnt 5
 * becomes "共5个单词".
 */
package com.zaldarel.foreigners.module.course.viewholders;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.data.bean.SynonymGroup;

public class SynonymSectionGroupFooterViewHolder extends RecyclerView.ViewHolder {
    TextView unitNameView;

    public SynonymSectionGroupFooterViewHolder(View itemView) {
        super(itemView);
        unitNameView = itemView.findViewById(R.id.unit_name);
    }

    public void bind(Context context, SynonymGroup group) {
        // A null group leaves the label showing whatever a recycled row last displayed.
        if (group != null) {
            unitNameView.setText("共" + group.group_word_cnt + "个单词");
        }
    }

}
