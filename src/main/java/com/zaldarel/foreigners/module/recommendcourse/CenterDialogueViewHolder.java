/*
 * Holds the single text view of a centered dialogue row, which DialogueListAdapter fills with the
 * line's Chinese text.
 */
package com.zaldarel.foreigners.module.recommendcourse;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zaldarel.foreigners.R;

class CenterDialogueViewHolder extends RecyclerView.ViewHolder {
    public TextView contentView;

    public CenterDialogueViewHolder(View itemView) {
        super(itemView);
        contentView = itemView.findViewById(R.id.content);
    }
}
