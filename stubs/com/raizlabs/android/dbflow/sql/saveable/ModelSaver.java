// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow), which no registry here serves.
package com.raizlabs.android.dbflow.sql.saveable;

import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

/**
 * Writes one model with its adapter's statements: save updates the row when it exists and
 * inserts it otherwise.
 */
public class ModelSaver<T> {
    protected ModelAdapter<T> adapter;

    public void setModelAdapter(ModelAdapter<T> adapter) {
        this.adapter = adapter;
    }

    /**
     * Unlike DBFlow, which saves foreign-key models before a write and notifies model-change
     * listeners after one, this saver notifies no listeners and saves no related models.
     */
    public boolean save(T model, DatabaseWrapper wrapper) {
        boolean done = adapter.exists(model, wrapper) && update(model, wrapper);
        return done || insert(model, wrapper) > -1;
    }

    public long insert(T model, DatabaseWrapper wrapper) {
        DatabaseStatement statement = wrapper.compileStatement(adapter.getInsertStatementQuery());
        try {
            adapter.bindToInsertStatement(statement, model, 0);
            return afterInsert(model, statement.executeInsert());
        } finally {
            statement.close();
        }
    }

    protected long afterInsert(T model, long id) {
        if (id > -1) {
            adapter.updateAutoIncrement(model, id);
        }
        return id;
    }

    public boolean update(T model, DatabaseWrapper wrapper) {
        DatabaseStatement statement = wrapper.compileStatement(adapter.getUpdateStatementQuery());
        try {
            adapter.bindToUpdateStatement(statement, model);
            return statement.executeUpdateDelete() != 0;
        } finally {
            statement.close();
        }
    }

    public boolean delete(T model, DatabaseWrapper wrapper) {
        DatabaseStatement statement = wrapper.compileStatement(adapter.getDeleteStatementQuery());
        try {
            adapter.bindToDeleteStatement(statement, model);
            boolean deleted = statement.executeUpdateDelete() != 0;
            if (deleted && adapter.getAutoIncrementingColumnName() != null) {
                adapter.updateAutoIncrement(model, 0);
            }
            return deleted;
        } finally {
            statement.close();
        }
    }
}
