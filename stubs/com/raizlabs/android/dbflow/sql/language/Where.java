// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow), which no registry here serves.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;

/** The WHERE conditions (joined with AND unless or() is used), order and paging of a statement. */
public class Where<T> extends BaseQuery<T> {

    Where(State<T> state) {
        super(state);
    }

    Where<T> andAll(SQLOperator... conditions) {
        for (SQLOperator condition : conditions) {
            state.where.and(condition);
        }
        return this;
    }

    public Where<T> and(SQLOperator condition) {
        state.where.and(condition);
        return this;
    }

    public Where<T> or(SQLOperator condition) {
        state.where.or(condition);
        return this;
    }

    public Where<T> orderBy(IProperty property, boolean ascending) {
        state.orderBy.add(property.getQuery() + (ascending ? " ASC" : " DESC"));
        return this;
    }

    public Where<T> limit(int count) {
        state.limit = count;
        return this;
    }

    public Where<T> offset(int offset) {
        state.offset = offset;
        return this;
    }
}
