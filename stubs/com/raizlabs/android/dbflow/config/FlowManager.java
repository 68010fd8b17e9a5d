// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow), which no registry here serves.
/*
 * Design of the stand-in. DBFlow 4 is not served by any registry here, so this package holds a
 * small replacement written from the app's callers, doing its work on android.database.sqlite.
 * There is no annotation processing: the app's database is a DatabaseDefinition subclass
 * (database.AppDatabase, named in DATABASES below in place of DBFlow's generated holder) that
 * registers the checked-in *_Table ModelAdapters and the column migrations with their version.
 * FlowManager.init keeps the context and opens each database; SQLiteOpenHelper creates the tables
 * from the adapters' creation queries and on a version rise runs the creation queries and then the
 * migrations above the old version. A database is found by its definition class or by the class
 * the code names it by (getAssociatedDatabaseClassFile), and a model's adapter by its model class.
 * Models are written by ModelSaver through the adapters' compiled INSERT/UPDATE/DELETE statements
 * (save = update if the row exists, else insert; AutoIncrementModelSaver writes the new id back).
 * Queries (SQLite.select/selectCountOf/update/delete/insert, From/Where/Set) are built as SQL with
 * '?' placeholders and bound values, and load rows with the adapters' loadFromCursor.
 * Transactions run inside beginTransaction/endTransaction, synchronously or on one background
 * queue, with success/error callbacks posted to the main thread. Members the app calls only under
 * an obfuscated letter name with no readable counterpart keep that letter name here.
 */
package com.raizlabs.android.dbflow.config;

import android.content.Context;

import com.raizlabs.android.dbflow.structure.ModelAdapter;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Entry point: init once with a Context, then look databases and adapters up by class. */
public final class FlowManager {
    /** The app's database definitions, loaded by name as DBFlow loads its generated holder. */
    static final String[] DATABASES = {"database.AppDatabase"};

    private static Context context;
    private static final Map<Class<?>, DatabaseDefinition> databases = new ConcurrentHashMap<>();

    private FlowManager() {
    }

    public static synchronized void init(Context context) {
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (FlowManager.context != appContext) {
            // A new application (as in each test) opens the files in its own data directory.
            for (DatabaseDefinition definition : databases.values()) {
                definition.close();
            }
        }
        FlowManager.context = appContext;
        if (databases.isEmpty()) {
            for (String name : DATABASES) {
                try {
                    DatabaseDefinition definition = (DatabaseDefinition) Class.forName(name).newInstance();
                    databases.put(definition.getClass(), definition);
                    databases.put(definition.getAssociatedDatabaseClassFile(), definition);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("Cannot load the database definition " + name, e);
                }
            }
        }
        for (DatabaseDefinition definition : databases.values()) {
            definition.getWritableDatabase();
        }
    }

    public static Context getContext() {
        if (context == null) {
            throw new IllegalStateException("FlowManager.init(Context) has not been called");
        }
        return context;
    }

    public static DatabaseDefinition getDatabase(Class<?> databaseClass) {
        DatabaseDefinition definition = databases.get(databaseClass);
        if (definition == null) {
            throw new IllegalArgumentException("No database is registered for " + databaseClass
                    + "; call FlowManager.init(Context) first");
        }
        return definition;
    }

    @SuppressWarnings("unchecked")
    public static <T> ModelAdapter<T> getModelAdapter(Class<T> modelClass) {
        for (DatabaseDefinition definition : databases.values()) {
            ModelAdapter<?> adapter = definition.getModelAdapters().get(modelClass);
            if (adapter != null) {
                return (ModelAdapter<T>) adapter;
            }
        }
        throw new IllegalArgumentException("No table is registered for " + modelClass
                + "; call FlowManager.init(Context) first");
    }
}
