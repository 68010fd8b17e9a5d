// Stand-in for CalendarView's CalendarView (com.haibin.calendarview, not served): a week bar over a month grid with
// previous/next month, a selectable day, scheme marks and a date-selected callback. The layout names its month
// and week-bar classes with the app attributes month_view and week_bar_view, as with the library. Members keep
// the short names the code calls: i_2 the date listener, y() the range, l() back to today, p() redraw, u()/s()
// previous/next month.
package com.haibin.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CalendarView extends LinearLayout {
    private static final String APP_NS = "http://schemas.android.com/apk/res-auto";

    public interface i_2 {
        void a(Calendar calendar, boolean isClick);
    }

    private final MonthView monthView;
    private final Map<Calendar, Calendar> schemes = new HashMap<>();
    private i_2 dateSelectedListener;
    private int curYear;
    private int curMonth;
    private int curDay;
    private int shownYear;
    private int shownMonth;
    private int minYear = 1971;
    private int minMonth = 1;
    private int maxYear = 2055;
    private int maxMonth = 12;
    private Calendar selected;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        String weekBarClass = attrs == null ? null : attrs.getAttributeValue(APP_NS, "week_bar_view");
        String monthViewClass = attrs == null ? null : attrs.getAttributeValue(APP_NS, "month_view");
        View weekBar = create(weekBarClass, context);
        addView(weekBar != null ? weekBar : defaultWeekBar(context),
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        View month = create(monthViewClass, context);
        monthView = month instanceof MonthView ? (MonthView) month : new MonthView(context);
        monthView.calendarView = this;
        addView(monthView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        readToday();
        selected = today();
        show(curYear, curMonth);
    }

    private static View create(String className, Context context) {
        if (className == null || className.length() == 0) return null;
        try {
            return (View) Class.forName(className).getConstructor(Context.class).newInstance(context);
        } catch (Exception e) {
            return null;
        }
    }

    private static View defaultWeekBar(Context context) {
        LinearLayout bar = new LinearLayout(context);
        String[] names = {"S", "M", "T", "W", "T", "F", "S"};
        for (String name : names) {
            TextView text = new TextView(context);
            text.setText(name);
            text.setGravity(Gravity.CENTER);
            bar.addView(text, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        return bar;
    }

    private void readToday() {
        java.util.Calendar now = java.util.Calendar.getInstance();
        curYear = now.get(java.util.Calendar.YEAR);
        curMonth = now.get(java.util.Calendar.MONTH) + 1;
        curDay = now.get(java.util.Calendar.DAY_OF_MONTH);
    }

    private Calendar today() {
        Calendar c = new Calendar();
        c.setYear(curYear);
        c.setMonth(curMonth);
        c.setDay(curDay);
        c.setCurrentMonth(true);
        c.setCurrentDay(true);
        return c;
    }

    private void show(int year, int month) {
        shownYear = year;
        shownMonth = month;
        monthView.setup(year, month);
    }

    public int getCurYear() {
        return curYear;
    }

    public int getCurMonth() {
        return curMonth;
    }

    public int getCurDay() {
        return curDay;
    }

    Calendar getSelected() {
        return selected;
    }

    Calendar schemeOf(Calendar day) {
        return schemes.get(day);
    }

    boolean isInRange(Calendar day) {
        int key = day.getYear() * 12 + day.getMonth();
        return key >= minYear * 12 + minMonth && key <= maxYear * 12 + maxMonth;
    }

    public void setOnDateSelectedListener(i_2 listener) {
        dateSelectedListener = listener;
    }

    public void setSchemeDate(List<Calendar> calendars) {
        schemes.clear();
        if (calendars != null) {
            for (Calendar c : calendars) {
                schemes.put(c, c);
            }
        }
        monthView.invalidate();
    }

    /** Sets the months that can be shown, from minYear/minMonth to maxYear/maxMonth. */
    public void y(int minYear, int minMonth, int maxYear, int maxMonth) {
        this.minYear = minYear;
        this.minMonth = minMonth;
        this.maxYear = maxYear;
        this.maxMonth = maxMonth;
        monthView.invalidate();
    }

    /** Goes back to today's month and selects today. */
    public void l() {
        readToday();
        selected = today();
        show(curYear, curMonth);
        if (dateSelectedListener != null) dateSelectedListener.a(selected, false);
    }

    /** Redraws the shown month. */
    public void p() {
        monthView.invalidate();
    }

    /** Shows the previous month, if the range allows. */
    public void u(boolean smoothScroll) {
        // Both this method and s() ignore smoothScroll in this stub, so the month changes at once.
        // CalendarView instead hands smoothScroll to its month pager, which animates the move when
        // it is true.
        moveMonth(-1);
    }

    /** Shows the next month, if the range allows. */
    public void s(boolean smoothScroll) {
        moveMonth(1);
    }

    private void moveMonth(int delta) {
        int key = shownYear * 12 + (shownMonth - 1) + delta;
        int year = key / 12;
        int month = key % 12 + 1;
        if (year * 12 + month < minYear * 12 + minMonth || year * 12 + month > maxYear * 12 + maxMonth) {
            return;
        }
        show(year, month);
        Calendar first = new Calendar();
        first.setYear(year);
        first.setMonth(month);
        first.setDay(year == curYear && month == curMonth ? curDay : 1);
        first.setCurrentMonth(true);
        first.setCurrentDay(year == curYear && month == curMonth);
        selected = first;
        monthView.invalidate();
        if (dateSelectedListener != null) dateSelectedListener.a(first, false);
    }

    void onDayClicked(Calendar day) {
        selected = day;
        monthView.invalidate();
        if (dateSelectedListener != null) dateSelectedListener.a(day, true);
    }
}
