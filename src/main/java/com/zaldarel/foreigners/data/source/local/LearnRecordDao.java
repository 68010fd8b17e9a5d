/*
 * Keeps daily learning records keyed by test_date through DBFlow. The placeholder dates
 * "date_temp" and "retry_date_temp" mark rows that the completed-record list and count skip.
 * Records are saved asynchronously, bulk writes go through asynchronous database transactions, and
 * the field updaters match rows by test_date alone, so test_date acts as the record's identity.
 * saveExerciseRecords sorts incoming records into new and existing ones by that date.
 * completeRecords marks records finished after rebuilding their comma-terminated right_ids and
 * error_ids from the right and error lists, and countDistinctIds later reads those strings back.
 */
package com.zaldarel.foreigners.data.source.local;

import android.text.TextUtils;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.transaction.FastStoreModelTransaction;
import com.raizlabs.android.dbflow.structure.database.transaction.ITransaction;
import com.zaldarel.foreigners.data.bean.table.LearnRecordTable;
import com.zaldarel.foreigners.data.bean.table.LearnRecordTable_Table;
import com.zaldarel.foreigners.util.AppLogger;
import database.AppDatabase;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class LearnRecordDao {

    public static void deleteAll() {
        // Runs the delete asynchronously, so rows may still be readable right after this returns.
        SQLite.delete(LearnRecordTable.class).async().execute();
    }

    public static void deleteTempRecords() {
        // Only "date_temp" rows are removed; "retry_date_temp" rows are kept.
        SQLite.delete().from(LearnRecordTable.class).where(LearnRecordTable_Table.test_date.eq("date_temp")).execute();
    }

    public static List<LearnRecordTable> listCompletedRecords() {
        // orderBy with false sorts test_date in descending text order.
        return SQLite.select().from(LearnRecordTable.class)
                .where(LearnRecordTable_Table.is_complete_goal.eq(true))
                .and(LearnRecordTable_Table.test_date.notEq("date_temp"))
                .and(LearnRecordTable_Table.test_date.notEq("retry_date_temp"))
                .orderBy(LearnRecordTable_Table.test_date, false)
                .queryList();
    }

    public static long countCompletedRecords() {
        // Uses the same filter as listCompletedRecords, so the count matches that list's size.
        return SQLite.selectCountOf().from(LearnRecordTable.class)
                .where(LearnRecordTable_Table.is_complete_goal.eq(true))
                .and(LearnRecordTable_Table.test_date.notEq("date_temp"))
                .and(LearnRecordTable_Table.test_date.notEq("retry_date_temp"))
                .count();
    }

    public static List<LearnRecordTable> listCompletedRecordsLimited(int limit) {
        // Same filter and order as listCompletedRecords, cut to the first limit rows.
        return SQLite.select().from(LearnRecordTable.class)
                .where(LearnRecordTable_Table.is_complete_goal.eq(true))
                .and(LearnRecordTable_Table.test_date.notEq("date_temp"))
                .and(LearnRecordTable_Table.test_date.notEq("retry_date_temp"))
                .orderBy(LearnRecordTable_Table.test_date, false)
                .limit(limit)
                .queryList();
    }

    public static LearnRecordTable getRecordByDate(String date) {
        // querySingle returns one matching row, or null when no row has that date.
        return SQLite.select().from(LearnRecordTable.class).where(LearnRecordTable_Table.test_date.eq(date)).querySingle();
    }

    /**
     * Unlike the other completed-record queries, this one does not exclude the placeholder dates.
     */
    public static List<LearnRecordTable> listReportedRecords() {
        return SQLite.select().from(LearnRecordTable.class)
                .where(LearnRecordTable_Table.is_complete_goal.eq(true))
                .and(LearnRecordTable_Table.report_exercise_data.eq(true))
                .queryList();
    }

    /**
     * Counts distinct ids across all completed records by joining their id strings and splitting
     * the result on commas.
     */
    public static int countDistinctIds() {
        List<LearnRecordTable> list = listCompletedRecords();
        if (list == null) {
            return 0;
        }
        StringBuilder builder = new StringBuilder();
        for (LearnRecordTable record : list) {
            // Strings of one character are skipped; an empty list turns into "," in
            // buildIdStrings.
            if (!TextUtils.isEmpty(record.right_ids) && record.right_ids.length() > 1) {
                builder.append(record.right_ids);
            }
            if (!TextUtils.isEmpty(record.error_ids) && record.error_ids.length() > 1) {
                builder.append(record.error_ids);
            }
        }
        String string = builder.toString();
        // "".split(",") would yield one empty element and count it as an id, so 0 is returned
        // first.
        if (string.isEmpty()) {
            return 0;
        }
        // Example: right_ids "3,5," and error_ids "5,7," join to "3,5,5,7,". Splitting gives 3, 5,
        // 5 and 7, because Java drops the trailing empty piece, and the set ends up holding 3 ids.
        String[] ids = string.split(",");
        Set set = new HashSet();
        for (String id : ids) {
            set.add(id);
        }
        return set.size();
    }

    /**
     * Starts the record with empty id strings rather than null; the save is asynchronous, so the
     * returned object may be used before the row exists.
     */
    public static LearnRecordTable createRecord(String dateStr) {
        LearnRecordTable table = new LearnRecordTable();
        table.test_date = dateStr;
        table.error_ids = "";
        table.right_ids = "";
        saveRecord(table);
        return table;
    }

    public static boolean saveRecord(LearnRecordTable table) {
        return table.async().save();
    }

    /**
     * Turns each list into a comma-terminated string: [3, 5] prints as "[3, 5]", which becomes
     * "3,5," after stripping the bracket and spaces and turning "]" into ",". An empty list gives
     * ",". Both strings are then replaced by getNotRepetRightIds and getNotRepetErrorIds, which
     * see the freshly built values.
     */
    private static void buildIdStrings(LearnRecordTable table) {
        if (table == null) {
            return;
        }
        List<Integer> right = table.right;
        List<Integer> error = table.error;
        if (right != null) {
            table.right_ids = right.toString().replace("[", "").replace(" ", "").replace("]", ",");
        }
        if (error != null) {
            table.error_ids = error.toString().replace("[", "").replace(" ", "").replace("]", ",");
        }
        table.right_ids = table.getNotRepetRightIds();
        table.error_ids = table.getNotRepetErrorIds();
    }

    /**
     * Each record triggers a synchronous lookup by test_date to place it in the insert batch or
     * the update batch. Both batches then run as asynchronous transactions, so the method returns
     * before either is written.
     */
    public static void saveExerciseRecords(List<LearnRecordTable> list) {
        final List<LearnRecordTable> update_datas = new ArrayList<>();
        final List<LearnRecordTable> save_datas = new ArrayList<>();
        AppLogger.verbose("test", "saveExerciseRecords start" + list.size());
        if (list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                LearnRecordTable table = list.get(i);
                LearnRecordTable old = getRecordByDate(table.test_date);
                if (old == null) {
                    save_datas.add(table);
                } else {
                    update_datas.add(table);
                }
            }
        }
        AppLogger.verbose("test", "saveExerciseRecords sort complete");
        if (save_datas.size() > 0) {
            FlowManager.getDatabase(AppDatabase.class)
                    .beginTransactionAsync(FastStoreModelTransaction.c(FlowManager.getModelAdapter(LearnRecordTable.class)).addAll(save_datas).build())
                    .build().execute();
        }

        if (update_datas.size() > 0) {
            FlowManager.getDatabase(AppDatabase.class).beginTransactionAsync(new ITransaction() {
                @Override
                public void execute(DatabaseWrapper wrapper) {
                    for (LearnRecordTable table : update_datas) {
                        // Existing rows get only exercise_type, exercise_star, is_complete_goal
                        // and buka; their study_time, id strings and report flag stay as stored.
                        SQLite.update(LearnRecordTable.class)
                                .set(LearnRecordTable_Table.exercise_type.eq(table.exercise_type),
                                        LearnRecordTable_Table.exercise_star.eq(table.exercise_star),
                                        LearnRecordTable_Table.is_complete_goal.eq(table.is_complete_goal),
                                        LearnRecordTable_Table.buka.eq(table.buka))
                                .where(LearnRecordTable_Table.test_date.eq(table.test_date))
                                .execute();
                    }
                }
            }).build().execute();
        }
    }

    /**
     * Each record is forced to complete, and its id strings are cleared before rebuilding, so a
     * null list does not pass the old string on to the getNotRepet getters. The whole batch is
     * then stored asynchronously.
     */
    public static void completeRecords(List<LearnRecordTable> list) {
        if (list != null && list.size() > 0) {
            for (LearnRecordTable table : list) {
                table.is_complete_goal = true;
                table.right_ids = "";
                table.error_ids = "";
                buildIdStrings(table);
            }
            FlowManager.getDatabase(AppDatabase.class)
                    .beginTransactionAsync(FastStoreModelTransaction.c(FlowManager.getModelAdapter(LearnRecordTable.class)).addAll(list).build())
                    .build().execute();
        }
    }

    /**
     * Writes the same four columns as the update branch of saveExerciseRecords, plus
     * report_exercise_data, synchronously; a null record is ignored.
     */
    public static void updateRecordDetails(LearnRecordTable t) {
        if (t == null) {
            return;
        }
        SQLite.update(LearnRecordTable.class)
                .set(LearnRecordTable_Table.exercise_type.eq(t.exercise_type),
                        LearnRecordTable_Table.exercise_star.eq(t.exercise_star),
                        LearnRecordTable_Table.is_complete_goal.eq(t.is_complete_goal),
                        LearnRecordTable_Table.buka.eq(t.buka),
                        LearnRecordTable_Table.report_exercise_data.eq(t.report_exercise_data))
                .where(LearnRecordTable_Table.test_date.eq(t.test_date))
                .execute();
    }

    /**
     * Queued through async(), so the write may land after this returns.
     */
    public static boolean updateRecord(LearnRecordTable table) {
        return table.async().update();
    }

    /**
     * Changes only study_time of the row with the same test_date; a null record is ignored.
     */
    public static void updateStudyTime(LearnRecordTable table) {
        if (table == null) {
            return;
        }
        SQLite.update(LearnRecordTable.class)
                .set(LearnRecordTable_Table.study_time.eq(table.study_time))
                .where(LearnRecordTable_Table.test_date.eq(table.test_date))
                .execute();
    }

    /**
     * Changes only report_exercise_data of the row with the same test_date.
     */
    public static void updateReportData(LearnRecordTable t) {
        if (t == null) {
            return;
        }
        SQLite.update(LearnRecordTable.class)
                .set(LearnRecordTable_Table.report_exercise_data.eq(t.report_exercise_data))
                .where(LearnRecordTable_Table.test_date.eq(t.test_date))
                .execute();
    }

}
