package com.zaldarel.foreigners;

import static org.junit.Assert.assertTrue;

import com.raizlabs.android.dbflow.config.FlowManager;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import database.AppDatabase;

/** The app's database in tests. */
public final class Db {
    /** Waits until the writes queued before it (async saves, updates, deletes) are done. */
    public static void drain() throws InterruptedException {
        final CountDownLatch done = new CountDownLatch(1);
        FlowManager.getDatabase(AppDatabase.class).beginTransactionAsync(w -> done.countDown()).build().execute();
        assertTrue(done.await(5, TimeUnit.SECONDS));
    }
}
