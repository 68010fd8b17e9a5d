/*
 * Supplies the calendar's week header by inflating the star_week_bar2 layout into itself as soon
 * as it is constructed.
 */
package com.zaldarel.foreigners.widget.calendar;

import android.content.Context;
import android.view.LayoutInflater;

import com.haibin.calendarview.WeekBar;
import com.zaldarel.foreigners.R;

public class StarWeekBar2 extends WeekBar {

    public StarWeekBar2(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.star_week_bar2, this, true);
    }
}
