package com.zaldarel.foreigners.data.bean.table;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.b_2;
import com.raizlabs.android.dbflow.sql.language.property.a_2;
import com.raizlabs.android.dbflow.sql.language.property.c_2;
import com.raizlabs.android.dbflow.sql.language.u_2;
import com.raizlabs.android.dbflow.sql.language.x_2;
import com.raizlabs.android.dbflow.structure.database.i_2;
import com.raizlabs.android.dbflow.structure.database.j_2;
import com.raizlabs.android.dbflow.structure.g_2;

/**
 * Database mapping for HangTable. The key is the pair (id, user_id), so the same widget id can be
 * stored once per user.
 */
public final class HangTable_Table extends g_2<HangTable> {
    public static final c_2<Integer> id = new c_2<>(HangTable.class, "id");

    public static final c_2<String> btime = new c_2<>(HangTable.class, "btime");

    public static final c_2<Integer> status = new c_2<>(HangTable.class, "status");

    public static final c_2<Long> delay = new c_2<>(HangTable.class, "delay");

    public static final c_2<String> name = new c_2<>(HangTable.class, "name");

    public static final c_2<String> imageurl = new c_2<>(HangTable.class, "imageurl");

    public static final c_2<Integer> position = new c_2<>(HangTable.class, "position");

    public static final c_2<String> rules = new c_2<>(HangTable.class, "rules");

    public static final c_2<String> user_id = new c_2<>(HangTable.class, "user_id");

    public static final c_2<Long> start_time = new c_2<>(HangTable.class, "start_time");

    public static final c_2<Long> disable_time = new c_2<>(HangTable.class, "disable_time");

    public static final c_2<Boolean> loop = new c_2<>(HangTable.class, "loop");

    public static final c_2<Boolean> report = new c_2<>(HangTable.class, "report");

    public static final c_2<String> new_rules = new c_2<>(HangTable.class, "new_rules");

    public static final c_2<Boolean> auto_open = new c_2<>(HangTable.class, "auto_open");

    /**
     * This order is the column order used by every query and binding below. Keep them in step when
     * adding a column.
     */
    public static final a_2[] ALL_COLUMN_PROPERTIES = new a_2[]{id, btime, status, delay, name, imageurl, position, rules, user_id, start_time, disable_time, loop, report, new_rules, auto_open};

