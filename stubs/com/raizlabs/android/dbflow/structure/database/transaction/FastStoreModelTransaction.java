// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow), which no registry here serves.
package com.raizlabs.android.dbflow.structure.database.transaction;

import com.raizlabs.android.dbflow.sql.saveable.ModelSaver;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** Saves, inserts or deletes a list of models of one table in a single transaction. */
public final class FastStoreModelTransaction<T> implements ITransaction {
    private static final int SAVE = 0, INSERT = 1, DELETE = 2;

    private final Builder<T> builder;

    FastStoreModelTransaction(Builder<T> builder) {
        this.builder = builder;
    }

    /** Saves each model: updates its row when it exists, inserts it otherwise. */
    public static <T> Builder<T> c(ModelAdapter<T> adapter) {
        return new Builder<>(adapter, SAVE);
    }

    /** Saves each model, as c. */
    public static <T> Builder<T> a(ModelAdapter<T> adapter) {
        return c(adapter);
    }

    public static <T> Builder<T> insertBuilder(ModelAdapter<T> adapter) {
        return new Builder<>(adapter, INSERT);
    }

    public static <T> Builder<T> deleteBuilder(ModelAdapter<T> adapter) {
        return new Builder<>(adapter, DELETE);
    }

    @Override
    public void execute(DatabaseWrapper databaseWrapper) {
        ModelSaver<T> saver = builder.adapter.getModelSaver();
        // Each model goes through the saver alone, which compiles and closes a statement per
        // model; DBFlow's list savers compile the insert and update statements once and reuse them
        // for the whole list.
        for (T model : builder.models) {
            if (builder.operation == SAVE) {
                saver.save(model, databaseWrapper);
            } else if (builder.operation == INSERT) {
                saver.insert(model, databaseWrapper);
            } else {
                saver.delete(model, databaseWrapper);
            }
        }
    }

    public static final class Builder<T> {
        final ModelAdapter<T> adapter;
        final int operation;
        final List<T> models = new ArrayList<>();

        Builder(ModelAdapter<T> adapter, int operation) {
            this.adapter = adapter;
            this.operation = operation;
        }

        public Builder<T> addAll(Collection<? extends T> models) {
            if (models != null) {
                this.models.addAll(models);
            }
            return this;
        }

        public FastStoreModelTransaction<T> build() {
            return new FastStoreModelTransaction<>(this);
        }
    }
}
