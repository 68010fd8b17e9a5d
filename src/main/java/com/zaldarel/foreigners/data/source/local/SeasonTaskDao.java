/*
 * Persists season tasks keyed by day and task id. Tasks are written in bulk, read either by day or
 * as the earliest-day match for a flag, and their progress is rewritten in one asynchronous
 * transaction. Every write here returns before the database has changed.
 */
package com.zaldarel.foreigners.data.source.local;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.transaction.FastStoreModelTransaction;
import com.raizlabs.android.dbflow.structure.database.transaction.ITransaction;
import com.zaldarel.foreigners.data.bean.table.SeasonTaskTable;
import com.zaldarel.foreigners.data.bean.table.SeasonTaskTable_Table;
import app.db.columns.AppConstants;

import java.util.List;

public class SeasonTaskDao {

    /**
     * 查询季节任务，按天升序取第一个
     *
     * @param flag 任务标记
     */
    public static SeasonTaskTable getSeasonTask(int flag) {
        // Filters by flag plus a further condition on progress and number, then sorts by day
        // ascending so querySingle yields the lowest-day match, or null if none passes.
        return SQLite.select().from(SeasonTaskTable.class).where(SeasonTaskTable_Table.flag.eq(flag))
                .and(SeasonTaskTable_Table.progress.W(SeasonTaskTable_Table.number)).orderBy(SeasonTaskTable_Table.day, true).querySingle();
    }

    public static List<SeasonTaskTable> getSeasonTasksByDay(int day) {
        return SQLite.select().from(SeasonTaskTable.class).where(SeasonTaskTable_Table.day.eq(day)).queryList();
    }

    public static void updateSeasonTask(SeasonTaskTable task) {
        task.async().update();
    }

    public static void saveSeasonTasks(List<SeasonTaskTable> tasks) {
        FlowManager.getDatabase(AppConstants.class)
                .beginTransactionAsync(FastStoreModelTransaction.c(FlowManager.getModelAdapter(SeasonTaskTable.class))
                        .addAll(tasks)
                        .build())
                .build()
                .execute();
    }

    public static void updateSeasonTaskProgress(List<SeasonTaskTable> tasks) {
        FlowManager.getDatabase(AppConstants.class).beginTransactionAsync(new ITransaction() {
            @Override
            public void execute(DatabaseWrapper database) {
                for (SeasonTaskTable table: tasks) {
                    // Each task's row is matched by the pair of day and task_id, not by the
                    // model's key, and only its progress column is overwritten; a pair with no
                    // stored row changes nothing, and all updates share one asynchronous
                    // transaction.
                    SQLite.update(SeasonTaskTable.class).set(SeasonTaskTable_Table.progress.eq(table.progress)).where(SeasonTaskTable_Table.day.eq(table.day))
                            .and(SeasonTaskTable_Table.task_id.eq(table.task_id)).execute();
                }
            }
        }).build().execute();
    }

    public static void deleteAll() {
        SQLite.delete(SeasonTaskTable.class).async().execute();
    }
}
