// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow), which no registry here serves.
package com.raizlabs.android.dbflow.sql.language;

/** DELETE; from() names the table. */
public class Delete {

    public <T> From<T> from(Class<T> table) {
        return new Select(BaseQuery.DELETE, null).from(table);
    }
}
