// Stand-in for CalendarView's WeekBar (com.haibin.calendarview, not served): the row of week-day names above the
// month; a subclass inflates its own layout into it.
package com.haibin.calendarview;

import android.content.Context;
import android.widget.LinearLayout;

public class WeekBar extends LinearLayout {
    public WeekBar(Context context) {
        super(context);
    }
}
