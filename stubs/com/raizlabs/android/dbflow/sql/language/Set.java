// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow), which no registry here serves.
package com.raizlabs.android.dbflow.sql.language;

/** The SET part of an UPDATE; without where() it changes every row. */
public class Set<T> extends BaseQuery<T> {

    Set(State<T> state) {
        super(state);
    }

    public Where<T> where(SQLOperator... conditions) {
        return new Where<>(state).andAll(conditions);
    }
}
