/*
 * Caches the views of one list row that shows a study time, a current-day marker and five group
 * slots, so binding code can reach them without repeated lookups. The constructor resolves each
 * view once from the inflated row. The three group lists are filled in the same order, group 1
 * through group 5, so one index addresses the container, the name text and the completion icon of
 * the same slot.
 */
package com.zaldarel.foreigners.module.learn.exercise;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zaldarel.foreigners.R;

import java.util.ArrayList;
import java.util.List;

public class EbbinghausViewHolder extends RecyclerView.ViewHolder {
    public LinearLayout ebbinghausLayout;
    public TextView studyTimeView;
    public ImageView currentDayView;
    /**
     * Index 0 to 4 maps to the group_1 to group_5 ids, so code reading these lists must stay
     * within those five indices.
     */
    public List<RelativeLayout> groupLayouts;
    public List<ImageView> groupCompleteViews;
    public List<TextView> groupNameViews;

    public EbbinghausViewHolder(View itemView) {
        super(itemView);
        ebbinghausLayout = (LinearLayout) itemView.findViewById(R.id.item_ebbinghaus_layout);
        studyTimeView = (TextView) itemView.findViewById(R.id.study_time);
        currentDayView = (ImageView) itemView.findViewById(R.id.current_day);
        // Each holder builds its own lists, so two rows never share view references.
        groupLayouts = new ArrayList<>();
        groupLayouts.add((RelativeLayout) itemView.findViewById(R.id.group_1));
        groupLayouts.add((RelativeLayout) itemView.findViewById(R.id.group_2));
        groupLayouts.add((RelativeLayout) itemView.findViewById(R.id.group_3));
        groupLayouts.add((RelativeLayout) itemView.findViewById(R.id.group_4));
        groupLayouts.add((RelativeLayout) itemView.findViewById(R.id.group_5));

        groupNameViews = new ArrayList<>();
        groupNameViews.add((TextView) itemView.findViewById(R.id.group_name_1));
        groupNameViews.add((TextView) itemView.findViewById(R.id.group_name_2));
        groupNameViews.add((TextView) itemView.findViewById(R.id.group_name_3));
        groupNameViews.add((TextView) itemView.findViewById(R.id.group_name_4));
        groupNameViews.add((TextView) itemView.findViewById(R.id.group_name_5));

        groupCompleteViews = new ArrayList<>();
        groupCompleteViews.add((ImageView) itemView.findViewById(R.id.group_complete_1));
        groupCompleteViews.add((ImageView) itemView.findViewById(R.id.group_complete_2));
        groupCompleteViews.add((ImageView) itemView.findViewById(R.id.group_complete_3));
        groupCompleteViews.add((ImageView) itemView.findViewById(R.id.group_complete_4));
        groupCompleteViews.add((ImageView) itemView.findViewById(R.id.group_complete_5));
    }
}
