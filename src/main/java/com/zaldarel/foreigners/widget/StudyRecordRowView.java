/*
 * Builds a horizontal row with one equal-width cell per StudyRecordItemData, each cell holding a
 * left connector line, a round day label and a right connector line. setStudyRecordItemDataList
 * rebuilds the row from scratch, and createCell picks the circle's fill, its outline and the text
 * colour from the item's status.
 */
package com.zaldarel.foreigners.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldarel.foreigners.data.bean.StudyRecordItemData;
import com.zaldarel.foreigners.util.DensityUtil;

import java.util.List;

/**
 * One row of day cells in {@link StudyRecordView}. Each cell is a circle with the day number
 * (num 0 is today): status 1 = studied (filled), 2 = missed (grey), 0 = still to come (outlined).
 * A line joins two neighbouring studied days (leftFinish / rightFinish).
 */
public class StudyRecordRowView extends LinearLayout {

    private static final int COLOR_DONE = Color.parseColor("#FFB300");
    private static final int COLOR_MISSED = Color.parseColor("#C8C8C8");
    private static final int COLOR_TODO = Color.parseColor("#FFFFFF");

    private final Context context;

    public StudyRecordRowView(Context context) {
        super(context);
        this.context = context;
        setOrientation(HORIZONTAL);
    }

    public void setStudyRecordItemDataList(List<StudyRecordItemData> items) {
        // Old cells are removed first, so each call replaces the row; a null list leaves the row
        // empty.
        removeAllViews();
        if (items == null) {
            return;
        }
        for (StudyRecordItemData item : items) {
            // Zero width with weight 1 splits the row's width evenly among the items.
            addView(createCell(item), new LayoutParams(0, DensityUtil.dpToPx(context, 40.0F), 1f));
        }
    }

    private View createCell(StudyRecordItemData item) {
        // [line][circle][line]: each line fills half of what the circle leaves free.
        LinearLayout cell = new LinearLayout(context);
        cell.setOrientation(HORIZONTAL);
        cell.setGravity(Gravity.CENTER_VERTICAL);
        int lineHeight = DensityUtil.dpToPx(context, 3.0F);
        cell.addView(line(item.leftFinish), new LayoutParams(0, lineHeight, 1f));
        int size = DensityUtil.dpToPx(context, 32.0F);
        TextView day = new TextView(context);
        day.setGravity(Gravity.CENTER);
        day.setTextSize(12);
        // num 0 gets the fixed label in place of a number.
        day.setText(item.num == 0 ? "今天" : String.valueOf(item.num));
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        if (item.status == 1) {
            circle.setColor(COLOR_DONE);
            day.setTextColor(Color.WHITE);
        } else if (item.status == 2) {
            circle.setColor(COLOR_MISSED);
            day.setTextColor(Color.WHITE);
        } else {
            circle.setColor(COLOR_TODO);
            circle.setStroke(DensityUtil.dpToPx(context, 1.0F), COLOR_MISSED);
            day.setTextColor(COLOR_MISSED);
        }
        day.setBackground(circle);
        cell.addView(day, new LayoutParams(size, size));
        cell.addView(line(item.rightFinish), new LayoutParams(0, lineHeight, 1f));
        return cell;
    }

    private View line(boolean visible) {
        View line = new View(context);
        line.setBackgroundColor(COLOR_DONE);
        // INVISIBLE rather than GONE keeps the line's weighted space, so the circle stays centred
        // in its cell whether or not either side is joined.
        line.setVisibility(visible ? VISIBLE : INVISIBLE);
        return line;
    }
}
