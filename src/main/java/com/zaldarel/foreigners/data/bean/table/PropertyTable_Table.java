/*
 * Maps PropertyTable objects to the PropertyTable SQLite table for DBFlow, keyed by user_id
 * together with name, so each user holds at most one row per name. Six columns are stored:
 * user_id, name and date as text, an integer count, a REAL floatCount and extra text. The bind
 * methods follow the order of ALL_COLUMN_PROPERTIES, which puts user_id before name even though
 * the model declares name first. Update and delete append the key pair after the values.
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

public final class PropertyTable_Table extends ModelAdapter<PropertyTable> {
    public static final Property<String> user_id = new Property<String>(PropertyTable.class, "user_id");
    public static final Property<String> name = new Property<String>(PropertyTable.class, "name");
    public static final Property<String> date = new Property<String>(PropertyTable.class, "date");
    public static final Property<Integer> count = new Property<Integer>(PropertyTable.class, "count");
    public static final Property<Float> floatCount = new Property<Float>(PropertyTable.class, "floatCount");
    public static final Property<String> extra = new Property<String>(PropertyTable.class, "extra");
    /**
     * This order, not the field order in PropertyTable, decides the placeholder positions in every
     * statement below.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{user_id, name, date, count, floatCount, extra};

    public PropertyTable_Table(DatabaseDefinition database) {
        super(database);
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    @Override
    public final String getTableName() {
        return "`PropertyTable`";
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(PropertyTable model) {
        // Matches on both key parts, so the same name under another user_id is a different row.
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(user_id.eq(model.user_id));
        clause.and(name.eq(model.name));
        return clause;
    }

    @Override
    public final Property getProperty(String quoted) {
        // Accepts a column name with or without backticks. Any name outside these six throws
        // IllegalArgumentException.
        quoted = com.raizlabs.android.dbflow.sql.QueryBuilder.quoteIfNeeded(quoted);
        switch (quoted) {
            case "`user_id`": {
                return user_id;
            }
            case "`name`": {
                return name;
            }
            case "`date`": {
                return date;
            }
            case "`count`": {
                return count;
            }
            case "`floatCount`": {
                return floatCount;
            }
            case "`extra`": {
                return extra;
            }
            default:
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }

    @Override
    public final String getCreationQuery() {
        // floatCount is stored as REAL. The composite PRIMARY KEY rejects a second insert for an
        // existing user_id and name pair.
        return "CREATE TABLE IF NOT EXISTS `PropertyTable`(`user_id` TEXT, `name` TEXT, `date` TEXT, `count` INTEGER, `floatCount` REAL, `extra` TEXT, PRIMARY KEY(`user_id`, `name`))";
    }

    @Override
    public final String getCompiledStatementQuery() {
        // There is no generated key, so all six columns are inserted, with user_id and name
        // supplied by the caller.
        return "INSERT INTO `PropertyTable`(`user_id`,`name`,`date`,`count`,`floatCount`,`extra`) VALUES (?,?,?,?,?,?)";
    }

    @Override
    public final String getUpdateStatementQuery() {
        return "UPDATE `PropertyTable` SET `user_id`=?,`name`=?,`date`=?,`count`=?,`floatCount`=?,`extra`=? WHERE `user_id`=? AND `name`=?";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `PropertyTable` WHERE `user_id`=? AND `name`=?";
    }

    @Override
    public final boolean exists(PropertyTable model, DatabaseWrapper wrapper) {
        // Always queries by the key pair, since there is no numeric id to test first.
        return SQLite.selectCountOf().from(PropertyTable.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
    }

    @Override
    public final void bindToInsertStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement statement, PropertyTable model, int start) {
        // With start 0, user_id is placeholder 1, name 2, date 3, count 4, floatCount 5 and extra
        // 6, matching getCompiledStatementQuery.
        statement.bindStringOrNull(start + 1, model.user_id);
        statement.bindStringOrNull(start + 2, model.name);
        statement.bindStringOrNull(start + 3, model.date);
        statement.bindLong(start + 4, model.count);
        statement.f(start + 5, model.floatCount);
        statement.bindStringOrNull(start + 6, model.extra);
    }

    @Override
    public final void bindToUpdateStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement statement, PropertyTable model) {
        statement.bindStringOrNull(1, model.user_id);
        statement.bindStringOrNull(2, model.name);
        statement.bindStringOrNull(3, model.date);
        statement.bindLong(4, model.count);
        statement.f(5, model.floatCount);
        statement.bindStringOrNull(6, model.extra);
        // Placeholders 7 and 8 bind the WHERE key from the same user_id and name as the SET
        // values. Renaming a model before an update therefore aims at the row with the new name,
        // not the old one.
        statement.bindStringOrNull(7, model.user_id);
        statement.bindStringOrNull(8, model.name);
    }

    @Override
    public final void bindToDeleteStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement statement, PropertyTable model) {
        statement.bindStringOrNull(1, model.user_id);
        statement.bindStringOrNull(2, model.name);
    }

    @Override
    public final void bindToInsertValues(ContentValues values, PropertyTable model) {
        values.put("`user_id`", model.user_id);
        values.put("`name`", model.name);
        values.put("`date`", model.date);
        values.put("`count`", model.count);
        values.put("`floatCount`", model.floatCount);
        values.put("`extra`", model.extra);
    }

    @Override
    public final void loadFromCursor(FlowCursor cursor, PropertyTable model) {
        // Columns that are absent from the cursor or null fall back to defaults, so count becomes
        // 0 and the text fields null.
        model.user_id = cursor.getStringOrDefault("user_id");
        model.name = cursor.getStringOrDefault("name");
        model.date = cursor.getStringOrDefault("date");
        model.count = cursor.getIntOrDefault("count");
        model.floatCount = cursor.v("floatCount");
        model.extra = cursor.getStringOrDefault("extra");
    }

    @Override
    public final Class<PropertyTable> getModelClass() {
        return PropertyTable.class;
    }

    @Override
    public final PropertyTable newInstance() {
        return new PropertyTable();
    }
}
