// Stand-in for CalendarView's Calendar (com.haibin.calendarview, not served): one day cell with its schemes.
package com.haibin.calendarview;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the library's Calendar, this stub keeps only the date, the month and today flags, the
 * animation flag and the scheme list; it has no lunar date, week or single scheme text and colour.
 */
public class Calendar implements Serializable {
    private int year;
    private int month;
    private int day;
    private boolean currentMonth;
    private boolean currentDay;
    private boolean showSchemeAnim;
    private List<Scheme> schemes;

    public int getYear() { return year; }

    public void setYear(int year) { this.year = year; }

    public int getMonth() { return month; }

    public void setMonth(int month) { this.month = month; }

    public int getDay() { return day; }

    public void setDay(int day) { this.day = day; }

    public boolean isCurrentMonth() { return currentMonth; }

    void setCurrentMonth(boolean currentMonth) { this.currentMonth = currentMonth; }

    public boolean isCurrentDay() { return currentDay; }

    void setCurrentDay(boolean currentDay) { this.currentDay = currentDay; }

    public boolean isShowSchemeAnim() { return showSchemeAnim; }

    public void setShowSchemeAnim(boolean showSchemeAnim) { this.showSchemeAnim = showSchemeAnim; }

    public List<Scheme> getSchemes() { return schemes; }

    public void setSchemes(List<Scheme> schemes) { this.schemes = schemes; }

    public void addScheme(int type, int shcemeColor, String scheme) {
        if (schemes == null) {
            schemes = new ArrayList<>();
        }
        schemes.add(new Scheme(type, shcemeColor, scheme));
    }

    public boolean hasScheme() {
        return schemes != null && !schemes.isEmpty();
    }

    boolean isSameDay(int y, int m, int d) {
        return year == y && month == m && day == d;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Calendar)) return false;
        Calendar c = (Calendar) o;
        return isSameDay(c.year, c.month, c.day);
    }

    @Override
    public int hashCode() {
        return (year * 100 + month) * 100 + day;
    }

    public static final class Scheme implements Serializable {
        private final int type;
        private final int shcemeColor;
        private final String scheme;

        public Scheme(int type, int shcemeColor, String scheme) {
            this.type = type;
            this.shcemeColor = shcemeColor;
            this.scheme = scheme;
        }

        public int getType() { return type; }

        public int getShcemeColor() { return shcemeColor; }

        public String getScheme() { return scheme; }
    }
}
