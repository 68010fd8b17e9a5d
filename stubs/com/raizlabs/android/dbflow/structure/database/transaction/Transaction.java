// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow), which no registry here serves.
package com.raizlabs.android.dbflow.structure.database.transaction;

import android.os.Handler;
import android.os.Looper;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * An ITransaction bound to its database. execute() queues it on one background thread shared by
 * all databases, so queued transactions run one at a time in order; executeSync() runs it on the
 * calling thread. Either way the work runs inside a database transaction, and the success or
 * error callback is posted to the main thread afterwards.
 */
public final class Transaction {
    /** Called on the main thread after the transaction committed. */
    public interface Success {
        void a(Transaction transaction);
    }

    /** Called on the main thread when the transaction threw; it was rolled back. */
    public interface Error {
        void a(Transaction transaction, Throwable error);
    }

    private static final Executor QUEUE = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "DBFlow Transaction Queue");
            thread.setDaemon(true);
            return thread;
        }
    });
    private static Handler mainHandler;

    private final ITransaction transaction;
    private final DatabaseDefinition database;
    private final Success success;
    private final Error error;

    Transaction(Builder builder) {
        transaction = builder.transaction;
        database = builder.database;
        success = builder.success;
        error = builder.error;
    }

    public void execute() {
        QUEUE.execute(new Runnable() {
            @Override
            public void run() {
                executeSync();
            }
        });
    }

    public void executeSync() {
        try {
            database.executeTransaction(transaction);
        } catch (final Throwable throwable) {
            if (error == null) {
                throw throwable instanceof RuntimeException ? (RuntimeException) throwable
                        : new RuntimeException("An exception occurred while executing a transaction", throwable);
            }
            post(new Runnable() {
                @Override
                public void run() {
                    error.a(Transaction.this, throwable);
                }
            });
            return;
        }
        if (success != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    success.a(Transaction.this);
                }
            });
        }
    }

    private static synchronized void post(Runnable runnable) {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        mainHandler.post(runnable);
    }

    public static final class Builder {
        final ITransaction transaction;
        final DatabaseDefinition database;
        Success success;
        Error error;

        public Builder(ITransaction transaction, DatabaseDefinition database) {
            this.transaction = transaction;
            this.database = database;
        }

        /** The callback after success. */
        public Builder h(Success success) {
            this.success = success;
            return this;
        }

        /** The callback after an error. */
        public Builder c(Error error) {
            this.error = error;
            return this;
        }

        public Transaction build() {
            return new Transaction(this);
        }
    }
}
