/*
 * Pins shared rules by calling singletons and static helpers directly with chosen inputs. The
 * rules covered are credit levels by threshold, BigDecimal interpolation, duration and date
 * formatting and arithmetic, membership levels by points, Ebbinghaus review groups and exercise
 * accuracy. MembershipManager is a singleton, so each updateLevel call replaces the state that the
 * earlier rows left.
 */
package com.zaldarel.foreigners.found;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.data.bean.table.EbbinghausRecordTable;
import com.zaldarel.foreigners.memebership.MembershipManager;
import com.zaldarel.foreigners.module.learn.exercise.CompleteInfo;
import com.zaldarel.foreigners.util.BigDecimalEvaluator;
import com.zaldarel.foreigners.util.CreditLevelManager;
import com.zaldarel.foreigners.util.DateUtils;
import com.zaldarel.foreigners.util.EbbinghausUtils;
import com.zaldarel.foreigners.util.TimeUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;

/** The shared rules that the jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    @Test
    public void creditLevelIsTheLastLevelReached() {
        CreditLevelManager levels = CreditLevelManager.getInstance();
        // Negative credits fall to level 1. Level 2 starts at exactly 100, 599 is still level 3,
        // and any large total stops at level 10.
        assertEquals(1, levels.getLevelForCredits(ForeignersApp.appContext, -5).level);
        assertEquals(1, levels.getLevelForCredits(ForeignersApp.appContext, 99).level);
        assertEquals(2, levels.getLevelForCredits(ForeignersApp.appContext, 100).level);
        assertEquals(3, levels.getLevelForCredits(ForeignersApp.appContext, 599).level);
        assertEquals(10, levels.getLevelForCredits(ForeignersApp.appContext, 1000000).level);
    }

    @Test
    public void bigDecimalEvaluatorInterpolatesExactly() {
        BigDecimalEvaluator evaluator = new BigDecimalEvaluator();
        // 10 + 0.5 × (20 − 10) = 15. compareTo ignores the scale, so 15.0 and 15 count as equal.
        assertEquals(0, new BigDecimal("15.0").compareTo((BigDecimal) evaluator.evaluate(0.5f, new BigDecimal(10), new BigDecimal(20))));
        // 0.1f is not exact in binary, yet 0 + 0.1 × 100 must compare equal to 10.
        assertEquals(0, new BigDecimal("10").compareTo((BigDecimal) evaluator.evaluate(0.1f, BigDecimal.ZERO, new BigDecimal(100))));
        // A fraction of 1 gives the end value, even when the range runs downward.
        assertEquals(0, new BigDecimal("20").compareTo((BigDecimal) evaluator.evaluate(1f, new BigDecimal(30), new BigDecimal(20))));
    }

    @Test
    public void timesAndDates() {
        // 3725 s is 1 h 2 min 5 s. Below one hour the hours are dropped, as in 125 s → 02:05, and
        // a negative duration shows 00:00.
        assertEquals("01:02:05", TimeUtils.formatDuration(3725));
        assertEquals("02:05", TimeUtils.formatDuration(125));
        assertEquals("00:00", TimeUtils.formatDuration(-1));
        assertTrue(TimeUtils.isInTimeRange(0, 0, 23, 59));
        assertFalse("a range over midnight never matches", TimeUtils.isInTimeRange(23, 59, 0, 0));

        // 2024 is a leap year: 28 February → 29 February → 1 March is 2 days.
        assertEquals(2, DateUtils.daysBetween("2024-02-28", "2024-03-01"));
        // A signed day count, negative when the first date is earlier.
        assertEquals(-2, DateUtils.compareDates("2024-02-28", "2024-03-01"));
        assertEquals("2025-01-01", DateUtils.addDays("2024-12-31", 1));
        assertEquals(1, DateUtils.daysBetween(DateUtils.getDate(0), DateUtils.getDate(1)));
        // 90061000 ms is 90061 s, which is 86400 s (one day) plus 3661 s, or 01:01:01.
        assertEquals("1天01:01:01", DateUtils.formatRemainingTime(90061000L));
    }

    @Test
    public void membershipLevelFollowsPoints() {
        MembershipManager manager = MembershipManager.getInstance();
        manager.updateLevel(false, 30000);
        // The check flag false forces row 0 and no membership, even with 30000 points.
        assertEquals("not checked: row 0 whatever the points", 0, manager.getLevelId());
        assertFalse(manager.isMember());
        // Each pair is points then level: 2500 starts level 2, 9500 starts level 3, 24500 gives
        // level 4, and negative points count as level 1.
        int[][] rows = {{0, 1}, {2499, 1}, {2500, 2}, {9499, 2}, {9500, 3}, {24500, 4}, {-10, 1}};
        for (int[] row : rows) {
            manager.updateLevel(true, row[0]);
            assertEquals(row[0] + " points", row[1], manager.getLevelId());
            assertTrue(manager.isMember());
        }
    }

    @Test
    public void ebbinghausPlanReviewsGroupsAtTheirIntervals() {
        // Working back from group 16 by 0, 1, 2, 4, 7 and 15 gives 16, 15, 14, 12, 9 and 1.
        assertEquals("1,9,12,14,15,16,", EbbinghausUtils.buildReviewGroups(16, 16));
        // From group 3 the groups 3, 2 and 1 are due, but only 2 have been learned, so 3 is
        // dropped.
        assertEquals("groups not learned yet are left out", "1,2,", EbbinghausUtils.buildReviewGroups(3, 2));
        EbbinghausRecordTable record = EbbinghausUtils.createRecord(2, 2, 1, "2024-01-03");
        assertEquals(3, record.learn_group_num);
        assertEquals("1,2,3,", record.review_group_num);
        // A return of 0 means the record's own group comes first.
        assertEquals("its own group first", 0, EbbinghausUtils.getNextReviewGroup(record));
        record.learn_group_status = 2;
        record.complete_group_num = "1,";
        // Once the learn status is 2 and group 1 is complete, the next group is 2. With 1, 2 and 3
        // all complete, -1 means nothing is left.
        assertEquals(2, EbbinghausUtils.getNextReviewGroup(record));
        record.complete_group_num = "1,2,3,";
        assertEquals(-1, EbbinghausUtils.getNextReviewGroup(record));
    }

    @Test
    public void anExerciseCountsEachWordOnceByItsWholeId() {
        CompleteInfo info = new CompleteInfo();
        // Ids are compared whole, so "1" is not taken as already present after "11", and a
        // repeated "1" is refused.
        assertTrue(info.addRightId("11"));
        assertTrue("word 1 is not word 11", info.addRightId("1"));
        assertFalse("a word counts once", info.addRightId("1"));
        info.addErrorId("2");
        // Two right ids and one error give 2 / 3.
        assertEquals(2.0 / 3, info.getAccuracy(), 1e-9);
    }
}
