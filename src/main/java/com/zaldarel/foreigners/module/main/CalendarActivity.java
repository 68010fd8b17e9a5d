package com.zaldarel.foreigners.module.main;

import android.view.View;
import android.view.ViewGroup;

import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.base.NewBaseActivity;
import com.zaldarel.foreigners.data.source.local.LearnRecordDao;
import com.zaldarel.foreigners.widget.calendar.CustomCalendarView2;

/**
 * The learning calendar: days that met the goal are marked, a tap on one opens its record, and a
 * tap on a missed past day offers a make-up card (BukaDialog). The calendar view is added to the
 * content root in code.
 */
public class CalendarActivity extends NewBaseActivity {
    private CustomCalendarView2 calendarView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_calendar;
    }

    @Override
    protected void initView() {
        calendarView = new CustomCalendarView2(activity);
        ViewGroup content = (ViewGroup) findViewById(android.R.id.content);
        content.addView(calendarView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshOnResume();
    }

    /**
     * Moves the calendar on if the date changed and reloads the completed days, e.g. after a
     * make-up card filled one in.
     */
    public void refreshOnResume() {
        if (calendarView != null) {
            calendarView.resetToToday();
            calendarView.setLearnRecords(LearnRecordDao.listCompletedRecords());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (calendarView != null) {
            calendarView.release();
        }
    }

    @Override
    protected void widgetClick(View view) {
    }
}
