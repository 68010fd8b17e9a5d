/*
 * Maintains the spaced-review records. Each record has a study_time date string, a learn group
 * number and status, comma-separated review and complete group lists, and the next group to
 * review. Reads order by study_time, which gives date order when the strings use the yyyy-MM-dd
 * form that queryTodayRecord writes. getCurrentRecord returns today's row or builds one with
 * createCurrentRecord, which derives group numbers from the newest row and the user's current
 * course. rebuildRecords takes a full record list, fills gaps in group numbers, normalises the
 * comma lists, keeps only skipped rows (status 2) that fit the expected sequence, and inserts the
 * result in one async transaction.
 */
package com.zaldarel.foreigners.data.source.local;

import android.text.TextUtils;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.transaction.ITransaction;
import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.data.bean.table.CourseTable;
import com.zaldarel.foreigners.data.bean.table.EbbinghausRecordTable;
import com.zaldarel.foreigners.data.bean.table.EbbinghausRecordTable_Table;
import com.zaldarel.foreigners.data.bean.table.UserTable;
import com.zaldarel.foreigners.util.AppLogger;
import com.zaldarel.foreigners.util.DateUtils;
import com.zaldarel.foreigners.util.EbbinghausUtils;

import database.AppDatabase;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 艾宾浩斯复习表
 */
public class EbbinghausRecordDao {

    /**
     * The delete is queued asynchronously and finishes after this method returns.
     */
    public static void clearRecords() {
        SQLite.delete(EbbinghausRecordTable.class).async().execute();
    }

    /**
     * Sorts ascending by study_time and takes the first row, giving the oldest row that still has
     * a review group above zero, or null if there is none.
     */
    public static EbbinghausRecordTable queryEarliestPendingRecord() {
        return SQLite.select()
                .from(EbbinghausRecordTable.class)
                .where(EbbinghausRecordTable_Table.current_review_group_num.greaterThan(0))
                .orderBy(EbbinghausRecordTable_Table.study_time, true)
                .querySingle();
    }


    /**
     * Sorts by study_time descending, so this is the newest row; createCurrentRecord uses it only
     * when at least one row exists.
     */
    public static EbbinghausRecordTable queryLatestRecord() {
        return SQLite.select()
                .from(EbbinghausRecordTable.class)
                .orderBy(EbbinghausRecordTable_Table.study_time, false)
                .querySingle();
    }

    public static EbbinghausRecordTable queryRecordById(long id) {
        return SQLite.select()
                .from(EbbinghausRecordTable.class)
                .where(EbbinghausRecordTable_Table.id.eq(id))
                .querySingle();
    }


    /**
     * Returns at most n rows, newest first.
     */
    public static List<EbbinghausRecordTable> queryRecentRecords(int n) {
        return SQLite.select()
                .from(EbbinghausRecordTable.class)
                .orderBy(EbbinghausRecordTable_Table.study_time, false)
                .limit(n)
                .queryList();
    }

    /**
     * Counts the rows with learn_group_status 2, the value rebuildRecords handles as skipped.
     */
    public static long countSkippedRecords() {
        return SQLite.selectCountOf()
                .from(EbbinghausRecordTable.class)
                .where(EbbinghausRecordTable_Table.learn_group_status.eq(2))
                .count();
    }

    /**
     * When several rows share the group number, the one with the latest study_time is returned.
     */
    public static EbbinghausRecordTable queryRecordByGroupNum(int groupNum) {
        return SQLite.select()
                .from(EbbinghausRecordTable.class)
                .where(EbbinghausRecordTable_Table.learn_group_num.eq(groupNum))
                .orderBy(EbbinghausRecordTable_Table.study_time, false)
                .querySingle();
    }

    /**
     * Matches the exact string, so the argument must use the same format as the stored study_time.
     */
    public static EbbinghausRecordTable queryRecordByStudyTime(String studyTime) {
        return SQLite.select()
                .from(EbbinghausRecordTable.class)
                .where(EbbinghausRecordTable_Table.study_time.eq(studyTime))
                .querySingle();
    }

    public static long countRecords() {
        return SQLite.selectCountOf()
                .from(EbbinghausRecordTable.class)
                .count();
    }


    /**
     * Returns the rows matched by the study_time condition, oldest first.
     */
    public static List<EbbinghausRecordTable> queryRecordsFromDate(String studyTime) {
        return SQLite.select()
                .from(EbbinghausRecordTable.class)
                .where(EbbinghausRecordTable_Table.study_time.M0(studyTime))
                .orderBy(EbbinghausRecordTable_Table.study_time, true)
                .queryList();
    }

