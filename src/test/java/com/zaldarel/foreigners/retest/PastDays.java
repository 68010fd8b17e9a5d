/*
 * Test helpers for past learning days. day() formats a date some days back as yyyy-MM-dd, and
 * learned() stores a completed day record with its right and wrong word ids through
 * LearnRecordDao. tapDay() moves the calendar screen to a date's month and sends a touch to that
 * day's cell in the month grid.
 */
package com.zaldarel.foreigners.retest;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaldarel.foreigners.AppStart;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.data.bean.table.LearnRecordTable;
import com.zaldarel.foreigners.data.source.local.LearnRecordDao;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;

/** The days a user learned before, stored as a finished lesson stores its day (LearnTestPresenter.markGoalComplete). */
final class PastDays {
    /**
     * Counted from the current clock: day(0) is today and day(2) is two calendar days before, both
     * as yyyy-MM-dd.
     */
    static String day(int daysAgo) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, -daysAgo);
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    /**
     * Creates the record for date, marks its goal complete and adds both id sets before saving;
     * duplicate ids within a list collapse in the HashSet.
     */
    static void learned(String date, List<String> right, List<String> wrong) {
        LearnRecordTable record = LearnRecordDao.createRecord(date);
        record.is_complete_goal = true;
        record.addNewRightIds(new HashSet<>(right));
        record.addNewErrorIds(new HashSet<>(wrong));
        LearnRecordDao.updateRecord(record);
    }

    /**
     * Returns a fixed-size list backed by the argument array.
     */
    static List<String> ids(String... ids) {
        return Arrays.asList(ids);
    }

    /** A user's tap on a day of the calendar's month grid, going to the day's month first with the arrows. */
    static void tapDay(Activity calendar, String date) throws Exception {
        Calendar day = Calendar.getInstance();
        day.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(date));
        String target = new SimpleDateFormat("yyyy年M月").format(day.getTime());
        TextView header = calendar.findViewById(R.id.calendar_year_month);
        // At most two arrow taps are made, so the target must lie within two months of the shown
        // one; the direction comes from comparing the start of the header's month with the day.
        for (int i = 0; i < 2 && !target.contentEquals(header.getText()); i++) {
            boolean back = new SimpleDateFormat("yyyy年M月").parse(header.getText().toString()).after(day.getTime());
            AppStart.tap(calendar.findViewById(back ? R.id.calendar_previous : R.id.calendar_next));
            AppStart.settle(100);
        }
        // Child 1 of calendar_view is taken as the month grid.
        View month = ((ViewGroup) calendar.findViewById(R.id.calendar_view)).getChildAt(1);
        // The grid measures its cells when it draws, as on a screen.
        month.draw(new Canvas(Bitmap.createBitmap(month.getWidth(), month.getHeight(), Bitmap.Config.ARGB_8888)));
        Calendar first = (Calendar) day.clone();
        first.set(Calendar.DATE, 1);
        // lead counts the blank cells before day 1, with Sunday as column 0: a month that starts
        // on a Wednesday gives 3.
        int lead = first.get(Calendar.DAY_OF_WEEK) - 1;
        // Rows round up: a lead of 3 and 31 days give (3 + 31 + 6) / 7 = 5.
        int rows = (lead + day.getActualMaximum(Calendar.DATE) + 6) / 7;
        // n is the day's 0-based cell index; the 10th with a lead of 3 is cell 12, in row 1 and
        // column 5.
        int n = lead + day.get(Calendar.DATE) - 1;
        // The touch lands at the centre of that cell, with columns and rows taken as equal slices
        // of the grid's full width and height.
        float x = (n % 7 + 0.5f) * month.getWidth() / 7, y = (n / 7 + 0.5f) * month.getHeight() / rows;
        long t = SystemClock.uptimeMillis();
        // A down event, then an up 50 ms later at the same point, makes one tap.
        month.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        month.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        AppStart.settle(300);
    }
}
