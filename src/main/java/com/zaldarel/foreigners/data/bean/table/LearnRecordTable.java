/*
 * A database row for one day's learning record, keyed by test_date, that keeps right and wrong
 * item ids as comma-separated strings and counts them without duplicates. getNotRepetIds parses
 * both strings into two hash sets on the first call of any accessor, and the sets are reused after
 * that, so later direct writes to right_ids or error_ids are not seen by the counts. The add
 * methods merge new ids into a set and write the set back to its string. The getters serialize or
 * count the sets. An id is never kept in both sets, so the two counts add up to the number of
 * distinct ids.
 */
package com.zaldarel.foreigners.data.bean.table;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.Serializable;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class LearnRecordTable extends BaseModel implements Serializable {

    /**
     * Read from and written to JSON under the key "date". It is also the primary key column of the
     * table.
     */
    @SerializedName("date")
    public String test_date;

    /**
     * 0 今日学习 1今日复习
     */
    public boolean exercise_type;

    /**
     * 星星翻倍
     */
    public int exercise_star;

    /**
     * JSON-only lists. They have no column, so they are not saved with the row.
     */
    @SerializedName("test_error")
    public List<Integer> error;

    @SerializedName("test_right")
    public List<Integer> right;
    public String right_ids;
    public String error_ids;
    public int right_num;
    public int error_num;
    public int study_time;
    public boolean is_complete_goal;
    public boolean buka;
    public boolean report_exercise_data;
    /**
     * Parsed caches of error_ids and right_ids. They stay null until getNotRepetIds runs, and both
     * are always assigned together.
     */
    private Set<String> errorSet;
    private Set<String> rightSet;

    public LearnRecordTable() {
    }

    /**
     * 根据累计总数去重复
     */
    private void getNotRepetIds() {
        // Both sets are replaced here, so any ids added to earlier set instances through the add
        // methods are dropped if this runs again.
        rightSet = new HashSet<>();
        errorSet = new HashSet<>();
        StringBuilder rightBuilder = new StringBuilder();
        if (!TextUtils.isEmpty(right_ids) && right_ids.length() > 1) {
            rightBuilder.append(right_ids);
        }
        // A trailing comma adds no element, because split drops trailing empty strings. An empty
        // builder splits to a single "", which the check below skips.
        String[] rightSplit = rightBuilder.toString().split(",");
        for (String rightId : rightSplit) {
            if (!TextUtils.isEmpty(rightId))
                rightSet.add(rightId);
        }

        StringBuilder errorBuilder = new StringBuilder();
        if (!TextUtils.isEmpty(error_ids) && error_ids.length() > 1) {
            errorBuilder.append(error_ids);
        }
        String[] errorSplit = errorBuilder.toString().split(",");
        for (String errorId : errorSplit) {
            // An id found in both strings counts as right. For example, right_ids "3,5," and
            // error_ids "5,7," give rightSet {3,5} and errorSet {7}.
            if (rightSet.contains(errorId)) {
            } else {
                if (!TextUtils.isEmpty(errorId))
                    errorSet.add(errorId);
            }
        }
    }

    public void addNewErrorIds(Set<String> ids) {
        if (null == errorSet) {
            getNotRepetIds();
        }
        // ids must not be null. Ids already counted as right are skipped, so the two sets stay
        // disjoint.
        for (String id : ids) {
            if (rightSet.contains(id)) {
            } else {
                errorSet.add(id);
            }
        }
        error_ids = setToStringIds(errorSet);
    }

    public void addNewRightIds(Set<String> ids) {
        if (null == rightSet) {
            getNotRepetIds();
        }
        for (String id : ids) {
            // An id already recorded as an error is not moved to right. Whichever set takes an id
            // first keeps it.
            if (errorSet.contains(id)) {
            } else {
                rightSet.add(id);
            }
        }
        right_ids = setToStringIds(rightSet);
    }

    // 转成以逗号分隔、以逗号结尾的字符串
    @NonNull
    private String setToStringIds(Set<String> ids) {
        if (null != ids) {
            // The ids come out in hash order, not insertion order. For example, [3, 5] becomes
            // "3,5,".
            return ids.toString().replace("[", "").replace(" ", "").replace("]", ",");
        } else {
            return "";
        }
    }

    public String getNotRepetErrorIds() {
        if (null == errorSet) {
            getNotRepetIds();
        }
        if (errorSet.size() > 0)
            return setToStringIds(errorSet);
        return "";
    }

    public String getNotRepetRightIds() {
        if (null == rightSet) {
            getNotRepetIds();
        }
        if (rightSet.size() > 0)
            return setToStringIds(rightSet);
        return "";
    }

    public String getNotRepetTotalIds() {
        // Plain concatenation is enough because each part already ends with a comma. For example,
        // "3,5," plus "7," gives "3,5,7,".
        return getNotRepetRightIds() + getNotRepetErrorIds();
    }

    public int getTotalErrorNum() {
        if (null == errorSet) {
            getNotRepetIds();
        }
        return errorSet.size();
    }

    public int getTotalNum() {
        return getTotalRightNum() + getTotalErrorNum();
    }

    public int getTotalRightNum() {
        if (null == rightSet) {
            getNotRepetIds();
        }
        return rightSet.size();
    }
}
