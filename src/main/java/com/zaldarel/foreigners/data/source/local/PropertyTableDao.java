/*
 * Keeps named per-user property rows, optionally per date, through DBFlow; saving is asynchronous,
 * and lookups are synchronous single-row queries by user and name, or by user, name and date.
 */
package com.zaldarel.foreigners.data.source.local;

import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.zaldarel.foreigners.data.bean.table.PropertyTable;
import com.zaldarel.foreigners.data.bean.table.PropertyTable_Table;

public class PropertyTableDao {

    public static void saveProperty(PropertyTable table) {
        table.async().save();
    }

    public static PropertyTable getByUserAndName(String user_id, String name) {
        return SQLite.select().from(PropertyTable.class)
                .where(PropertyTable_Table.user_id.eq(user_id))
                .and(PropertyTable_Table.name.eq(name))
                .querySingle();
    }

    public static PropertyTable getByUserNameDate(String user_id, String name, String date) {
        return SQLite.select().from(PropertyTable.class)
                .where(PropertyTable_Table.user_id.eq(user_id))
                .and(PropertyTable_Table.name.eq(name))
                .and(PropertyTable_Table.date.eq(date))
                .querySingle();
    }

    public static void deleteByUser(String user_id) {
        // Removes the rows of every user other than user_id; the given user's rows are kept.
        SQLite.delete().from(PropertyTable.class).where(PropertyTable_Table.user_id.notEq(user_id)).execute();
    }

}
