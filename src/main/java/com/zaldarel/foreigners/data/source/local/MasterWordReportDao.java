/*
 * Saves, lists and deletes master-word report rows through DBFlow; saving is synchronous, deletion
 * is asynchronous, and deleteReport returns false for a null row without touching the database.
 */
package com.zaldarel.foreigners.data.source.local;

import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.zaldarel.foreigners.data.bean.table.MasterWordReportTable;

import java.util.List;

public class MasterWordReportDao {

    public static void saveReport(MasterWordReportTable table) {
        table.save();
    }

    public static List<MasterWordReportTable> listReports() {
        return SQLite.select().from(MasterWordReportTable.class).queryList();
    }

    public static boolean deleteReport(MasterWordReportTable table) {
        if (table != null) {
            return table.async().delete();
        }
        return false;
    }

}
