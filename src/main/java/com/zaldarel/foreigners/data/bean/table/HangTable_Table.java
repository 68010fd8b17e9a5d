/*
 * Maps HangTable onto a SQLite table for DBFlow with a composite primary key of id and user_id, so
 * each user can hold their own row for the same widget id. The static properties name the columns
 * for queries. The bind methods fill the insert, update and delete statements whose SQL the query
 * methods return, and loadFromCursor reads a row back into a model. The three booleans are stored
 * as INTEGER 1 or 0, and imageResId has no column. Every binding index must follow the column
 * order of the SQL strings.
 */
package com.zaldarel.foreigners.data.bean.table;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

public final class HangTable_Table extends ModelAdapter<HangTable> {
    public static final Property<Integer> id = new Property<>(HangTable.class, "id");

    public static final Property<String> btime = new Property<>(HangTable.class, "btime");

    public static final Property<Integer> status = new Property<>(HangTable.class, "status");

    public static final Property<Long> delay = new Property<>(HangTable.class, "delay");

    public static final Property<String> name = new Property<>(HangTable.class, "name");

    public static final Property<String> imageurl = new Property<>(HangTable.class, "imageurl");

    public static final Property<Integer> position = new Property<>(HangTable.class, "position");

    public static final Property<String> rules = new Property<>(HangTable.class, "rules");

    public static final Property<String> user_id = new Property<>(HangTable.class, "user_id");

    public static final Property<Long> start_time = new Property<>(HangTable.class, "start_time");

    public static final Property<Long> disable_time = new Property<>(HangTable.class, "disable_time");

    public static final Property<Boolean> loop = new Property<>(HangTable.class, "loop");

    public static final Property<Boolean> report = new Property<>(HangTable.class, "report");

    public static final Property<String> new_rules = new Property<>(HangTable.class, "new_rules");

    public static final Property<Boolean> auto_open = new Property<>(HangTable.class, "auto_open");

    /**
     * Lists the fifteen columns in the order of the CREATE and INSERT strings. A new column has to
     * be added here, in getProperty, in each bind method, in loadFromCursor and in every SQL
     * string.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id, btime, status, delay, name, imageurl, position, rules, user_id, start_time, disable_time, loop, report, new_rules, auto_open};

    public HangTable_Table(DatabaseDefinition databaseDefinition) {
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

    /**
     * The name is quoted before the switch, so plain and backticked names both match. An unknown
     * name throws IllegalArgumentException rather than returning null.
     */
    @Override
    public final Property getProperty(String columnName) {
        columnName = com.raizlabs.android.dbflow.sql.QueryBuilder.quoteIfNeeded(columnName);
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
    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    /**
     * The values fill parameters start + 1 through start + 15 in column order. loop, report and
     * auto_open become 1 or 0, because the columns are INTEGER.
     */
    @Override
    public final void bindToInsertStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement statement,
            HangTable model, int start) {
        statement.bindLong(start + 1, model.id);
        statement.bindStringOrNull(start + 2, model.btime);
        statement.bindLong(start + 3, model.status);
        statement.bindLong(start + 4, model.delay);
        statement.bindStringOrNull(start + 5, model.name);
        statement.bindStringOrNull(start + 6, model.imageurl);
        statement.bindLong(start + 7, model.position);
        statement.bindStringOrNull(start + 8, model.rules);
        statement.bindStringOrNull(start + 9, model.user_id);
        statement.bindLong(start + 10, model.start_time);
        statement.bindLong(start + 11, model.disable_time);
        statement.bindLong(start + 12, model.loop ? 1L : 0L);
        statement.bindLong(start + 13, model.report ? 1L : 0L);
        statement.bindStringOrNull(start + 14, model.new_rules);
        statement.bindLong(start + 15, model.auto_open ? 1L : 0L);
    }

