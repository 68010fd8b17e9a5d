package com.zaldarel.foreigners.review;

import static org.junit.Assert.assertEquals;

import com.zaldarel.foreigners.data.bean.table.EbbinghausRecordTable;
import com.zaldarel.foreigners.util.EbbinghausUtils;

import org.junit.Test;

/** The review schedule the plan screens rest on: which groups are due, and which comes next. */
public class EbbinghausScheduleTest {

    @Test
    public void dueGroupsFollowTheForgettingCurve() {
        // Day 16 reviews the groups learned 15, 7, 4, 2 and 1 days before, and its own.
        assertEquals("1,9,12,14,15,16,", EbbinghausUtils.buildReviewGroups(16, 16));
        // Groups not learned yet are left out.
        assertEquals("1,", EbbinghausUtils.buildReviewGroups(2, 1));
    }

    @Test
    public void nextGroupWaitsForTheLessonThenWalksTheOpenGroups() {
        EbbinghausRecordTable day2 = EbbinghausUtils.createRecord(1, 1, 1, "2025-01-02");
        assertEquals("1,2,", day2.review_group_num);
        assertEquals("today's group is still to learn", 0, EbbinghausUtils.getNextReviewGroup(day2));
        day2.learn_group_status = 0; // the lesson's test is done
        assertEquals(1, EbbinghausUtils.getNextReviewGroup(day2));
        day2.complete_group_num = "1,";
        assertEquals(2, EbbinghausUtils.getNextReviewGroup(day2));
        day2.complete_group_num = "1,2,";
        assertEquals("the day's plan is done", -1, EbbinghausUtils.getNextReviewGroup(day2));
    }
}