    public HangTable_Table(b_2 databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final Class<HangTable> getModelClass() {
        return HangTable.class;
    }

    @Override
    public final String getTableName() {
        return "`HangTable`";
    }

    @Override
    public final HangTable newInstance() {
        return new HangTable();
    }

    @Override
    public final c_2 getProperty(String columnName) {
        // The case labels use the back-quoted form. An unknown name throws
        // IllegalArgumentException.
        columnName = com.raizlabs.android.dbflow.sql.c_2.o1(columnName);
        switch (columnName) {
            case "`id`": {
                return id;
            }
            case "`btime`": {
                return btime;
            }
            case "`status`": {
                return status;
            }
            case "`delay`": {
                return delay;
            }
            case "`name`": {
                return name;
            }
            case "`imageurl`": {
                return imageurl;
            }
            case "`position`": {
                return position;
            }
            case "`rules`": {
                return rules;
            }
            case "`user_id`": {
                return user_id;
            }
            case "`start_time`": {
                return start_time;
            }
            case "`disable_time`": {
                return disable_time;
            }
            case "`loop`": {
                return loop;
            }
            case "`report`": {
                return report;
            }
            case "`new_rules`": {
                return new_rules;
            }
            case "`auto_open`": {
                return auto_open;
            }
            default: {
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
            }
        }
    }

    @Override
    public final a_2[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    @Override
    public final void bindToInsertStatement(com.raizlabs.android.dbflow.structure.database.g_2 statement,
            HangTable model, int start) {
        // Offset by start so these values can follow other bound values. The 15 positions must
        // follow the column order of getCompiledStatementQuery.
        statement.m(start + 1, model.id);
        statement.o(start + 2, model.btime);
        statement.m(start + 3, model.status);
        statement.m(start + 4, model.delay);
        statement.o(start + 5, model.name);
        statement.o(start + 6, model.imageurl);
        statement.m(start + 7, model.position);
        statement.o(start + 8, model.rules);
        statement.o(start + 9, model.user_id);
        statement.m(start + 10, model.start_time);
        statement.m(start + 11, model.disable_time);
        // SQLite has no boolean type, so loop, report and auto_open are stored as INTEGER 1 or 0.
        statement.m(start + 12, model.loop ? 1L : 0L);
        statement.m(start + 13, model.report ? 1L : 0L);
        statement.o(start + 14, model.new_rules);
        statement.m(start + 15, model.auto_open ? 1L : 0L);
    }

    @Override
    public final void bindToInsertValues(ContentValues values, HangTable model) {
        values.put("`id`", model.id);
        values.put("`btime`", model.btime);
        values.put("`status`", model.status);
        values.put("`delay`", model.delay);
        values.put("`name`", model.name);
        values.put("`imageurl`", model.imageurl);
        values.put("`position`", model.position);
        values.put("`rules`", model.rules);
        values.put("`user_id`", model.user_id);
        values.put("`start_time`", model.start_time);
        values.put("`disable_time`", model.disable_time);
        // Int 1/0 here and long 1L/0L in the statement bindings end up as the same INTEGER value.
        values.put("`loop`", model.loop ? 1 : 0);
        values.put("`report`", model.report ? 1 : 0);
        values.put("`new_rules`", model.new_rules);
        values.put("`auto_open`", model.auto_open ? 1 : 0);
    }

    @Override
    public final void bindToUpdateStatement(com.raizlabs.android.dbflow.structure.database.g_2 statement,
            HangTable model) {
        // Slots 1–15 fill the SET list in column order. Slots 16 and 17 are the WHERE id and
        // user_id. They repeat the model's own key, so an update cannot move a row to another key.
        statement.m(1, model.id);
        statement.o(2, model.btime);
        statement.m(3, model.status);
        statement.m(4, model.delay);
        statement.o(5, model.name);
        statement.o(6, model.imageurl);
        statement.m(7, model.position);
        statement.o(8, model.rules);
        statement.o(9, model.user_id);
        statement.m(10, model.start_time);
        statement.m(11, model.disable_time);
        statement.m(12, model.loop ? 1L : 0L);
        statement.m(13, model.report ? 1L : 0L);
        statement.o(14, model.new_rules);
        statement.m(15, model.auto_open ? 1L : 0L);
        statement.m(16, model.id);
        statement.o(17, model.user_id);
    }

    @Override
    public final void bindToDeleteStatement(com.raizlabs.android.dbflow.structure.database.g_2 statement,
            HangTable model) {
        // The WHERE order is id first, then user_id.
        statement.m(1, model.id);
        statement.o(2, model.user_id);
    }

    @Override
    public final void loadFromCursor(j_2 cursor, HangTable model) {
        model.id = cursor.C("id");
        model.btime = cursor.U("btime");
        model.status = cursor.C("status");
        model.delay = cursor.I("delay");
        model.name = cursor.U("name");
        model.imageurl = cursor.U("imageurl");
        model.position = cursor.C("position");
        model.rules = cursor.U("rules");
        model.user_id = cursor.U("user_id");
        model.start_time = cursor.I("start_time");
        model.disable_time = cursor.I("disable_time");
        // A column absent from the cursor (index -1) or holding NULL loads as false instead of
        // failing. This lets rows without these columns still be read.
        int index_loop = cursor.getColumnIndex("loop");
        if (index_loop != -1 && !cursor.isNull(index_loop)) {
            model.loop = cursor.h(index_loop);
        } else {
            model.loop = false;
        }
        int index_report = cursor.getColumnIndex("report");
        if (index_report != -1 && !cursor.isNull(index_report)) {
            model.report = cursor.h(index_report);
        } else {
            model.report = false;
        }
        model.new_rules = cursor.U("new_rules");
        int index_auto_open = cursor.getColumnIndex("auto_open");
        if (index_auto_open != -1 && !cursor.isNull(index_auto_open)) {
            model.auto_open = cursor.h(index_auto_open);
        } else {
            model.auto_open = false;
        }
    }

    @Override
    public final boolean exists(HangTable model, i_2 wrapper) {
        return x_2.g()
                .w(HangTable.class).h1(getPrimaryConditionClause(model)).D(wrapper);
    }

    @Override
    public final u_2 getPrimaryConditionClause(HangTable model) {
        u_2 clause = u_2.o1();
        // Both key columns are needed, otherwise exists() would match the same widget id for
        // another user.
        clause.l1(HangTable_Table.id.M(model.id));
        clause.l1(HangTable_Table.user_id.M(model.user_id));
        return clause;
    }

    @Override
    public final String getCreationQuery() {
        // IF NOT EXISTS leaves an existing table as it is, so a new column here does not reach
        // databases that are already installed. The composite primary key is (id, user_id).
        return "CREATE TABLE IF NOT EXISTS `HangTable`(`id` INTEGER, `btime` TEXT, `status` INTEGER, `delay` INTEGER, `name` TEXT, `imageurl` TEXT, `position` INTEGER, `rules` TEXT, `user_id` TEXT, `start_time` INTEGER, `disable_time` INTEGER, `loop` INTEGER, `report` INTEGER, `new_rules` TEXT, `auto_open` INTEGER, PRIMARY KEY(`id`, `user_id`))";
    }

    @Override
    public final String getUpdateStatementQuery() {
        return "UPDATE `HangTable` SET `id`=?,`btime`=?,`status`=?,`delay`=?,`name`=?,`imageurl`=?,`position`=?,`rules`=?,`user_id`=?,`start_time`=?,`disable_time`=?,`loop`=?,`report`=?,`new_rules`=?,`auto_open`=? WHERE `id`=? AND `user_id`=?";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `HangTable` WHERE `id`=? AND `user_id`=?";
    }

    @Override
    public final String getCompiledStatementQuery() {
        // One placeholder for each of the 15 columns, in ALL_COLUMN_PROPERTIES order.
        return "INSERT INTO `HangTable`(`id`,`btime`,`status`,`delay`,`name`,`imageurl`,`position`,`rules`,`user_id`,`start_time`,`disable_time`,`loop`,`report`,`new_rules`,`auto_open`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }
}
