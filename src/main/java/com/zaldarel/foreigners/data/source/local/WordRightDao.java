/*
 * Static DBFlow helpers for the per-word right-answer table: count rows, look one up by word id,
 * build a word-id-to-count map for a batch, and store rows one at a time or in bulk. The delete
 * and save paths run asynchronously, so a read made straight after them may not see the change
 * yet.
 */
package com.zaldarel.foreigners.data.source.local;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.database.transaction.FastStoreModelTransaction;
import com.zaldarel.foreigners.data.bean.table.WordRightTable;
import com.zaldarel.foreigners.data.bean.table.WordRightTable_Table;

import app.db.columns.AppConstants;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WordRightDao {
    public static void deleteAllAsync() {
        SQLite.delete(WordRightTable.class).async().execute();
    }

    public static long getCount() {
        return SQLite.selectCountOf().from(WordRightTable.class).count();
    }

    public static WordRightTable getByWordId(String wordId) {
        return SQLite.select().from(WordRightTable.class)
                .where(WordRightTable_Table.word_id.eq(wordId))
                .querySingle();
    }

    /**
     * Rows come back in query order and are keyed by word_id. Ids with no row are absent from the
     * map, not mapped to zero. If two rows share a word_id, the later row's count wins.
     */
    public static Map<String, Integer> getRightCounts(List<String> wordIds) {
        List<WordRightTable> wordRightTables = SQLite.select().from(WordRightTable.class)
                .where(WordRightTable_Table.word_id.q0(wordIds))
                .queryList();
        Map<String, Integer> map = new HashMap<>();
        for (WordRightTable item : wordRightTables) {
            map.put(item.word_id, item.right);
        }
        return map;
    }

    public static void saveAsync(WordRightTable wordRightTable) {
        wordRightTable.async().save();
    }

    public static void saveAll(List<WordRightTable> list) {
        // All rows are stored in one async transaction with no success or error callback attached,
        // so the caller learns nothing about the outcome.
        FlowManager.getDatabase(AppConstants.class).beginTransactionAsync(FastStoreModelTransaction.c(FlowManager.getModelAdapter(WordRightTable.class)).addAll(list).build())
                .build()
                .execute();
    }
}
