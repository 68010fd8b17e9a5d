/*
 * Manages reminder rows through DBFlow; saveRemind writes synchronously and hands back the same
 * object, whereas updateRemind, deleteRemind and deleteAllReminds queue their writes
 * asynchronously.
 */
package com.zaldarel.foreigners.data.source.local;

import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.zaldarel.foreigners.data.bean.table.RemindTable;

import java.util.List;

public class RemindTableDao {

    /**
     * Returns a single row, or null when the table is empty, however many rows are stored.
     */
    public static RemindTable getRemind() {
        return SQLite.select().from(RemindTable.class).querySingle();
    }

    public static List<RemindTable> listReminds() {
        return SQLite.select().from(RemindTable.class).queryList();
    }

    public static RemindTable saveRemind(RemindTable table) {
        table.save();
        return table;
    }

    public static boolean deleteRemind(RemindTable table) {
        return table.async().delete();
    }

    public static void updateRemind(RemindTable table) {
        table.async().update();
    }

    public static void deleteAllReminds() {
        SQLite.delete(RemindTable.class).async().execute();
    }

}
