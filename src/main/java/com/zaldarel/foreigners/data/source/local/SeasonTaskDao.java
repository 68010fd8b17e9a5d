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
        // Besides matching flag, the query compares progress with the number column. Day is
        // ordered with true, the ascending flag, as in getVocabPage.
        SeasonTaskTable seasonTaskTable = SQLite.f().w(SeasonTaskTable.class).h1(SeasonTaskTable_Table.flag.M(flag))
                .g1(SeasonTaskTable_Table.progress.W(SeasonTaskTable_Table.number)).w(SeasonTaskTable_Table.day, true).y0();
        return seasonTaskTable;
    }

    public static List<SeasonTaskTable> getSeasonTasksByDay(int day) {
        return SQLite.f().w(SeasonTaskTable.class).h1(SeasonTaskTable_Table.day.M(day)).O();
    }

    public static void updateSeasonTask(SeasonTaskTable task) {
        // This is an async update, so the change may land after this method returns.
        task.async().update();
    }

    public static void saveSeasonTasks(List<SeasonTaskTable> tasks) {
        // All tasks are stored in one batch transaction.
        FlowManager.e(AppConstants.class)
                .i(FastStoreModelTransaction.c(FlowManager.k(SeasonTaskTable.class))
                        .d(tasks)
                        .f())
                .b()
                .c();
    }

    public static void updateSeasonTaskProgress(List<SeasonTaskTable> tasks) {
        // Every per-task update runs inside one transaction. Rows are located by day and task_id
        // together, so a task whose pair matches no row changes nothing.
        FlowManager.e(AppConstants.class).i(new ITransaction() {
            @Override
            public void d(DatabaseWrapper database) {
                for (SeasonTaskTable table: tasks) {
                    SQLite.update(SeasonTaskTable.class).s0(SeasonTaskTable_Table.progress.M(table.progress)).h1(SeasonTaskTable_Table.day.M(table.day))
                            .g1(SeasonTaskTable_Table.task_id.M(table.task_id)).execute();
                }
            }
        }).b().c();
    }

    public static void deleteAll() {
        SQLite.delete(SeasonTaskTable.class).async().k();
    }
}
