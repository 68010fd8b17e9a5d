package com.zaldarel.foreigners.data.source.local;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.database.transaction.FastStoreModelTransaction;
import com.zaldarel.foreigners.data.bean.table.ExerciseWordTable;
import com.zaldarel.foreigners.data.bean.table.ExerciseWordTable_Table;

import db.AppDatabase;

import java.util.List;

/**
 * 复习练习单词表
 */
public class ExerciseWordDao {

    public static void clearExerciseWords() {
        SQLite.delete(ExerciseWordTable.class).async().k();
    }


    public static void deleteExerciseWord(ExerciseWordTable exerciseWordTable) {
        // A null row is ignored.
        if (exerciseWordTable != null) {
            exerciseWordTable.async().delete();
        }
    }

    public static void deleteExerciseWordById(String word_id) {
        // The wid column is matched against the word_id argument.
        SQLite.delete().n(ExerciseWordTable.class)
                .h1(ExerciseWordTable_Table.wid.M(word_id))
                .execute();
    }

    public static void saveExerciseWords(List<ExerciseWordTable> list) {
        // The whole list is written in one batch transaction.
        FlowManager.e(AppDatabase.class)
                .i(FastStoreModelTransaction.a(FlowManager.k(ExerciseWordTable.class))
                        .d(list)
                        .f())
                .b()
                .c();
    }

    public static long countExerciseWords() {
        return SQLite.g()
                .w(ExerciseWordTable.class)
                .count();
    }

    public static List<ExerciseWordTable> queryExerciseWordsPage(int page, int pageSize) {
        // page is zero-based: page 1 with pageSize 50 skips 50 rows.
        return SQLite.f()
                .w(ExerciseWordTable.class)
                .s0(pageSize)
                .K(page * pageSize)
                .O();
    }

    public static void deleteExerciseWords(final List<ExerciseWordTable> tables) {
        // The whole list is handled in one batch transaction.
        FlowManager.e(AppDatabase.class)
                .i(FastStoreModelTransaction.c(FlowManager.k(ExerciseWordTable.class))
                        .d(tables)
                        .f())
                .b()
                .c();
    }
}
