/*
 * Stores a user's plan tasks through DBFlow and picks task groups by id band. One family of
 * methods works on ids at most 400 with an M0(301) bound, and each of those is split by whether
 * date equals a given date string. fetchAndRenameTasks works on ids at most 100 with M0(1). Bulk
 * writes go through asynchronous transactions, while single saves and deletes run synchronously.
 */
package com.zaldarel.foreigners.data.source.local;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.database.transaction.FastStoreModelTransaction;
import com.zaldarel.foreigners.data.bean.table.PlanTask;
import com.zaldarel.foreigners.data.bean.table.PlanTask_Table;
import database.AppDatabase;

import java.util.ArrayList;
import java.util.List;

public class PlanTaskDao {

    public static void savePlanTask(PlanTask task) {
        task.save();
    }

    public static void savePlanTasks(List<PlanTask> tasks) {
        FlowManager.getDatabase(AppDatabase.class)
                .beginTransactionAsync(FastStoreModelTransaction.c(FlowManager.getModelAdapter(PlanTask.class)).addAll(tasks).build())
                .build().execute();
    }

    public static void deleteByUser(String user_id) {
        // notEq means every task of other users is removed, while the given user's tasks stay.
        SQLite.delete().from(PlanTask.class).where(PlanTask_Table.user_id.notEq(user_id)).execute();
    }

    /**
     * Removes this user's tasks in the band capped at 400 whose date is not dateStr, keeping that
     * day's tasks; listTasksLikeDate selects exactly these rows.
     */
    public static void deleteTasksInRangeOnDate(String user_id, String dateStr) {
        SQLite.delete().from(PlanTask.class)
                .where(PlanTask_Table.user_id.eq(user_id))
                .and(PlanTask_Table.id.M0(301))
                .and(PlanTask_Table.id.lessThanOrEq(400))
                .and(PlanTask_Table.date.notEq(dateStr))
                .execute();
    }

    public static void deleteTasksByIdRange(String user_id) {
        SQLite.delete().from(PlanTask.class)
                .where(PlanTask_Table.user_id.eq(user_id))
                .and(PlanTask_Table.id.M0(301))
                .and(PlanTask_Table.id.lessThanOrEq(400))
                .execute();
    }

    /**
     * Returns tasks whose date differs from dateStr, the same rows deleteTasksInRangeOnDate
     * removes; listTasksOnDate is the counterpart that requires date to equal dateStr.
     */
    public static List<PlanTask> listTasksLikeDate(String user_id, String dateStr) {
        return SQLite.select()
                .from(PlanTask.class)
                .where(PlanTask_Table.user_id.eq(user_id))
                .and(PlanTask_Table.id.M0(301))
                .and(PlanTask_Table.id.lessThanOrEq(400))
                .and(PlanTask_Table.date.notEq(dateStr))
                .queryList();
    }

    public static List<PlanTask> listTasksOnDate(String user_id, String dateStr) {
        return SQLite.select()
                .from(PlanTask.class)
                .where(PlanTask_Table.user_id.eq(user_id))
                .and(PlanTask_Table.id.M0(301))
                .and(PlanTask_Table.id.lessThanOrEq(400))
                .and(PlanTask_Table.date.eq(dateStr))
                .queryList();
    }

    /**
     * Reads the user's tasks in the band capped at 100 and rewrites "加强记忆" to "查看讲解" in their
     * names. The returned list already carries the new names, while only the changed tasks are
     * stored, asynchronously.
     */
    public static List<PlanTask> fetchAndRenameTasks(String user_id) {
        List<PlanTask> list = SQLite.select()
                .from(PlanTask.class)
                .where(PlanTask_Table.user_id.eq(user_id))
                .and(PlanTask_Table.id.M0(1))
                .and(PlanTask_Table.id.lessThanOrEq(100))
                .queryList();
        if (list != null && list.size() > 0) {
            List<PlanTask> update_list = new ArrayList<>();
            for (PlanTask task : list) {
                if (task.name.contains("加强记忆")) {
                    task.name = task.name.replace("加强记忆", "查看讲解");
                    update_list.add(task);
                }
            }
            if (update_list.size() > 0) {
                FlowManager.getDatabase(AppDatabase.class)
                        .beginTransactionAsync(FastStoreModelTransaction.c(FlowManager.getModelAdapter(PlanTask.class)).addAll(update_list).build())
                        .build().execute();
            }
        }
        return list;
    }

    public static void deleteTask(PlanTask task) {
        task.delete();
    }

}
