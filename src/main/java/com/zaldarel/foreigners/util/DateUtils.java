package com.zaldarel.foreigners.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates as "yyyy-MM-dd" strings and date-times as "yyyy-MM-dd HH:mm:ss" strings, in the default
 * time zone. Day differences are whole calendar days: daysBetween(a, b) is b - a, so it is
 * positive when b is later.
 */
public class DateUtils {

    private static final String DATE_PATTERN = "yyyy-MM-dd";
    private static final String DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    private static SimpleDateFormat dateFormat() {
        return new SimpleDateFormat(DATE_PATTERN, Locale.CHINA);
    }

    /**
     * Epoch millis of a "yyyy-MM-dd HH:mm:ss" or "yyyy-MM-dd" string, or of a number of seconds
     * (10 digits or fewer) or millis. Returns 0 for an empty or unreadable value.
     */
    public static long parseMillis(String time) {
        if (TextUtils.isEmpty(time)) {
            return 0;
        }
        String value = time.trim();
        if (value.matches("\\d+")) {
            long number = Long.parseLong(value);
            return value.length() <= 10 ? number * 1000 : number;
        }
        try {
            return new SimpleDateFormat(DATE_TIME_PATTERN, Locale.CHINA).parse(value).getTime();
        } catch (ParseException e) {
            try {
                return dateFormat().parse(value).getTime();
            } catch (ParseException e2) {
                return 0;
            }
        }
    }

    public static long parseDateTime(String time) {
        return parseMillis(time);
    }

    public static long parseTime(String time) {
        return parseMillis(time);
    }

    public static long toMillis(String time) {
        return parseMillis(time);
    }

    /**
     * Millis from now until the given time; zero or negative once it has passed.
     */
    public static long getMillisUntil(String time) {
        return parseMillis(time) - System.currentTimeMillis();
    }

    public static long getRemainingMillis(String time) {
        return getMillisUntil(time);
    }

    /**
     * Calendar days from date1 to date2 (date2 - date1). Unreadable dates count as 0.
     */
    public static int daysBetween(String date1, String date2) {
        try {
            SimpleDateFormat format = dateFormat();
            Calendar c1 = Calendar.getInstance();
            c1.setTime(format.parse(date1.trim()));
            Calendar c2 = Calendar.getInstance();
            c2.setTime(format.parse(date2.trim()));
            // Noon avoids daylight-saving hours moving a day boundary.
            c1.set(Calendar.HOUR_OF_DAY, 12);
            c2.set(Calendar.HOUR_OF_DAY, 12);
            return (int) Math.round((c2.getTimeInMillis() - c1.getTimeInMillis()) / (double) DAY_MILLIS);
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }

    public static int dayDiff(String date1, String date2) {
        return daysBetween(date1, date2);
    }

    public static int getDayDiff(String date1, String date2) {
        return daysBetween(date1, date2);
    }

    public static int getDaysBetween(String date1, String date2) {
        return daysBetween(date1, date2);
    }

    public static int compareDay(String date1, String date2) {
        return daysBetween(date1, date2);
    }

    /**
     * Positive when date1 is later than date2, negative when earlier, 0 on the same day.
     */
    public static int compareDates(String date1, String date2) {
        return daysBetween(date2, date1);
    }

    /**
     * Today plus offset days, as "yyyy-MM-dd".
     */
    public static String getDate(int offset) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, offset);
        return dateFormat().format(calendar.getTime());
    }

    public static String getDateByOffset(int offset) {
        return getDate(offset);
    }

    public static String getDateString(int offset) {
        return getDate(offset);
    }

    public static String getDateOffset(int offset) {
        return getDate(offset);
    }

    public static String getDateAfterDays(int days) {
        return getDate(days);
    }

    public static String getGroupTitle(int days) {
        return getDate(days);
    }

    /**
     * The "yyyy-MM-dd" date days after the given one; the given string when it can't be read.
     */
    public static String addDays(String date, int days) {
        try {
            SimpleDateFormat format = dateFormat();
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(format.parse(date.trim()));
            calendar.add(Calendar.DAY_OF_MONTH, days);
            return format.format(calendar.getTime());
        } catch (ParseException | NullPointerException e) {
            return date;
        }
    }

    public static String addDaysToDate(String date, int days) {
        return addDays(date, days);
    }

    public static String getDateAfterDays(String date, int days) {
        return addDays(date, days);
    }

    public static String shiftDate(String date, int days) {
        return addDays(date, days);
    }

    public static String formatDate(long millis) {
        return dateFormat().format(new Date(millis));
    }

    /**
     * The date part of a date or date-time string.
     */
    public static String formatDate(String time) {
        long millis = parseMillis(time);
        return millis == 0 ? time : formatDate(millis);
    }

    /**
     * "今天" for today's date, otherwise "MM月dd日".
     */
    public static String getDisplayDate(String date) {
        if (getDate(0).equals(date)) {
            return "今天";
        }
        long millis = parseMillis(date);
        if (millis == 0) {
            return date;
        }
        return new SimpleDateFormat("MM月dd日", Locale.CHINA).format(new Date(millis));
    }

    /**
     * "HH:mm:ss", with a leading "N天" when a day or more remains.
     */
    public static String formatRemainingTime(long millis) {
        if (millis < 0) {
            millis = 0;
        }
        long totalSeconds = millis / 1000;
        long days = totalSeconds / 86400;
        long hours = totalSeconds % 86400 / 3600;
        long minutes = totalSeconds % 3600 / 60;
        long seconds = totalSeconds % 60;
        String time = String.format(Locale.CHINA, "%02d:%02d:%02d", hours, minutes, seconds);
        return days > 0 ? days + "天" + time : time;
    }

    /**
     * Splits a duration into [hours, minutes, seconds, milliseconds]; hours are not folded into
     * days.
     */
    public static ArrayList<Long> splitMillis(long millis) {
        if (millis < 0) {
            millis = 0;
        }
        ArrayList<Long> parts = new ArrayList<>();
        parts.add(millis / 3600000);
        parts.add(millis % 3600000 / 60000);
        parts.add(millis % 60000 / 1000);
        parts.add(millis % 1000);
        return parts;
    }

    /**
     * Whether the time of day of now lies between start and end, both ends included.
     */
    public static boolean isInTimeRange(long now, int startHour, int startMin, int endHour, int endMin) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(now);
        int nowTime = calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);
        return nowTime >= startHour * 60 + startMin && nowTime <= endHour * 60 + endMin;
    }
}
