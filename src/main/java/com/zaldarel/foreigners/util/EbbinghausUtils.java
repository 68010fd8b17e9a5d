package com.zaldarel.foreigners.util;

import com.zaldarel.foreigners.data.bean.table.EbbinghausRecordTable;

/**
 * The Ebbinghaus review plan. One group of words is learned per day; on plan day d the groups due
 * are d itself (learned that day) and the groups learned 1, 2, 4, 7 and 15 days before. Group
 * lists are ascending and comma-terminated, e.g. "1,2,3,".
 */
public class EbbinghausUtils {

    private static final int[] REVIEW_OFFSETS = {15, 7, 4, 2, 1, 0};

    /**
     * The groups due on plan day day, limited to groups 1..maxGroupNum.
     */
    public static String buildReviewGroups(int day, int maxGroupNum) {
        StringBuilder groups = new StringBuilder();
        for (int offset : REVIEW_OFFSETS) {
            int group = day - offset;
            if (group >= 1 && group <= maxGroupNum) {
                groups.append(group).append(',');
            }
        }
        return groups.toString();
    }

    /**
     * A planned record for the day index days after the existing recordCount records: it learns
     * group groupNum + index (status 1: to be learned) and reviews the groups due on plan day
     * recordCount + index.
     */
    public static EbbinghausRecordTable createRecord(int recordCount, int groupNum, int index, String date) {
        EbbinghausRecordTable record = new EbbinghausRecordTable();
        record.learn_group_num = groupNum + index;
        record.learn_group_status = 1;
        record.study_time = date;
        record.review_group_num = buildReviewGroups(recordCount + index, record.learn_group_num);
        record.complete_group_num = "";
        return record;
    }

    /**
     * 0 while the record's own learn group is due and still being learned (status 1; the lesson's
     * test sets 0, a day with nothing new to learn has 2),
     * else the first due group not in complete_group_num, else -1 when all are done.
     */
    public static int getNextReviewGroup(EbbinghausRecordTable record) {
        String reviews = record.review_group_num == null ? "" : record.review_group_num;
        String completes = record.complete_group_num == null ? "" : record.complete_group_num;
        if (record.learn_group_num > 0 && record.learn_group_status == 1
                && ("," + reviews).contains("," + record.learn_group_num + ",")) {
            return 0;
        }
        for (String group : reviews.split(",")) {
            if (group.trim().length() == 0) {
                continue;
            }
            if (!("," + completes).contains("," + group.trim() + ",")) {
                return Integer.parseInt(group.trim());
            }
        }
        return -1;
    }
}
