/*
 * Stores the season levels: reads return every row with no ordering, single updates are queued
 * asynchronously, and bulk saves go through one asynchronous batch transaction on the database
 * registered under AppConstants.
 */
package com.zaldarel.foreigners.data.source.local;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.database.transaction.FastStoreModelTransaction;
import com.zaldarel.foreigners.data.bean.table.SeasonLevelTable;
import app.db.columns.AppConstants;

import java.util.List;

public class SeasonLevelDao {

    public static List<SeasonLevelTable> getSeasonLevels() {
        return SQLite.select().from(SeasonLevelTable.class).queryList();
    }

    public static void updateSeasonLevel(SeasonLevelTable seasonLevel) {
        seasonLevel.async().update();
    }

    public static void saveSeasonLevels(List<SeasonLevelTable> levels) {
        // All levels are written in one asynchronous transaction rather than one write per row,
        // and the call returns before the rows are stored.
        FlowManager.getDatabase(AppConstants.class)
                .beginTransactionAsync(FastStoreModelTransaction.c(FlowManager.getModelAdapter(SeasonLevelTable.class))
                        .addAll(levels)
                        .build())
                .build()
                .execute();
    }

    public static void deleteAll() {
        SQLite.delete(SeasonLevelTable.class).async().execute();
    }

}
