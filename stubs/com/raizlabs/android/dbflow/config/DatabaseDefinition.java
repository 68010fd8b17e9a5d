// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow), which no registry here serves.
package com.raizlabs.android.dbflow.config;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.raizlabs.android.dbflow.sql.migration.Migration;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.transaction.ITransaction;
import com.raizlabs.android.dbflow.structure.database.transaction.Transaction;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * One SQLite database: its name and version, the adapters of its tables and its migrations.
 * A subclass registers these in its constructor. The file is "name.db"; creating it runs every
 * table's creation query, and an upgrade runs the creation queries (new tables) and then the
 * migrations of each version above the old one, in version and registration order.
 */
public abstract class DatabaseDefinition {
    private final Map<Class<?>, ModelAdapter<?>> adapters = new LinkedHashMap<>();
    private final TreeMap<Integer, List<Migration>> migrations = new TreeMap<>();
    private SQLiteOpenHelper helper;
    private DatabaseWrapper wrapper;

    public abstract String getDatabaseName();

    public abstract int getDatabaseVersion();

    /** The class the code names this database by, beside the definition's own class. */
    public abstract Class<?> getAssociatedDatabaseClassFile();

    protected void addModelAdapter(ModelAdapter<?> adapter) {
        adapters.put(adapter.getModelClass(), adapter);
    }

    protected void addMigration(int version, Migration migration) {
        List<Migration> list = migrations.get(version);
        if (list == null) {
            migrations.put(version, list = new ArrayList<>());
        }
        list.add(migration);
    }

    Map<Class<?>, ModelAdapter<?>> getModelAdapters() {
        return adapters;
    }

    /**
     * The open database. While the file is created or upgraded, the database being set up is
     * given out, so that steps which query or write during the upgrade use it.
     */
    public synchronized DatabaseWrapper getWritableDatabase() {
        if (wrapper == null) {
            if (helper == null) {
                helper = new SQLiteOpenHelper(FlowManager.getContext(), getDatabaseName() + ".db", null,
                        getDatabaseVersion()) {
                    @Override
                    public void onCreate(SQLiteDatabase db) {
                        wrapper = new DatabaseWrapper(db);
                        createTables(wrapper);
                    }

                    @Override
                    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                        wrapper = new DatabaseWrapper(db);
                        createTables(wrapper);
                        for (List<Migration> list : migrations.subMap(oldVersion, false, newVersion, true).values()) {
                            for (Migration migration : list) {
                                migration.migrate(wrapper);
                            }
                        }
                    }
                };
            }
            try {
                wrapper = new DatabaseWrapper(helper.getWritableDatabase());
            } catch (RuntimeException e) {
                wrapper = null;
                throw e;
            }
        }
        return wrapper;
    }

    private void createTables(DatabaseWrapper database) {
        for (ModelAdapter<?> adapter : adapters.values()) {
            database.execSQL(adapter.getCreationQuery());
        }
    }

    /** Runs the work in one transaction on the calling thread: all of it commits, or none. */
    public void executeTransaction(ITransaction transaction) {
        DatabaseWrapper database = getWritableDatabase();
        database.beginTransaction();
        try {
            transaction.execute(database);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    public Transaction.Builder beginTransactionAsync(ITransaction transaction) {
        return new Transaction.Builder(transaction, this);
    }

    /** Closes the file; the next use opens it again. */
    public synchronized void close() {
        if (helper != null) {
            helper.close();
            helper = null;
            wrapper = null;
        }
    }
}
