// Stand-in for CalendarView's MonthView (com.haibin.calendarview, not served): draws one month as a 7-column grid
// and reports taps to its CalendarView. Subclasses draw the cells through the hooks the code overrides, under the
// short names it calls them by: c() before drawing, h() a scheme, i() the selection, j() the day text; g() tells
// whether a day is outside the allowed range and m() redraws a day. Paints and sizes keep the short names used:
// b current-month text, c other-month text, h scheme, i selection, j scheme text, k selected text, l today text;
// p cell height, q cell width, r text baseline.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class MonthView extends View {
    protected Paint b = new Paint();
    protected Paint c = new Paint();
    protected Paint h = new Paint();
    protected Paint i = new Paint();
    protected Paint j = new Paint();
    protected Paint k = new Paint();
    protected Paint l = new Paint();
    protected int p;
    protected int q;
    protected float r;

    CalendarView calendarView;
    private final List<Calendar> items = new ArrayList<>();
    private int year;
    private int month;
    private int rows;

    public MonthView(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        Paint[] texts = {b, c, j, k, l};
        int[] colors = {0xff333333, 0xffcccccc, 0xff333333, Color.WHITE, 0xffff5a5a};
        for (int n = 0; n < texts.length; n++) {
            texts[n].setAntiAlias(true);
            texts[n].setTextAlign(Paint.Align.CENTER);
            texts[n].setTextSize(14 * density);
            texts[n].setColor(colors[n]);
        }
        h.setAntiAlias(true);
        h.setColor(0xffff5a5a);
        i.setAntiAlias(true);
        i.setStyle(Paint.Style.FILL);
        i.setColor(0xff5a9bff);
        p = (int) (48 * density);
    }

    /** Lays out the days of month (1-12) of year, with the leading and trailing days of the neighbours. */
    void setup(int year, int month) {
        this.year = year;
        this.month = month;
        items.clear();
        java.util.Calendar cal = java.util.Calendar.getInstance();
        int todayY = cal.get(java.util.Calendar.YEAR);
        int todayM = cal.get(java.util.Calendar.MONTH) + 1;
        int todayD = cal.get(java.util.Calendar.DAY_OF_MONTH);
        cal.clear();
        cal.set(year, month - 1, 1);
        int lead = cal.get(java.util.Calendar.DAY_OF_WEEK) - 1;
        int days = cal.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
        rows = (lead + days + 6) / 7;
        cal.add(java.util.Calendar.DATE, -lead);
        for (int n = 0; n < rows * 7; n++) {
            Calendar day = new Calendar();
            day.setYear(cal.get(java.util.Calendar.YEAR));
            day.setMonth(cal.get(java.util.Calendar.MONTH) + 1);
            day.setDay(cal.get(java.util.Calendar.DAY_OF_MONTH));
            day.setCurrentMonth(day.getMonth() == month);
            day.setCurrentDay(day.isSameDay(todayY, todayM, todayD));
            items.add(day);
            cal.add(java.util.Calendar.DATE, 1);
        }
        requestLayout();
        invalidate();
    }

    List<Calendar> getItems() {
        return items;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, Math.max(rows, 1) * p);
    }

    /** Called before the cells are drawn, once the cell size is known. */
    protected void c() {
    }

    /** Whether the day lies outside the range the calendar allows; such days take the other-month paint. */
    protected boolean g(Calendar calendar) {
        return calendarView != null && !calendarView.isInRange(calendar);
    }

    /** Redraws after a day's state changed. */
    protected void m(Calendar calendar) {
        invalidate();
    }

    /** Draws a day's scheme mark. */
    protected void h(Canvas canvas, Calendar calendar, int x, int y) {
        canvas.drawCircle(x + q / 2f, y + p - p / 6f, p / 20f, h);
    }

    /** Draws the selection; returning true lets the scheme be drawn over it. */
    protected boolean i(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
        canvas.drawCircle(x + q / 2f, y + p / 2f, Math.min(p, q) / 2f - 2, i);
        return true;
    }

    /** Draws the day number. */
    protected void j(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        Paint paint = isSelected ? k : g(calendar) ? c : calendar.isCurrentDay() ? l
                : calendar.isCurrentMonth() ? (hasScheme ? j : b) : c;
        canvas.drawText(String.valueOf(calendar.getDay()), x + q / 2f, r + y, paint);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (items.isEmpty()) return;
        q = getWidth() / 7;
        Paint.FontMetrics metrics = b.getFontMetrics();
        r = p / 2f - (metrics.ascent + metrics.descent) / 2f;
        c();
        Calendar selected = calendarView == null ? null : calendarView.getSelected();
        for (int n = 0; n < items.size(); n++) {
            Calendar day = items.get(n);
            if (!day.isCurrentMonth()) {
                continue;
            }
            int x = (n % 7) * q;
            int y = (n / 7) * p;
            Calendar scheme = calendarView == null ? null : calendarView.schemeOf(day);
            if (scheme != null) {
                // A day takes the animation flag with a new scheme only: the end of its animation
                // (the cell clears its own flag) holds until the calendar sets new schemes.
                if (day.getSchemes() != scheme.getSchemes()) {
                    day.setShowSchemeAnim(scheme.isShowSchemeAnim());
                }
                day.setSchemes(scheme.getSchemes());
            } else {
                day.setSchemes(null);
            }
            boolean hasScheme = day.hasScheme();
            boolean isSelected = day.equals(selected);
            boolean drawScheme = true;
            if (isSelected) {
                drawScheme = i(canvas, day, x, y, hasScheme);
            }
            if (hasScheme && drawScheme) {
                h(canvas, day, x, y);
            }
            j(canvas, day, x, y, hasScheme, isSelected);
            if (scheme != null) {
                scheme.setShowSchemeAnim(day.isShowSchemeAnim());
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_UP && q > 0 && p > 0) {
            int n = ((int) event.getY() / p) * 7 + (int) event.getX() / q;
            if (n >= 0 && n < items.size() && items.get(n).isCurrentMonth() && !g(items.get(n))) {
                performClick();
                if (calendarView != null) calendarView.onDayClicked(items.get(n));
            }
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
