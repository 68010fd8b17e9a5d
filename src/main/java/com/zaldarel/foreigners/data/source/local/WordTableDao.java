/*
 * Static DBFlow access to the word table: existence and count checks, full and column-limited
 * reads, paging, lookup by an id list, single-column updates and saves. saveWords is the bulk
 * path. It writes in an async transaction and reports the result only by posting
 * DataInitAction.SUCCESS or FAILED on the default EventBus, so callers wait for that event rather
 * than for the method to return. getWordsByIds passes its rows through orderByIds because the
 * query's result order is not tied to the order of the requested ids.
 */
package com.zaldarel.foreigners.data.source.local;

import androidx.annotation.NonNull;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.database.transaction.FastStoreModelTransaction;
import com.raizlabs.android.dbflow.structure.database.transaction.Transaction;
import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.busevent.DataInitAction;
import com.zaldarel.foreigners.data.bean.table.WordCacheTable;
import com.zaldarel.foreigners.data.bean.table.WordTable;
import com.zaldarel.foreigners.data.bean.table.WordTable_Table;
import com.zaldarel.foreigners.util.AppLogger;
import com.umeng.analytics.MobclickAgent;

import app.db.columns.AppConstants;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WordTableDao {
    public static void deleteAll() {
        SQLite.delete(WordTable.class).execute();
    }

    public static boolean hasWord(String wordId) {
        return SQLite.selectCountOf().from(WordTable.class)
                .where(WordTable_Table.word_id.eq(wordId))
                .count() > 0;
    }

    /**
     * Only these four columns are selected, so the other fields of the returned WordTable objects
     * are not loaded from the database.
     */
    public static List<WordTable> getWordSummaries() {
        return SQLite.select(
                WordTable_Table.word_id,
                WordTable_Table.learn_type,
                WordTable_Table.rightNum,
                WordTable_Table.review_flag).from(WordTable.class).queryList();
    }

    public static WordTable getWordById(String wordId) {
        return SQLite.select().from(WordTable.class)
                .where(WordTable_Table.word_id.eq(wordId))
                .querySingle();
    }

    public static long getWordCount() {
        return SQLite.selectCountOf().from(WordTable.class).count();
    }

    /**
     * first is treated as 1-based. For example, first=21 and total=20 gives offset 20 and limit
     * 20, which returns the 21st to 40th rows in table order.
     */
    public static List<WordTable> getWordsPage(WordCacheTable wordCacheTable) {
        return SQLite.select().from(WordTable.class).limit(wordCacheTable.total).offset(wordCacheTable.first - 1).queryList();
    }

    public static List<WordTable> getWordsByIds(List<String> wordIds) {
        List<WordTable> tables = SQLite.select().from(WordTable.class).where(WordTable_Table.word_id.q0(wordIds)).queryList();
        return orderByIds(tables, wordIds);
    }

    public static void save(WordTable wordTable) {
        wordTable.save();
    }

    public static void saveWords(List<WordTable> list) {
        AppLogger.verbose("startLearn", "saveWords start");
        FlowManager.getDatabase(AppConstants.class).beginTransactionAsync(FastStoreModelTransaction.c(FlowManager.getModelAdapter(WordTable.class)).addAll(list).build())
                .h(new Transaction.Success() {
                    // Runs after the whole list has been stored. Listeners of DataInitAction use
                    // it as the signal that the initial data is ready.
                    @Override
                    public void a(@NonNull Transaction transaction) {
                        // 成功保存之后，广播状态
                        AppLogger.verbose("startLearn", "saveWord success");
                        EventBus.getDefault().post(DataInitAction.SUCCESS);
                    }
                })
                .c(new Transaction.Error() {
                    @Override
                    public void a(@NonNull Transaction transaction, @NonNull Throwable error) {
                        AppLogger.verbose("startLearn", "saveWords error");
                        // Sends the failure message to the analytics event before broadcasting
                        // FAILED, so listeners can leave the waiting state.
                        MobclickAgent.onEvent(ForeignersApp.appContext, "E16_A19", error.getLocalizedMessage());
                        EventBus.getDefault().post(DataInitAction.FAILED);
                    }
                })
                .build()
                .execute();
    }

    /**
     * Rebuilds the list in the order of wordIds. For example, ids [b, a, c] with rows [a, b]
     * yields [b, a]. Ids with no row are dropped, and a repeated id adds the same object twice. If
     * several rows share a word_id, the last one wins. A null argument returns wordTables
     * unchanged and unordered.
     */
    private static List<WordTable> orderByIds(List<WordTable> wordTables, List<String> wordIds) {
        if (wordTables == null || wordIds == null) {
            return wordTables;
        }
        Map<String, WordTable> map = new HashMap<>();
        for (WordTable item : wordTables) {
            map.put(item.word_id, item);
        }
        List<WordTable> wordList = new ArrayList<>();
        for (String wordId : wordIds) {
            WordTable item = map.get(wordId);
            if (item != null) {
                wordList.add(item);
            }
        }
        return wordList;
    }

    /**
     * Writes only am_trans_json on rows matching wordId. If no row matches, nothing changes and no
     * error is raised.
     */
    public static void updateAmTransJson(String wordId, String amTransJson) {
        SQLite.update(WordTable.class)
                .set(WordTable_Table.am_trans_json.eq(amTransJson))
                .where(WordTable_Table.word_id.eq(wordId))
                .execute();
    }

    public static void updateEnTransJson(String wordId, String enTransJson) {
        SQLite.update(WordTable.class)
                .set(WordTable_Table.en_trans_json.eq(enTransJson))
                .where(WordTable_Table.word_id.eq(wordId))
                .execute();
    }

    /**
     * Performs the same single-model save as save().
     */
    public static void persistWord(WordTable wordTable) {
        wordTable.save();
    }
}
