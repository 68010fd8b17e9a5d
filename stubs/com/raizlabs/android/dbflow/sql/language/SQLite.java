// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow), which no registry here serves.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;

/** Starts the statements: select, selectCountOf, update, delete, insert. */
public class SQLite {

    public static Select select(IProperty... columns) {
        return new Select(BaseQuery.SELECT, columns);
    }

    public static Select selectCountOf(IProperty... columns) {
        return new Select(BaseQuery.COUNT, columns);
    }

    public static <T> Update<T> update(Class<T> table) {
        return new Update<>(table);
    }

    public static Delete delete() {
        return new Delete();
    }

    public static <T> From<T> delete(Class<T> table) {
        return delete().from(table);
    }

    public static <T> Insert<T> insert(Class<T> table) {
        return new Insert<>(table);
    }
}