    /**
     * Only rows with a study_time strictly before the argument are returned, newest first, capped
     * at limit.
     */
    public static List<EbbinghausRecordTable> queryRecordsBeforeDate(String studyTime, int limit) {
        return SQLite.select()
                .from(EbbinghausRecordTable.class)
                .where(EbbinghausRecordTable_Table.study_time.lessThan(studyTime))
                .orderBy(EbbinghausRecordTable_Table.study_time, false)
                .limit(limit)
                .queryList();
    }

    public static EbbinghausRecordTable queryTodayRecord() {
        // SimpleDateFormat uses the device's default time zone, so "today" follows the device
        // clock; a new formatter is built on each call.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String currentDate = sdf.format(new Date());
        AppLogger.verbose("plan", "queryCurrentRecord currentDate=" + currentDate);
        EbbinghausRecordTable recordTable = SQLite.select()
                .from(EbbinghausRecordTable.class)
                .where(EbbinghausRecordTable_Table.study_time.eq(currentDate))
                .querySingle();
        AppLogger.verbose("plan", "queryCurrentRecord recordTable is null=" + (recordTable == null));
        return recordTable;
    }

    public static EbbinghausRecordTable getCurrentRecord() {
        AppLogger.verbose("plan", "getCurrentRecord");
        // A missing row for today makes createCurrentRecord build and save one, and that save is
        // queued asynchronously.
        EbbinghausRecordTable recordTable = queryTodayRecord();
        if (recordTable == null) {
            return createCurrentRecord();
        } else {
            return recordTable;
        }
    }

