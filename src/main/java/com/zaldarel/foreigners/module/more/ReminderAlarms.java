/*
 * Schedules and cancels one exact wake-up alarm per reminder, delivered as a broadcast to
 * AlarmReceiver. A reminder carries an hour:minute time and a week list of day numbers where
 * Monday is 1 and Sunday is 7. getNextTriggerTime turns these into today's time if today is listed
 * and that time has not passed; otherwise it moves the time forward to the next listed weekday.
 * The reminder id is the PendingIntent request code, so cancelAlarm matches the alarm that
 * scheduleAlarm set for the same id.
 */
package com.zaldarel.foreigners.module.more;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.zaldarel.foreigners.data.bean.table.RemindTable;
import com.zaldarel.foreigners.receiver.AlarmReceiver;
import com.zaldarel.foreigners.util.PendingIntentFlags;

import java.util.Calendar;

public class ReminderAlarms {

    public static void scheduleAlarm(Context context, RemindTable reminderItem) {
        // 检查权限
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // On Android 12 and later, if exact alarms are not allowed, it returns without scheduling
        // or reporting anything.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (!alarmManager.canScheduleExactAlarms()) {
                return;
            }
        }

        long nextTime = getNextTriggerTime(reminderItem);
        // A result of 0, from an unparsable time or a week list with no listed day, skips
        // scheduling.
        if (nextTime > 0) {
            Intent intent = new Intent(context, AlarmReceiver.class);
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context,
                    (int) reminderItem.id, intent, PendingIntentFlags.addMutableFlag(0));
            // 使用精确闹钟
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, nextTime, pendingIntent);
        }
    }

    public static boolean isTodayInWeekList(String weekList) {

        if (TextUtils.isEmpty(weekList)) return false;

        // Plain substring match on today's day number, e.g. "1,3,5" on a Wednesday (3) is true.
        return weekList.contains(getTodayWeekIndex() + "");
    }

    public static void cancelAlarm(Context context, RemindTable reminderItem) {
        // The parsed time only gates the cancel: an unparsable time leaves the alarm in place.
        long triggerTime = parseTimeToMillis(reminderItem.time);
        if (triggerTime > 0) {
            Intent intent = new Intent(context, AlarmReceiver.class);
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context,
                    (int) reminderItem.id, intent, PendingIntentFlags.addMutableFlag(0));
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            alarmManager.cancel(pendingIntent);
        }
    }

    private static int getTodayWeekIndex() {
        Calendar calendar = Calendar.getInstance();
        // Calendar counts Sunday=1 through Saturday=7; subtracting 1 gives Monday=1 through
        // Saturday=6, and Sunday's 0 becomes 7.
        int week_today = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        if (week_today == 0) { //如果是周日就变成7
            week_today = 7;
        }
        return week_today;
    }

    /*
     * 获取距下一个提醒日的天数，没有提醒日时返回负数
     * */
    public static int daysUntilNextWeekday(String weekList) {
        if (TextUtils.isEmpty(weekList)) return -1;

        int todayWeek = getTodayWeekIndex();

        // Checks the next seven days, never today, and wraps numbers above 7: with "1,3" on
        // Wednesday (3), i runs 4..10 and first matches at i=8 (Monday), returning 5; if today is
        // the only listed day, the result is 7.
        for (int i = todayWeek + 1; i <= todayWeek + 7; i++) {
            if (weekList.contains((i > 7 ? i - 7 : i) + "")) {
                return i - todayWeek;
            }
        }

        // A non-empty list with no day number falls through to a value from -1 to -7, which
        // getNextTriggerTime treats as no day.
        return -todayWeek;
    }

    public static long getNextTriggerTime(RemindTable reminderItem) {

        long nextTriggerTime = parseTimeToMillis(reminderItem.time);
        long nowTime = System.currentTimeMillis();
        // Today's time stays as it is when today is listed and the time is still ahead; the empty
        // branch keeps it.
        if (isTodayInWeekList(reminderItem.week_list_str) && nowTime <= nextTriggerTime) {

        } else {
            int daysUntil = daysUntilNextWeekday(reminderItem.week_list_str);
            if (daysUntil < 0) {
                nextTriggerTime = 0;
            } else {
                // Adds whole days of 86,400,000 ms to today's time, e.g. 5 days forward in the
                // Wednesday-to-Monday case.
                nextTriggerTime += daysUntil * 24 * 60 * 60 * 1000;
            }
        }
        return nextTriggerTime;
    }


    /**
     * Gives today's date at the given hour and minute with seconds zeroed; a null or malformed
     * time is caught and yields 0.
     */
    private static long parseTimeToMillis(String time) {
        try {
            String[] parts = time.split(":");
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(parts[0]));
            calendar.set(Calendar.MINUTE, Integer.parseInt(parts[1]));
            calendar.set(Calendar.SECOND, 0);
            return calendar.getTimeInMillis();
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

}
