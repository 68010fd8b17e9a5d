/*
 * Static time helpers: one tests whether the current local time of day falls within an
 * hour-and-minute window, and the other formats a count of seconds as a clock string.
 */
package com.zaldarel.foreigners.util;

import java.util.Calendar;
import java.util.Formatter;
import java.util.Locale;

public class TimeUtils {
    /**
     * 判断当前时间在指定时间范围内
     *
     * @param startHour 开始小时
     * @param startMin  开始分钟
     * @param endHour   结束小时
     * @param endMin    结束分钟
     * @return 当前时间是否在范围内
     */
    public static boolean isInTimeRange(int startHour, int startMin, int endHour, int endMin) {
        // Times are compared as minutes since midnight, with both ends inclusive and seconds
        // ignored, so 9:30 to 17:00 becomes 570..1020.
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int min = calendar.get(Calendar.MINUTE);
        int nowTime = hour * 60 + min;
        int startTimeV = startHour * 60 + startMin;
        int endTimeV = endHour * 60 + endMin;
        return (nowTime >= startTimeV && nowTime <= endTimeV);
    }





    public static String formatDuration(int duration) {
        if (duration <= 0) {
            return "00:00";
        }
        final int HOURS_IN_SECS = 3600;
        final int HOURS_MINS = 60;

        // Duration is in seconds, so 3725 gives 1 hour, 125 % 3600 / 60 = 2 minutes and 5 seconds,
        // formatted as "01:02:05". Below one hour the hours field is left out, so 125 gives
        // "02:05".
        int hours = duration / HOURS_IN_SECS;
        int minutes = duration % HOURS_IN_SECS / HOURS_MINS;
        int seconds = duration % HOURS_MINS;
        Formatter formatter;
        StringBuilder stringBuilder = new StringBuilder();

        formatter = new Formatter(stringBuilder, Locale.getDefault());
        if (hours > 0) {
            return formatter.format("%02d:%02d:%02d", hours, minutes, seconds).toString();
        } else {
            return formatter.format("%02d:%02d", minutes, seconds).toString();
        }

    }


}
