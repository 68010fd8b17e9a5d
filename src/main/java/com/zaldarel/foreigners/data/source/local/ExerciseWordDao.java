/*
 * Stores the practice words for review exercises, matched by the wid column. Single deletes by
 * object or id, a count and paged reads work on that table. Batch saves and batch deletes each run
 * as one async DBFlow transaction, so they finish after the method returns.
 */
package com.zaldarel.foreigners.data.source.local;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.database.transaction.FastStoreModelTransaction;
import com.zaldarel.foreigners.data.bean.table.ExerciseWordTable;
import com.zaldarel.foreigners.data.bean.table.ExerciseWordTable_Table;

import database.AppDatabase;

import java.util.List;

/**
 * 复习练习单词表
 */
public class ExerciseWordDao {

    public static void clearExerciseWords() {
        // The delete is queued asynchronously.
        SQLite.delete(ExerciseWordTable.class).async().execute();
    }


    public static void deleteExerciseWord(ExerciseWordTable exerciseWordTable) {
        // Null is ignored; the delete is queued asynchronously.
        if (exerciseWordTable != null) {
            exerciseWordTable.async().delete();
        }
    }

    public static void deleteExerciseWordById(String word_id) {
        // Runs synchronously and compares the wid column with the given word_id.
        SQLite.delete().from(ExerciseWordTable.class)
                .where(ExerciseWordTable_Table.wid.eq(word_id))
                .execute();
    }

    public static void saveExerciseWords(List<ExerciseWordTable> list) {
        FlowManager.getDatabase(AppDatabase.class)
                .beginTransactionAsync(FastStoreModelTransaction.a(FlowManager.getModelAdapter(ExerciseWordTable.class))
                        .addAll(list)
                        .build())
                .build()
                .execute();
    }

    public static long countExerciseWords() {
        return SQLite.selectCountOf()
                .from(ExerciseWordTable.class)
                .count();
    }

    public static List<ExerciseWordTable> queryExerciseWordsPage(int page, int pageSize) {
        // There is no orderBy, so the rows on a page follow the database's own order; page 0
        // returns the first pageSize rows.
        return SQLite.select()
                .from(ExerciseWordTable.class)
                .limit(pageSize)
                .offset(page * pageSize)
                .queryList();
    }

    public static void deleteExerciseWords(final List<ExerciseWordTable> tables) {
        // The whole list is deleted in one async transaction.
        FlowManager.getDatabase(AppDatabase.class)
                .beginTransactionAsync(FastStoreModelTransaction.deleteBuilder(FlowManager.getModelAdapter(ExerciseWordTable.class))
                        .addAll(tables)
                        .build())
                .build()
                .execute();
    }
}