    public static void rebuildRecords(final List<EbbinghausRecordTable> recordTables) {
        // All work runs inside an async transaction, so the method returns before any row is
        // written; the transaction only inserts rows.
        FlowManager.getDatabase(AppDatabase.class).beginTransactionAsync(new ITransaction() {
            @Override
            public void execute(DatabaseWrapper databaseWrapper) {
                // A null or empty list ends the transaction without writing anything.
                if ((recordTables == null) || (recordTables != null && recordTables.size() == 0)) {
                    return;
                }

                Map<Integer, EbbinghausRecordTable> studyRecordMap = new HashMap<>();
                List<EbbinghausRecordTable> rightRecordTables = new ArrayList<>();
                List<EbbinghausRecordTable> skipRecordTables = new ArrayList<>();

                int maxGroupNum = 0;
                String studyTime = "";
                // Non-skipped rows are indexed by learn_group_num, and a later duplicate replaces
                // an earlier one. maxGroupNum tracks the highest group number, and studyTime ends
                // as the date of the last non-skipped row in list order.
                for (int i = 0; i < recordTables.size(); i++) {
                    EbbinghausRecordTable recordTable = recordTables.get(i);
                    if (recordTable.learn_group_status != 2) {
                        int learn_group_num = recordTable.learn_group_num;
                        if (maxGroupNum < learn_group_num) {
                            maxGroupNum = learn_group_num;
                        }
                        studyRecordMap.put(learn_group_num, recordTable);
                        studyTime = recordTable.study_time;
                    } else {
                        skipRecordTables.add(recordTable);
                    }
                }
                // When every row is skipped, the first skipped row's date seeds the gap filling.
                if (TextUtils.isEmpty(studyTime) && skipRecordTables.size() > 0) {
                    studyTime = skipRecordTables.get(0).study_time;
                }
                // Walks down from maxGroupNum to 1, and each missing group gets a new row dated
                // with DateUtils.shiftDate(previous date, -1). For example, with groups 1 and 3
                // present, group 2 is dated from group 3's date shifted by -1.
                for (int i = maxGroupNum; i >= 1; i--) {
                    EbbinghausRecordTable current_recordTable = studyRecordMap.get(i);
                    if (current_recordTable == null) {
                        current_recordTable = new EbbinghausRecordTable();
                        current_recordTable.learn_group_num = i;
                        current_recordTable.study_time = DateUtils.shiftDate(studyTime, -1);
                    }
                    // Each row's date becomes the base for the next lower group.
                    studyTime = current_recordTable.study_time;

                    //如果是最后一条记录，并且不存在跳过的复习记录，只整理组号中的逗号
                    if (i >= maxGroupNum && skipRecordTables.size() <= 0) {
                        if (!TextUtils.isEmpty(current_recordTable.complete_group_num)) {
                            current_recordTable.complete_group_num = current_recordTable.complete_group_num.replaceAll(",+", ",");
                        }
                        if (!TextUtils.isEmpty(current_recordTable.complete_group_num) && current_recordTable.complete_group_num.startsWith(",")) {
                            current_recordTable.complete_group_num = current_recordTable.complete_group_num.replaceFirst(",", "");
                        }
                        if (!TextUtils.isEmpty(current_recordTable.complete_group_num) && !current_recordTable.complete_group_num.endsWith(",")) {
                            current_recordTable.complete_group_num += ",";
                        }

                        if (!TextUtils.isEmpty(current_recordTable.review_group_num)) {
                            current_recordTable.review_group_num = current_recordTable.review_group_num.replaceAll(",+", ",");
                        }
                        if (!TextUtils.isEmpty(current_recordTable.review_group_num) && current_recordTable.review_group_num.startsWith(",")) {
                            current_recordTable.review_group_num = current_recordTable.review_group_num.replaceFirst(",", "");
                        }
                    } else {
                        // Every other group is reset to status 0, its review list is rebuilt from
                        // buildReviewGroups(i, i), and its complete list is set to the same
                        // string.
                        current_recordTable.learn_group_status = 0;
                        current_recordTable.review_group_num = EbbinghausUtils.buildReviewGroups(i, i);
                        current_recordTable.complete_group_num = current_recordTable.review_group_num;
                    }

                    // Inserting at index 0 while counting down leaves the list in ascending group
                    // order.
                    rightRecordTables.add(0, current_recordTable);
                }

                //先把跳过的数据判断合法性，并且添加到正常的数据中
                if (skipRecordTables.size() > 0) {
                    // m counts the skipped rows accepted so far. The next accepted row must have
                    // the review list buildReviewGroups(maxGroupNum + m, maxGroupNum), and rows
                    // that don't match are dropped.
                    int m = 1;
                    for (int k = 0; k < skipRecordTables.size(); k++) {
                        EbbinghausRecordTable skip_table = skipRecordTables.get(k);
                        // The same comma clean-up as above is applied, but here both lists always
                        // end with a comma, and null or empty lists become "".
                        if (!TextUtils.isEmpty(skip_table.review_group_num)) {
                            skip_table.review_group_num = skip_table.review_group_num.replaceAll(",+", ",");
                            if (skip_table.review_group_num.startsWith(",")) {
                                skip_table.review_group_num = skip_table.review_group_num.replaceFirst(",", "");
                            }
                            if (!skip_table.review_group_num.endsWith(",")) {
                                skip_table.review_group_num += ",";
                            }
                        } else {
                            skip_table.review_group_num = "";
                        }

                        if (!TextUtils.isEmpty(skip_table.complete_group_num)) {
                            skip_table.complete_group_num = skip_table.complete_group_num.replaceAll(",+", ",");
                            if (skip_table.complete_group_num.startsWith(",")) {
                                skip_table.complete_group_num = skip_table.complete_group_num.replaceFirst(",", "");
                            }
                            if (!skip_table.complete_group_num.endsWith(",")) {
                                skip_table.complete_group_num += ",";
                            }
                        } else {
                            skip_table.complete_group_num = "";
                        }
                        // A skipped row with the same review list as the current last row is
                        // merged into it: if that row's review and complete lists still differ, it
                        // takes the skipped row's complete list and the skipped row is not kept.
                        if (rightRecordTables.size() > 0) {
                            EbbinghausRecordTable last_recordTable = rightRecordTables.get(rightRecordTables.size() - 1);
                            if (skip_table.review_group_num.equals(last_recordTable.review_group_num) && !last_recordTable.review_group_num.equals(last_recordTable.complete_group_num)) {
                                last_recordTable.complete_group_num = skip_table.complete_group_num;
                                continue;
                            }
                        }
                        String expected_review_groupNum = EbbinghausUtils.buildReviewGroups(maxGroupNum + m, maxGroupNum);
                        if (expected_review_groupNum.equals(skip_table.review_group_num)) {
                            rightRecordTables.add(skip_table);
                            m++;
                        }

                    }
                }

                //重新判断出正确的复习的研究组
                for (int j = 0; j < rightRecordTables.size(); j++) {
                    EbbinghausRecordTable currentRecordTable = rightRecordTables.get(j);
                    // Only the last row gets current_review_group_num from getNextReviewGroup, and
                    // a value above zero moves its date to today. Earlier rows have their complete
                    // list set equal to their review list, and each row is inserted inside the
                    // transaction.
                    if (j == rightRecordTables.size() - 1) {
                        currentRecordTable.current_review_group_num = EbbinghausUtils.getNextReviewGroup(currentRecordTable);
                        if (currentRecordTable.current_review_group_num > 0) {
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                            currentRecordTable.study_time = sdf.format(new Date());
                        }
                    } else {
                        currentRecordTable.complete_group_num = currentRecordTable.review_group_num;
                    }
                    currentRecordTable.insert();
                }
            }
        }).build().execute();
    }