    /**
     * This is the same mapping as the insert statement, keyed by backticked column names for
     * ContentValues, with the booleans again written as 1 or 0.
     */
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
        values.put("`loop`", model.loop ? 1 : 0);
        values.put("`report`", model.report ? 1 : 0);
        values.put("`new_rules`", model.new_rules);
        values.put("`auto_open`", model.auto_open ? 1 : 0);
    }

    /**
     * Parameters 1 to 15 are the SET values, and 16 and 17 are the id and user_id of the WHERE
     * clause. Both come from the model's current fields, so after id or user_id changes, the
     * update targets the row with the new key pair, not the row the model was loaded from.
     */
    @Override
    public final void bindToUpdateStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement statement,
            HangTable model) {
        statement.bindLong(1, model.id);
        statement.bindStringOrNull(2, model.btime);
        statement.bindLong(3, model.status);
        statement.bindLong(4, model.delay);
        statement.bindStringOrNull(5, model.name);
        statement.bindStringOrNull(6, model.imageurl);
        statement.bindLong(7, model.position);
        statement.bindStringOrNull(8, model.rules);
        statement.bindStringOrNull(9, model.user_id);
        statement.bindLong(10, model.start_time);
        statement.bindLong(11, model.disable_time);
        statement.bindLong(12, model.loop ? 1L : 0L);
        statement.bindLong(13, model.report ? 1L : 0L);
        statement.bindStringOrNull(14, model.new_rules);
        statement.bindLong(15, model.auto_open ? 1L : 0L);
        // These two trailing parameters belong to the WHERE clause and must stay in id, user_id
        // order.
        statement.bindLong(16, model.id);
        statement.bindStringOrNull(17, model.user_id);
    }

    @Override
    public final void bindToDeleteStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement statement,
            HangTable model) {
        // Only the two key columns are bound, in the order of the DELETE string's WHERE clause.
        statement.bindLong(1, model.id);
        statement.bindStringOrNull(2, model.user_id);
    }

    @Override
    public final void loadFromCursor(FlowCursor cursor, HangTable model) {
        // Columns are read by name, so their order in the cursor does not matter, and the
        // OrDefault reads fall back to a default when a column is absent.
        model.id = cursor.getIntOrDefault("id");
        model.btime = cursor.getStringOrDefault("btime");
        model.status = cursor.getIntOrDefault("status");
        model.delay = cursor.getLongOrDefault("delay");
        model.name = cursor.getStringOrDefault("name");
        model.imageurl = cursor.getStringOrDefault("imageurl");
        model.position = cursor.getIntOrDefault("position");
        model.rules = cursor.getStringOrDefault("rules");
        model.user_id = cursor.getStringOrDefault("user_id");
        model.start_time = cursor.getLongOrDefault("start_time");
        model.disable_time = cursor.getLongOrDefault("disable_time");
        // Each boolean is read by hand: a missing column (index -1) or a SQL NULL yields false
        // instead of failing. Any non-zero stored value reads as true.
        int index_loop = cursor.getColumnIndex("loop");
        if (index_loop != -1 && !cursor.isNull(index_loop)) {
            model.loop = cursor.getBoolean(index_loop);
        } else {
            model.loop = false;
        }
        int index_report = cursor.getColumnIndex("report");
        if (index_report != -1 && !cursor.isNull(index_report)) {
            model.report = cursor.getBoolean(index_report);
        } else {
            model.report = false;
        }
        model.new_rules = cursor.getStringOrDefault("new_rules");
        int index_auto_open = cursor.getColumnIndex("auto_open");
        if (index_auto_open != -1 && !cursor.isNull(index_auto_open)) {
            model.auto_open = cursor.getBoolean(index_auto_open);
        } else {
            model.auto_open = false;
        }
    }

    @Override
    public final boolean exists(HangTable model, DatabaseWrapper wrapper) {
        // Runs a count with the id and user_id clause and reports whether any row matched.
        return SQLite.selectCountOf()
                .from(HangTable.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(HangTable model) {
        OperatorGroup clause = OperatorGroup.clause();
        // Both key columns are joined with AND. Matching on id alone would also hit the same
        // widget's rows stored for other users.
        clause.and(HangTable_Table.id.eq(model.id));
        clause.and(HangTable_Table.user_id.eq(model.user_id));
        return clause;
    }

    @Override
    public final String getCreationQuery() {
        // PRIMARY KEY(id, user_id) rejects a row only when both values repeat. The long fields
        // start_time, disable_time and delay are stored in INTEGER columns.
        return "CREATE TABLE IF NOT EXISTS `HangTable`(`id` INTEGER, `btime` TEXT, `status` INTEGER, `delay` INTEGER, `name` TEXT, `imageurl` TEXT, `position` INTEGER, `rules` TEXT, `user_id` TEXT, `start_time` INTEGER, `disable_time` INTEGER, `loop` INTEGER, `report` INTEGER, `new_rules` TEXT, `auto_open` INTEGER, PRIMARY KEY(`id`, `user_id`))";
    }

    @Override
    public final String getUpdateStatementQuery() {
        // The SET list repeats all fifteen columns, and the WHERE clause uses the same key pair as
        // getPrimaryConditionClause.
        return "UPDATE `HangTable` SET `id`=?,`btime`=?,`status`=?,`delay`=?,`name`=?,`imageurl`=?,`position`=?,`rules`=?,`user_id`=?,`start_time`=?,`disable_time`=?,`loop`=?,`report`=?,`new_rules`=?,`auto_open`=? WHERE `id`=? AND `user_id`=?";
    }

    @Override
    public final String getDeleteStatementQuery() {
        // Deletes at most the single row that holds this id and user_id pair.
        return "DELETE FROM `HangTable` WHERE `id`=? AND `user_id`=?";
    }

    @Override
    public final String getCompiledStatementQuery() {
        // There are fifteen placeholders, filled by bindToInsertStatement in this same column
        // order.
        return "INSERT INTO `HangTable`(`id`,`btime`,`status`,`delay`,`name`,`imageurl`,`position`,`rules`,`user_id`,`start_time`,`disable_time`,`loop`,`report`,`new_rules`,`auto_open`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }
}
