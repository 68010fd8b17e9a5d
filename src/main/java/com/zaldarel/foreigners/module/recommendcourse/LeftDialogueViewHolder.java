/*
 * Looks up the avatar, name, English and Chinese views of a left-side dialogue row once, when the
 * row is created, so that binding can set them directly; the adapter hides the Chinese view when
 * translation is off.
 */
package com.zaldarel.foreigners.module.recommendcourse;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zaldarel.foreigners.R;

class LeftDialogueViewHolder extends RecyclerView.ViewHolder {
    public ImageView headerView;
    public TextView nameView;
    public TextView englishView;
    public TextView chineseView;

    public LeftDialogueViewHolder(View itemView) {
        super(itemView);
        headerView = itemView.findViewById(R.id.header);
        nameView = itemView.findViewById(R.id.name);
        englishView = itemView.findViewById(R.id.content_en);
        chineseView = itemView.findViewById(R.id.content_zh);
    }
}
