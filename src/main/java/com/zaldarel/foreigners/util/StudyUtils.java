package com.zaldarel.foreigners.util;

import com.zaldarel.foreigners.data.bean.table.EbbinghausRecordTable;
import com.zaldarel.foreigners.data.source.local.EbbinghausRecordDao;

/**
 * Review-plan checks for the exercise start page.
 */
public class StudyUtils {

    public static boolean hasLocalEbbinghaus() {
        return EbbinghausRecordDao.countRecords() > 0;
    }

    public static int getCurrentReviewGroupNum(EbbinghausRecordTable record) {
        return EbbinghausUtils.getNextReviewGroup(record);
    }

    /**
     * True when the group under review is the last due group not yet completed, so finishing it
     * completes the day's plan.
     */
    public static boolean shouldReportStar(EbbinghausRecordTable record) {
        if (record == null || record.current_review_group_num <= 0) {
            return false;
        }
        String completes = "," + (record.complete_group_num == null ? "" : record.complete_group_num);
        String reviews = record.review_group_num == null ? "" : record.review_group_num;
        for (String group : reviews.split(",")) {
            String num = group.trim();
            if (num.length() == 0 || num.equals("" + record.current_review_group_num)) {
                continue;
            }
            if (!completes.contains("," + num + ",")) {
                return false;
            }
        }
        return true;
    }
}
