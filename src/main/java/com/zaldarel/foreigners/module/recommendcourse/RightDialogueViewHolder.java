/*
 * Looks up the views of a right-side dialogue row once, including the reading panel with its
 * progress text and score badge, and builds one pulse animator per row. DialogueListAdapter drives
 * all of them from each dialogue's read status.
 */
package com.zaldarel.foreigners.module.recommendcourse;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.widget.ColorMoveTextView;
import com.zaldarel.foreigners.widget.DotProgressTextView;

class RightDialogueViewHolder extends RecyclerView.ViewHolder {
    public ColorMoveTextView englishView;
    public TextView chineseView;
    public ImageView headerView;
    public TextView nameView;
    public RelativeLayout readLayout;
    public DotProgressTextView readProgress;
    public ImageView readResult;
    public ObjectAnimator readAnimator;

    public RightDialogueViewHolder(View itemView) {
        super(itemView);
        chineseView = itemView.findViewById(R.id.content_zh);
        englishView = itemView.findViewById(R.id.content_en);
        readLayout = itemView.findViewById(R.id.content_read_layout);
        readProgress = itemView.findViewById(R.id.content_read);
        readResult = itemView.findViewById(R.id.content_read_result);
        headerView = itemView.findViewById(R.id.header);
        nameView = itemView.findViewById(R.id.name);

        // Fades the progress text between full and half opacity, 1200 ms each way, repeating until
        // cancelled; the adapter starts it only while recording and resets alpha to 1 when it
        // cancels it on rebind.
        readAnimator = ObjectAnimator.ofFloat(readProgress, "alpha", 1.0f, 0.5f);
        readAnimator.setRepeatCount(ValueAnimator.INFINITE);
        readAnimator.setRepeatMode(ValueAnimator.REVERSE);
        readAnimator.setDuration(1200);
    }
}
