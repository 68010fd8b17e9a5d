/*
 * Stores the words the user got wrong, keyed by word_id, and uses add_time for ordering and
 * paging. Deletes by id run synchronously on the caller's thread. Clearing, single saves and batch
 * writes go through async calls or async transactions, so they finish after the method returns.
 * deleteErrorWords takes WordTable objects and removes the error rows that share their word_id.
 */
package com.zaldarel.foreigners.data.source.local;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.transaction.FastStoreModelTransaction;
import com.raizlabs.android.dbflow.structure.database.transaction.ITransaction;
import com.zaldarel.foreigners.data.bean.table.ErrorWordTable;
import com.zaldarel.foreigners.data.bean.table.ErrorWordTable_Table;
import com.zaldarel.foreigners.data.bean.table.WordTable;

import database.AppDatabase;

import java.util.List;

/**
 * 错误单词
 */
public class ErrorWordDao {


    public static void clearErrorWords() {
        // The delete is queued asynchronously.
        SQLite.delete(ErrorWordTable.class).async().execute();
    }

    public static void deleteErrorWord(ErrorWordTable errorWordTable) {
        // There is no null check here, so the caller must pass a non-null row.
        errorWordTable.async().delete();
    }


    public static void deleteErrorWordById(String word_id) {
        // Runs synchronously and removes every row with this word_id.
        SQLite.delete(ErrorWordTable.class)
                .where(ErrorWordTable_Table.word_id.eq(word_id))
                .execute();
    }


    public static List<ErrorWordTable> queryAllErrorWords() {
        return SQLite.select()
                .from(ErrorWordTable.class)
                .queryList();
    }

    public static long countErrorWords() {
        return SQLite.selectCountOf()
                .from(ErrorWordTable.class)
                .where(ErrorWordTable_Table.word_id.u())
                .count();
    }


    public static List<ErrorWordTable> queryErrorWordsAfter(String start, int pageSize) {
        // Returns up to pageSize rows, newest add_time first, limited by the add_time condition
        // built from start.
        return SQLite.select().from(ErrorWordTable.class)
                .where(ErrorWordTable_Table.word_id.u())
                .and(ErrorWordTable_Table.add_time.M0(start))
                .orderBy(ErrorWordTable_Table.add_time, false)
                .limit(pageSize)
                .queryList();
    }


    public static List<ErrorWordTable> queryErrorWordsPage(int page, int pageSize, boolean ascending) {
        // Paging is zero-based: page 2 with pageSize 20 skips 40 rows and returns rows 41 to 60 in
        // the chosen add_time order.
        return SQLite.select()
                .from(ErrorWordTable.class)
                .where(ErrorWordTable_Table.word_id.u())
                .orderBy(ErrorWordTable_Table.add_time, ascending)
                .limit(pageSize)
                .offset(page * pageSize)
                .queryList();
    }

    public static void saveErrorWord(ErrorWordTable errorWordTable) {
        errorWordTable.async().save();
    }

    public static void saveErrorWords(List<ErrorWordTable> errorWordTables) {
        // Every row is stored in one async transaction, so the caller cannot see the rows until it
        // completes.
        FlowManager.getDatabase(AppDatabase.class)
                .beginTransactionAsync(FastStoreModelTransaction.c(FlowManager.getModelAdapter(ErrorWordTable.class))
                        .addAll(errorWordTables)
                        .build())
                .build()
                .execute();
    }

    public static void deleteErrorWords(final List<WordTable> errorWordTables) {
        // A null list is ignored; otherwise one DELETE per word runs inside a single async
        // transaction.
        if (errorWordTables == null) return;
        FlowManager.getDatabase(AppDatabase.class)
                .beginTransactionAsync(new ITransaction() {
                    @Override
                    public void execute(DatabaseWrapper databaseWrapper) {
                        for (WordTable errorWordTable : errorWordTables) {
                            SQLite.delete(ErrorWordTable.class)
                                    .where(ErrorWordTable_Table.word_id.eq(errorWordTable.word_id))
                                    .execute();
                        }
                    }
                })
                .build()
                .execute();
    }
}
