// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow), which no registry here serves.
package com.raizlabs.android.dbflow.sql.language;

/** UPDATE of a table; set() names the columns and their new values. */
public class Update<T> {
    private final Class<T> table;

    Update(Class<T> table) {
        this.table = table;
    }

    public Set<T> set(SQLOperator... values) {
        BaseQuery.State<T> state = new BaseQuery.State<>();
        state.kind = BaseQuery.UPDATE;
        state.table = table;
        for (SQLOperator value : values) {
            state.sets.add(value);
        }
        return new Set<>(state);
    }
}