    /**
     * Null is ignored; the save is queued asynchronously after the lists are logged.
     */
    public static void saveRecord(EbbinghausRecordTable recordTable) {
        if (recordTable != null) {
            AppLogger.verbose("plan", "updateRecords recordTable.review_group_num" + recordTable.review_group_num + " recordTable.complete_group_num=" + recordTable.complete_group_num);
            recordTable.async().save();
        }
    }

    /**
     * Writes only study_time, matched by id, and the update is queued asynchronously.
     */
    public static void updateRecordStudyTime(EbbinghausRecordTable recordTable) {
        if (recordTable != null) {
            AppLogger.verbose("plan", "updateRecords recordTable.review_group_num" + recordTable.review_group_num + " recordTable.complete_group_num=" + recordTable.complete_group_num);
            SQLite.update(EbbinghausRecordTable.class).set(
                    EbbinghausRecordTable_Table.study_time.eq(recordTable.study_time)
            ).where(EbbinghausRecordTable_Table.id.eq(recordTable.id)).async().execute();
        }
    }

    public static EbbinghausRecordTable createCurrentRecord() {
        AppLogger.verbose("plan", "createCurrentRecord");

        // The row count is passed to createRecord, cast to int.
        long recordCount = countRecords();

        int remaining_groups = 0;
        // Remaining groups are computed only when a user and course exist and getTimes() is at
        // most 1; otherwise the value stays 0 and the new row takes the status-2 branch. For
        // example, 100 total words, 45 studied and a target of 20 give 55 words, 55 / 20 = 2, plus
        // 1 for the remainder, so 3 groups. The target must be non-zero or the division throws.
        if (ForeignersApp.currentUser != null && ForeignersApp.currentUser.last_course != null && ForeignersApp.currentUser.last_course.getTimes() <= 1) {

            UserTable user = ForeignersApp.currentUser;
            CourseTable courseTable = user.last_course;
            int total_words = courseTable.total_words;
            int studied_total = courseTable.studied_total;
            int group_target = user.target;
            int remaining_words = total_words - studied_total;
            remaining_groups = remaining_words / group_target;
            if (remaining_words % group_target != 0) {
                remaining_groups += 1;
            }
        }

        int previous_group_num = 0;
        if (recordCount > 0) {
            // The count is above zero, so a newest row exists. If its status is 1,
            // previous_group_num is its group number minus one; otherwise it is the group number
            // itself.
            EbbinghausRecordTable previous_ebbinghausRecordTable = queryLatestRecord();
            if (previous_ebbinghausRecordTable.learn_group_status == 1) {
                previous_group_num = previous_ebbinghausRecordTable.learn_group_num - 1;
            } else {
                previous_group_num = previous_ebbinghausRecordTable.learn_group_num;
            }
        }

        String currentDate = DateUtils.getDateOffset(0);
        EbbinghausRecordTable recordTable;
        // With groups left, the previous number is passed unchanged. With none left, it is lowered
        // by one (never below 0) and the new row is marked with status 2.
        if (remaining_groups > 0) {
            recordTable = EbbinghausUtils.createRecord((int) recordCount, previous_group_num, 1, currentDate);
        } else {
            if (previous_group_num > 0) {
                previous_group_num--;
            }
            recordTable = EbbinghausUtils.createRecord((int) recordCount, previous_group_num, 1, currentDate);
            recordTable.learn_group_status = 2;
        }
        // The next review group is set before the async save, so the returned object can be ahead
        // of what the database holds for a short time.
        recordTable.current_review_group_num = EbbinghausUtils.getNextReviewGroup(recordTable);
        AppLogger.verbose("plan", "updateRecords 2");
        saveRecord(recordTable);
        return recordTable;
    }


}
