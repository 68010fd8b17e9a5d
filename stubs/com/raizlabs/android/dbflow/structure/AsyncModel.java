// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow), which no registry here serves.
package com.raizlabs.android.dbflow.structure;

import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.transaction.ITransaction;

/**
 * Queues a model operation on the database's transaction queue. Each method returns true once
 * the operation is queued; the write happens afterwards.
 */
public class AsyncModel<T> {
    private final T model;
    private final ModelAdapter<T> adapter;

    AsyncModel(T model, ModelAdapter<T> adapter) {
        this.model = model;
        this.adapter = adapter;
    }

    private boolean queue(final int operation) {
        adapter.getDatabaseDefinition().beginTransactionAsync(new ITransaction() {
            @Override
            public void execute(DatabaseWrapper wrapper) {
                if (operation == 0) {
                    adapter.getModelSaver().save(model, wrapper);
                } else if (operation == 2) {
                    adapter.getModelSaver().update(model, wrapper);
                } else {
                    adapter.getModelSaver().delete(model, wrapper);
                }
            }
        }).build().execute();
        return true;
    }

    public boolean save() {
        return queue(0);
    }

    public boolean update() {
        return queue(2);
    }

    public boolean delete() {
        return queue(3);
    }
}
