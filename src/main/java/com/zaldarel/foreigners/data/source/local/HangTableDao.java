/*
 * Persists per-user hang rows through DBFlow's SQLite builder, and every method scopes its query
 * or write to the given user_id. All methods except listHangs and insertHang also match a single
 * row id. insertHang stamps the user onto the row before inserting it. resolveHangs is the one
 * compound step: it reads the user's rows, then for each row records a disable time, deletes the
 * row, or clears new_rules, reusing the single-row update and delete helpers. The updaters run
 * synchronously and report nothing back, so an unknown id simply matches no rows.
 */
package com.zaldarel.foreigners.data.source.local;

import android.text.TextUtils;

import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.zaldarel.foreigners.data.bean.table.HangTable;
import com.zaldarel.foreigners.data.bean.table.HangTable_Table;

import java.util.List;

public class HangTableDao {

    /**
     * 根据id删除浮标数据.
     */
    public static void deleteHang(String userId, int id) {
        // Matching on user_id as well as id means an id that belongs to another user deletes
        // nothing.
        SQLite.delete(HangTable.class)
                .where(HangTable_Table.id.eq(id))
                .and(HangTable_Table.user_id.eq(userId))
                .execute();
    }

    public static HangTable getHang(String userId, int id) {
        // querySingle yields null when this user has no row with that id.
        return SQLite.select()
                .from(HangTable.class)
                .where(HangTable_Table.id.eq(id))
                .and(HangTable_Table.user_id.eq(userId))
                .querySingle();
    }

    /**
     * Repeats the getHang lookup and falls back to 0 when no row matches, so callers cannot tell a
     * missing row from a stored start_time of 0.
     */
    public static long getStartTime(String userId, int hangid) {
        HangTable hangTable = SQLite.select()
                .from(HangTable.class)
                .where(HangTable_Table.id.eq(hangid))
                .and(HangTable_Table.user_id.eq(userId))
                .querySingle();
        if (hangTable != null) {
            return hangTable.start_time;
        }
        return 0;
    }

    /**
     * Returns every row of this user, with no ordering applied.
     */
    public static List<HangTable> listHangs(String userId) {
        return SQLite.select()
                .from(HangTable.class)
                .where(HangTable_Table.user_id.eq(userId))
                .queryList();
    }

    public static void insertHang(String userId, HangTable hang) {
        // Overwrites whatever user_id the passed object carried, so the inserted row belongs to
        // the given user.
        hang.user_id = userId;
        hang.insert();
    }

    public static void updateDisableTime(String userId, int id, long disable_time) {
        SQLite.update(HangTable.class)
                .set(HangTable_Table.disable_time.eq(disable_time))
                .where(HangTable_Table.id.eq(id))
                .and(HangTable_Table.user_id.eq(userId))
                .execute();
    }

    /**
     * 将应该删除的浮标进行删除
     * 将应该禁止过期浮标再次禁用
     */
    public static void resolveHangs(String userId, List<Integer> ids) {
        // Only this user's rows whose ids are missing from the given list are looked at.
        List<HangTable> list = SQLite.select()
                .from(HangTable.class)
                .where(HangTable_Table.user_id.eq(userId))
                .and(HangTable_Table.id.K0(ids))
                .queryList();
        // When no rows qualify, nothing is changed.
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                HangTable table = list.get(i);
                // A disable_time of 0 marks a row not yet disabled, and getDisableTime decides its
                // fate: a positive value is written back, while 0 or a negative value removes the
                // row.
                if (table.disable_time == 0) {
                    long disableTime = table.getDisableTime();
                    if (disableTime > 0) {
                        updateDisableTime(userId, table.id, disableTime);
                    } else {
                        deleteHang(userId, table.id);
                    }
                } else {
                    // Rows already disabled keep their disable time; only a non-empty new_rules is
                    // cleared, and an empty one is left alone to avoid a needless write.
                    if (!TextUtils.isEmpty(table.new_rules)) {
                        updateNewRules(userId, table.id, "");
                    }
                }
            }
        }
    }

    /**
     * Copies six fields from the passed object onto the stored row with the same id. Columns such
     * as rules, new_rules, start_time, loop and disable_time stay as stored, and hang.user_id is
     * ignored in favour of the userId argument.
     */
    public static void updateHang(String userId, HangTable hang) {
        SQLite.update(HangTable.class)
                .set(HangTable_Table.status.eq(hang.status),
                        HangTable_Table.btime.eq(hang.btime),
                        HangTable_Table.name.eq(hang.name),
                        HangTable_Table.position.eq(hang.position),
                        HangTable_Table.auto_open.eq(hang.auto_open),
                        HangTable_Table.imageurl.eq(hang.imageurl))
                .where(HangTable_Table.id.eq(hang.id))
                .and(HangTable_Table.user_id.eq(userId))
                .execute();
    }

    /**
     * Setting a new start time also resets loop to false in the same statement.
     */
    public static void updateStartTime(String userId, int id, long start_time) {
        SQLite.update(HangTable.class)
                .set(HangTable_Table.start_time.eq(start_time), HangTable_Table.loop.eq(false))
                .where(HangTable_Table.id.eq(id))
                .and(HangTable_Table.user_id.eq(userId))
                .execute();
    }

    public static void updateLoop(String userId, int id, boolean loop) {
        SQLite.update(HangTable.class)
                .set(HangTable_Table.loop.eq(loop))
                .where(HangTable_Table.id.eq(id))
                .and(HangTable_Table.user_id.eq(userId))
                .execute();
    }

    public static void updateNewRules(String userId, int id, String new_rules) {
        SQLite.update(HangTable.class)
                .set(HangTable_Table.new_rules.eq(new_rules))
                .where(HangTable_Table.id.eq(id))
                .and(HangTable_Table.user_id.eq(userId))
                .execute();
    }

    public static void updateReport(String userId, int id, boolean report) {
        SQLite.update(HangTable.class)
                .set(HangTable_Table.report.eq(report))
                .where(HangTable_Table.id.eq(id))
                .and(HangTable_Table.user_id.eq(userId))
                .execute();
    }

    /**
     * Writing rules also empties new_rules, so after this call the row holds no pending new_rules.
     */
    public static void updateRules(String userId, int id, String rules) {
        SQLite.update(HangTable.class)
                .set(HangTable_Table.rules.eq(rules), HangTable_Table.new_rules.eq(""))
                .where(HangTable_Table.id.eq(id))
                .and(HangTable_Table.user_id.eq(userId))
                .execute();
    }
}
