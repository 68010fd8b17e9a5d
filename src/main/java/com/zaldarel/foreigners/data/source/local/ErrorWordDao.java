package com.zaldarel.foreigners.data.source.local;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.transaction.FastStoreModelTransaction;
import com.raizlabs.android.dbflow.structure.database.transaction.ITransaction;
import com.zaldarel.foreigners.data.bean.table.ErrorWordTable;
import com.zaldarel.foreigners.data.bean.table.ErrorWordTable_Table;
import com.zaldarel.foreigners.data.bean.table.WordTable;

import db.AppDatabase;

import java.util.List;

/**
 * 错误单词
 */
public class ErrorWordDao {


    public static void clearErrorWords() {
        SQLite.delete(ErrorWordTable.class).async().k();
    }

    public static void deleteErrorWord(ErrorWordTable errorWordTable) {
        // The argument must not be null; unlike deleteExerciseWord, there is no check.
        errorWordTable.async().delete();
    }


    public static void deleteErrorWordById(String word_id) {
        // Every row with this word_id is removed.
        SQLite.delete(ErrorWordTable.class)
                .h1(ErrorWordTable_Table.word_id.M(word_id))
                .execute();
    }


    public static List<ErrorWordTable> queryAllErrorWords() {
        return SQLite.f()
                .w(ErrorWordTable.class)
                .O();
    }

    public static long countErrorWords() {
        return SQLite.g()
                .w(ErrorWordTable.class)
                .h1(ErrorWordTable_Table.word_id.u())
                .count();
    }


    /**
     * The page is keyed on add_time starting at start rather than on a row offset.
     */
    public static List<ErrorWordTable> queryErrorWordsAfter(String start, int pageSize) {
        return SQLite.f().w(ErrorWordTable.class)
                .h1(ErrorWordTable_Table.word_id.u())
                .g1(ErrorWordTable_Table.add_time.M0(start))
                .w(ErrorWordTable_Table.add_time, false)
                .s0(pageSize)
                .O();
    }


    /**
     * page is zero-based: page 2 with pageSize 20 skips 40 rows.
     */
    public static List<ErrorWordTable> queryErrorWordsPage(int page, int pageSize, boolean ascending) {
        return SQLite.f()
                .w(ErrorWordTable.class)
                .h1(ErrorWordTable_Table.word_id.u())
                .w(ErrorWordTable_Table.add_time, ascending)
                .s0(pageSize)
                .K(page * pageSize)
                .O();
    }

    public static void saveErrorWord(ErrorWordTable errorWordTable) {
        // The argument must not be null.
        errorWordTable.async().save();
    }

    public static void saveErrorWords(List<ErrorWordTable> errorWordTables) {
        // The whole list is stored in one batch transaction.
        FlowManager.e(AppDatabase.class)
                .i(FastStoreModelTransaction.c(FlowManager.k(ErrorWordTable.class))
                        .d(errorWordTables)
                        .f())
                .b()
                .c();
    }

    public static void deleteErrorWords(final List<WordTable> errorWordTables) {
        // A null list returns before any transaction is opened. Each WordTable is matched only by
        // its word_id.
        if (errorWordTables == null) return;
        FlowManager.e(AppDatabase.class)
                .i(new ITransaction() {
                    @Override
                    public void d(DatabaseWrapper databaseWrapper) {
                        // All deletes run inside one transaction.
                        for (WordTable errorWordTable : errorWordTables) {
                            SQLite.delete(ErrorWordTable.class)
                                    .h1(ErrorWordTable_Table.word_id.M(errorWordTable.word_id))
                                    .execute();
                        }
                    }
                })
                .b()
                .c();
    }
}
