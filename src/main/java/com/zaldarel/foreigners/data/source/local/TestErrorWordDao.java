/*
 * Stores a flat list of TestErrorWordTable rows with no filters: count and read run synchronously
 * and return rows in no set order, while the batch save and the full wipe are asynchronous, so a
 * count taken right after them may still reflect the old contents.
 */
package com.zaldarel.foreigners.data.source.local;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.database.transaction.FastStoreModelTransaction;
import com.zaldarel.foreigners.data.bean.table.TestErrorWordTable;
import app.db.columns.AppConstants;

import java.util.List;

public class TestErrorWordDao {
    public static long countTestErrorWords(){
        return SQLite.selectCountOf().from(TestErrorWordTable.class).count();
    }
    public static List<TestErrorWordTable> getTestErrorWords(){
        return SQLite.select().from(TestErrorWordTable.class).queryList();
    }
    public static void saveTestErrorWords(List<TestErrorWordTable> words) {
        // One asynchronous transaction writes the whole list.
        FlowManager.getDatabase(AppConstants.class)
                .beginTransactionAsync(FastStoreModelTransaction.c(FlowManager.getModelAdapter(TestErrorWordTable.class))
                        .addAll(words)
                        .build())
                .build()
                .execute();
    }
    public static void deleteAll(){
        SQLite.delete(TestErrorWordTable.class).async().execute();
    };


}
