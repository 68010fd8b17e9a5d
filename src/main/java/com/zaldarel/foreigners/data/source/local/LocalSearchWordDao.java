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
        // Exact name match. Case is handled only in findByNameIgnoreCase.
        LocalSearchWordTable word = (LocalSearchWordTable) SQLite.f()
                .w(LocalSearchWordTable.class)
                .h1(LocalSearchWordTable_Table.name.M(name))
                .y0();
        return word;
    }

    public static List<LocalSearchWordTable> searchByPrefix(String prefix) {
        List<LocalSearchWordTable> list = SQLite.f()
                .w(LocalSearchWordTable.class)
                .h1(LocalSearchWordTable_Table.name.f0(prefix + "%"))
                .w(LocalSearchWordTable_Table.sort, false)
                .s0(15)
                .O();
        return list;
    }

    public static LocalSearchWordTable getByWid(String wid) {
        LocalSearchWordTable word = (LocalSearchWordTable) SQLite.f()
                .w(LocalSearchWordTable.class)
                .h1(LocalSearchWordTable_Table.wid.M(wid))
                .y0();
        return word;
    }

    public static LocalSearchWordTable findByNameIgnoreCase(String name) {
        LocalSearchWordTable word = (LocalSearchWordTable) SQLite.f()
                .w(LocalSearchWordTable.class)
                .h1(LocalSearchWordTable_Table.name.M(name))
                .y0();
        if (word == null) {
            // The fallback tries only the lowercased name, with the device's default locale. A
            // stored name in mixed case is found only by an exact match. name must not be null
            // when the first lookup finds nothing.
            word = (LocalSearchWordTable) SQLite.f()
                    .w(LocalSearchWordTable.class)
                    .h1(LocalSearchWordTable_Table.name.M(name.toLowerCase()))
                    .y0();
        }
        return word;
    }

    public static List<LocalSearchWordTable> searchByTranslation(String translation) {
        List<LocalSearchWordTable> list = SQLite.f()
                .w(LocalSearchWordTable.class)
                .h1(LocalSearchWordTable_Table.translation.f0("%" + translation + "%"))
                .w(LocalSearchWordTable_Table.sort, false)
                .s0(15)
                .O();
        return list;
    }

    public static long count2() {
        // Counts every row, with no condition.
        long count = SQLite.g()
                .w(LocalSearchWordTable.class)
                .count();

        return count;
    }

    public static void saveSearchWords(List<LocalSearchWordTable> list) {
        AppLogger.verbose("startLearn", "saveSearchWords start");

        // Listeners learn the outcome only through the event: SUCCESS from the success callback,
        // FAILED from the error callback.
        FlowManager.e(AppDatabase.class)
                .i(FastStoreModelTransaction.b(FlowManager.k(LocalSearchWordTable.class)).d(list).f())
                .h(new Transaction.Success() {
            @Override
            public void a(@NonNull Transaction transaction) {
                AppLogger.verbose("startLearn", "saveSearchWords onSuccess");
                EventBus.getDefault().post(SearchDataInitAction.SUCCESS);
            }
        }).c(new Transaction.Error() {
            @Override
            public void a(@NonNull Transaction transaction, @NonNull Throwable error) {
                AppLogger.verbose("startLearn", "saveSearchWords onError");
                EventBus.getDefault().post(SearchDataInitAction.FAILED);
            }
        }).b().c();
    }

}
