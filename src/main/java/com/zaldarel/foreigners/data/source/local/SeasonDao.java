/*
 * Reads and writes the season record; getSeason returns only the first row found, and every write
 * here is queued asynchronously, so a read made right after a write may not see it yet.
 */
package com.zaldarel.foreigners.data.source.local;

import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.zaldarel.foreigners.data.bean.table.SeasonTable;
import com.zaldarel.foreigners.data.bean.table.SeasonTable_Table;

public class SeasonDao {

    /**
     * 查询季节信息
     */
    public static SeasonTable getSeason() {
        return SQLite.select().from(SeasonTable.class).querySingle();
    }

    /**
     * 更新经验值
     *
     * @param id         记录id
     * @param experience 经验值
     */
    public static void updateExperience(int id, int experience) {
        // Targets one row by id and changes only its experience column.
        SQLite.update(SeasonTable.class).set(SeasonTable_Table.experience.eq(experience)).where(SeasonTable_Table.id.eq(id)).async().execute();
    }

    public static void saveSeason(SeasonTable season) {
        season.async().save();
    }

    public static void deleteAll() {
        SQLite.delete(SeasonTable.class).async().execute();
    }
}
