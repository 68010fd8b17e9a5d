// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow), which no registry here serves.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;

/** The table of a SELECT or DELETE; can be run as it is or narrowed with where(). */
public class From<T> extends BaseQuery<T> {

    From(State<T> state) {
        super(state);
    }

    public Where<T> where(SQLOperator... conditions) {
        return new Where<>(state).andAll(conditions);
    }

    public Where<T> orderBy(IProperty property, boolean ascending) {
        return new Where<>(state).orderBy(property, ascending);
    }

    public Where<T> limit(int count) {
        return new Where<>(state).limit(count);
    }
}
