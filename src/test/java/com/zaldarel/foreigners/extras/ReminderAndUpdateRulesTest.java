/*
 * Checks two pure rules: when ReminderAlarms next fires a RemindTable, given its "H:MM" time and
 * its comma-separated weekday list, and how VersionUtils orders dotted version strings. The
 * weekday list counts Monday as 1 and Sunday as 7, so the test converts from Calendar's
 * Sunday-first numbering before it builds lists for today and tomorrow.
 */
package com.zaldarel.foreigners.extras;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zaldarel.foreigners.data.bean.table.RemindTable;
import com.zaldarel.foreigners.module.more.ReminderAlarms;
import com.zaldarel.foreigners.util.VersionUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

/** The rules the reminder and update jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class ReminderAndUpdateRulesTest {
    /**
     * Milliseconds in one day, used to turn the gap between two trigger times into a number of
     * days.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    private static RemindTable remind(String time, String days) {
        RemindTable t = new RemindTable();
        t.time = time;
        t.week_list_str = days;
        return t;
    }

    /** Today when its time is still ahead; otherwise the next listed weekday; never with no days. */
    @Test
    public void nextTriggerTime() {
        Calendar now = Calendar.getInstance();
        // Calendar counts Sunday as 1 and Saturday as 7. The list counts Sunday as 7 and shifts
        // every other day down by one, so Wednesday (Calendar 4) becomes 3.
        int today = now.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY ? 7 : now.get(Calendar.DAY_OF_WEEK) - 1;
        int tomorrow = today == 7 ? 1 : today + 1;
        long ahead = ReminderAlarms.getNextTriggerTime(remind("23:59", "1,2,3,4,5,6,7"));
        // 23:59 on every weekday must fall within the next day; the one-minute slack below now
        // covers a run that starts during 23:59 itself.
        assertTrue(ahead >= System.currentTimeMillis() - 60_000 && ahead - System.currentTimeMillis() < DAY);
        now.set(Calendar.HOUR_OF_DAY, 0);
        now.set(Calendar.MINUTE, 0);
        now.set(Calendar.SECOND, 0);
        // Midnight today has already passed, so with only today listed the alarm moves a week on.
        // Rounding absorbs the milliseconds that set() leaves in now.
        long passed = ReminderAlarms.getNextTriggerTime(remind("0:00", String.valueOf(today)));
        assertEquals(7, Math.round((passed - now.getTimeInMillis()) / (double) DAY));
        long next = ReminderAlarms.getNextTriggerTime(remind("0:00", String.valueOf(tomorrow)));
        assertEquals(1, Math.round((next - now.getTimeInMillis()) / (double) DAY));
        // With an empty day list there is nothing to schedule, and the result is 0 rather than a
        // time.
        assertEquals(0, ReminderAlarms.getNextTriggerTime(remind("8:00", "")));
    }

    /** The update check offers only a newer version, comparing parts as numbers. */
    @Test
    public void versionComparison() {
        // The parts are compared as numbers: 0200 is 200, which is more than 130.
        assertTrue(VersionUtils.compareVersion("2.7.0200", "2.7.0130") > 0);
        // As numbers 10 > 7, even though "10" sorts before "7" as text.
        assertTrue(VersionUtils.compareVersion("2.10.0", "2.7.0130") > 0);
        assertEquals(0, VersionUtils.compareVersion("2.7.0130", "2.7.0130"));
        // Equal leading parts with fewer parts count as older.
        assertTrue(VersionUtils.compareVersion("2.7", "2.7.0130") < 0);
    }
}
