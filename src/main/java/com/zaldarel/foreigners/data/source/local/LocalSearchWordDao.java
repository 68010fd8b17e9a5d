/*
 * Serves the offline word lookup table through DBFlow. It offers exact lookups by name or wid, two
 * ranked partial searches capped at 15 rows, a row count and a bulk loader. saveSearchWords
 * inserts a whole list in one asynchronous transaction and announces the outcome on the default
 * EventBus as SearchDataInitAction.SUCCESS or FAILED, so listeners learn when loading has finished
 * instead of waiting on the call.
 */
package com.zaldarel.foreigners.data.source.local;

import androidx.annotation.NonNull;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.database.transaction.FastStoreModelTransaction;
import com.raizlabs.android.dbflow.structure.database.transaction.Transaction;
import com.zaldarel.foreigners.busevent.SearchDataInitAction;
import com.zaldarel.foreigners.data.bean.table.LocalSearchWordTable;
import com.zaldarel.foreigners.data.bean.table.LocalSearchWordTable_Table;
import com.zaldarel.foreigners.util.AppLogger;
import database.AppDatabase;

import de.greenrobot.event.EventBus;

import java.util.List;

public class LocalSearchWordDao {

    public static void deleteAll() {
        SQLite.delete(LocalSearchWordTable.class).execute();
    }

    public static LocalSearchWordTable getByName(String name) {
        return SQLite.select()
                .from(LocalSearchWordTable.class)
                .where(LocalSearchWordTable_Table.name.eq(name))
                .querySingle();
    }

    /**
     * The prefix is passed with a trailing "%"; results come back in descending sort order, at
     * most 15 of them.
     */
    public static List<LocalSearchWordTable> searchByPrefix(String prefix) {
        return SQLite.select()
                .from(LocalSearchWordTable.class)
                .where(LocalSearchWordTable_Table.name.f0(prefix + "%"))
                .orderBy(LocalSearchWordTable_Table.sort, false)
                .limit(15)
                .queryList();
    }

    public static LocalSearchWordTable getByWid(String wid) {
        return SQLite.select()
                .from(LocalSearchWordTable.class)
                .where(LocalSearchWordTable_Table.wid.eq(wid))
                .querySingle();
    }

    /**
     * Tries the name exactly first, then its lowercase form, so "Apple" finds a stored "apple",
     * but "apple" will not find a stored "Apple".
     */
    public static LocalSearchWordTable findByNameIgnoreCase(String name) {
        LocalSearchWordTable word = SQLite.select()
                .from(LocalSearchWordTable.class)
                .where(LocalSearchWordTable_Table.name.eq(name))
                .querySingle();
        if (word == null) {
            word = SQLite.select()
                    .from(LocalSearchWordTable.class)
                    .where(LocalSearchWordTable_Table.name.eq(name.toLowerCase()))
                    .querySingle();
        }
        return word;
    }

    /**
     * The translation is wrapped in "%" on both sides; ordering and the 15-row cap are the same as
     * in searchByPrefix.
     */
    public static List<LocalSearchWordTable> searchByTranslation(String translation) {
        return SQLite.select()
                .from(LocalSearchWordTable.class)
                .where(LocalSearchWordTable_Table.translation.f0("%" + translation + "%"))
                .orderBy(LocalSearchWordTable_Table.sort, false)
                .limit(15)
                .queryList();
    }

    public static long count() {
        return SQLite.selectCountOf()
                .from(LocalSearchWordTable.class)
                .count();
    }

    public static void saveSearchWords(List<LocalSearchWordTable> list) {
        AppLogger.verbose("startLearn", "saveSearchWords start");

        // Uses an insert-only batch, so rows already in the table are not updated by this load.
        FlowManager.getDatabase(AppDatabase.class)
                .beginTransactionAsync(FastStoreModelTransaction.insertBuilder(FlowManager.getModelAdapter(LocalSearchWordTable.class)).addAll(list).build())
                .h(new Transaction.Success() {
            @Override
            public void a(@NonNull Transaction transaction) {
                AppLogger.verbose("startLearn", "saveSearchWords onSuccess");
                // Runs from the Transaction.Success callback, after the whole batch has been
                // committed.
                EventBus.getDefault().post(SearchDataInitAction.SUCCESS);
            }
        }).c(new Transaction.Error() {
            @Override
            public void a(@NonNull Transaction transaction, @NonNull Throwable error) {
                AppLogger.verbose("startLearn", "saveSearchWords onError");
                // A failed transaction posts FAILED instead; the Throwable itself is not logged.
                EventBus.getDefault().post(SearchDataInitAction.FAILED);
            }
        }).build().execute();
    }

}
