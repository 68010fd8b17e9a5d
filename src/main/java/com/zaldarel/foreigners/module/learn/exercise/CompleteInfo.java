/*
 * Tracks one session's answered word ids in two comma-terminated strings and derives accuracy from
 * them. An id is counted only the first time it is answered, whether right or wrong.
 */
package com.zaldarel.foreigners.module.learn.exercise;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 习题完成情况数据
 */
public class CompleteInfo implements Serializable {

    public String rightIds = "";

    public String errorIds = "";

    /** Words answered right in this session that were not mastered before it. */
    public int rightNumNotMaster;

    /** Words mastered in this session. */
    public int masterNum;

    /** Right answers in this session. */
    public int rightNum;

    /**
     * An id already in either list is ignored, so an id first answered wrong is never later moved
     * to the right list.
     */
    public void addErrorId(String errorId) {
        if (!hasId(rightIds, errorId) && !hasId(errorIds, errorId)) {
            errorIds = errorIds + errorId + ",";
        }
    }

    /**
     * Returns false for any id seen before, right or wrong, and true only when the id is appended.
     */
    public boolean addRightId(String rightId) {
        if (!hasId(rightIds, rightId) && !hasId(errorIds, rightId)) {
            rightIds = rightIds + rightId + ",";
            return true;
        }
        return false;
    }

    /**
     * The prepended comma lets the first id match and blocks partial matches: in "12,5," the id 2
     * is not found, because ",12,5," does not contain ",2,".
     */
    private static boolean hasId(String ids, String id) {
        return ("," + ids).contains("," + id + ",");
    }

    /**
     * 计算正确率
     *
     * @return
     */
    public double getAccuracy() {
        // Counts come from splitting, e.g. rightIds "1,2,3," and errorIds "4," give 3/(3+1) =
        // 0.75; when both are empty it returns 0 instead of dividing by zero.
        int rightCount = TextUtils.isEmpty(rightIds) ? 0 : rightIds.split(",").length;
        int errorCount = TextUtils.isEmpty(errorIds) ? 0 : errorIds.split(",").length;

        if (rightCount <= 0 && errorCount <= 0)
            return 0;

        return rightCount * 1.0 / (rightCount + errorCount);
    }
}
