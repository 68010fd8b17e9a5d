// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow), which no registry here serves.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;

/** SELECT of some columns (all when none are given), or of COUNT(*). */
public class Select {
    private final int kind;
    private final IProperty[] columns;

    Select(int kind, IProperty[] columns) {
        this.kind = kind;
        this.columns = columns;
    }

    public <T> From<T> from(Class<T> table) {
        BaseQuery.State<T> state = new BaseQuery.State<>();
        state.kind = kind;
        state.columns = columns;
        state.table = table;
        return new From<>(state);
    }
}
