/*
 * Maps RemindTable objects to and from the SQLite table `RemindTable` for DBFlow's ModelAdapter.
 * The static Property objects name each column for query building, and the fixed SQL strings give
 * the create, insert, update and delete statements. Each bind method fills statement placeholders
 * in the same column order its SQL string lists. The id column is an autoincrement primary key, so
 * the plain insert leaves it out and lets the database assign it, and updateAutoIncrement then
 * writes the new key back into the model. Update, delete and exists all find a row by id, and
 * loadFromCursor fills every field by column name.
 */
package com.zaldarel.foreigners.data.bean.table;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.sql.saveable.AutoIncrementModelSaver;
import com.raizlabs.android.dbflow.sql.saveable.ModelSaver;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

public final class RemindTable_Table extends ModelAdapter<RemindTable> {
    /**
     * Primary-key column; it is the only column the WHERE clauses and getPrimaryConditionClause
     * use.
     */
    public static final Property<Long> id = new Property<>(RemindTable.class, "id");

    public static final Property<String> time = new Property<>(RemindTable.class, "time");

    public static final Property<String> week_list_str = new Property<>(RemindTable.class, "week_list_str");

    public static final Property<Integer> wechat_notice = new Property<>(RemindTable.class, "wechat_notice");

    public static final Property<Integer> local_notice = new Property<>(RemindTable.class, "local_notice");

    public static final Property<Integer> wechat_notice_bind = new Property<>(RemindTable.class, "wechat_notice_bind");

    public static final Property<String> wechat_notice_scode = new Property<>(RemindTable.class, "wechat_notice_scode");

    /**
     * Lists the columns in the same order as the creation and compiled insert queries.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id, time, week_list_str, wechat_notice, local_notice, wechat_notice_bind, wechat_notice_scode};

    public RemindTable_Table(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final Property getProperty(String columnName) {
        // Wrapping the name in backticks lets both "time" and "`time`" match the quoted case
        // labels below. Any name outside these seven columns throws instead of returning null.
        columnName = QueryBuilder.quoteIfNeeded(columnName);
        switch (columnName) {
            case "`id`":
                return id;
            case "`time`":
                return time;
            case "`week_list_str`":
                return week_list_str;
            case "`wechat_notice`":
                return wechat_notice;
            case "`local_notice`":
                return local_notice;
            case "`wechat_notice_bind`":
                return wechat_notice_bind;
            case "`wechat_notice_scode`":
                return wechat_notice_scode;
            default:
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }

    @Override
    public final String getAutoIncrementingColumnName() {
        // Names the column declared AUTOINCREMENT in getCreationQuery. It is the column whose
        // generated value updateAutoIncrement copies into model.id.
        return "id";
    }

    @Override
    public final String getTableName() {
        return "`RemindTable`";
    }

    @Override
    public final String getUpdateStatementQuery() {
        // There are eight placeholders: 1 to 7 take the new values in column order, including id,
        // and 8 is the id in the WHERE clause. bindToUpdateStatement binds model.id at both 1 and
        // 8, so an update keeps the row's key unchanged.
        return "UPDATE `RemindTable` SET `id`=?,`time`=?,`week_list_str`=?,`wechat_notice`=?,`local_notice`=?,`wechat_notice_bind`=?,`wechat_notice_scode`=? WHERE `id`=?";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `RemindTable` WHERE `id`=?";
    }

    @Override
    public final String getCreationQuery() {
        return "CREATE TABLE IF NOT EXISTS `RemindTable`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `time` TEXT, `week_list_str` TEXT, `wechat_notice` INTEGER, `local_notice` INTEGER, `wechat_notice_bind` INTEGER, `wechat_notice_scode` TEXT)";
    }

    @Override
    public final Class<RemindTable> getModelClass() {
        return RemindTable.class;
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, RemindTable model, int start) {
        // Positions are offsets from start. With start 0, for the six-placeholder insert query,
        // time goes to position 1. bindToStatement passes start 1 after binding id at position 1,
        // so time lands at position 2 of the seven-placeholder compiled query. The int flags are
        // widened to long by bindLong.
        statement.bindStringOrNull(start + 1, model.time);
        statement.bindStringOrNull(start + 2, model.week_list_str);
        statement.bindLong(start + 3, model.wechat_notice);
        statement.bindLong(start + 4, model.local_notice);
        statement.bindLong(start + 5, model.wechat_notice_bind);
        statement.bindStringOrNull(start + 6, model.wechat_notice_scode);
    }

    @Override
    public final void bindToInsertValues(ContentValues values, RemindTable model) {
        // The id key is left out so that an insert through these values lets the database generate
        // it, as the plain insert query does.
        values.put("`time`", model.time);
        values.put("`week_list_str`", model.week_list_str);
        values.put("`wechat_notice`", model.wechat_notice);
        values.put("`local_notice`", model.local_notice);
        values.put("`wechat_notice_bind`", model.wechat_notice_bind);
        values.put("`wechat_notice_scode`", model.wechat_notice_scode);
    }

    @Override
    public final void bindToContentValues(ContentValues values, RemindTable model) {
        // Puts id first and then reuses the insert columns, giving the full row of seven values.
        values.put("`id`", model.id);
        bindToInsertValues(values, model);
    }

    @Override
    public final void bindToStatement(DatabaseStatement statement, RemindTable model) {
        // Binding id at position 1 and then calling bindToInsertStatement with start 1 fills
        // positions 2 to 7, which matches the column order of getCompiledStatementQuery.
        statement.bindLong(1, model.id);
        bindToInsertStatement(statement, model, 1);
    }

    @Override
    public final void bindToUpdateStatement(DatabaseStatement statement, RemindTable model) {
        statement.bindLong(1, model.id);
        statement.bindStringOrNull(2, model.time);
        statement.bindStringOrNull(3, model.week_list_str);
        statement.bindLong(4, model.wechat_notice);
        statement.bindLong(5, model.local_notice);
        statement.bindLong(6, model.wechat_notice_bind);
        statement.bindStringOrNull(7, model.wechat_notice_scode);
        statement.bindLong(8, model.id);
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement statement, RemindTable model) {
        statement.bindLong(1, model.id);
    }

    @Override
    public final void updateAutoIncrement(RemindTable model, Number id) {
        // Receives the key the database generated on insert; longValue converts whatever Number
        // type the caller supplies.
        model.id = id.longValue();
    }

    @Override
    public final Number getAutoIncrementingId(RemindTable model) {
        return model.id;
    }

    @Override
    public final String getInsertStatementQuery() {
        return "INSERT INTO `RemindTable`(`time`,`week_list_str`,`wechat_notice`,`local_notice`,`wechat_notice_bind`,`wechat_notice_scode`) VALUES (?,?,?,?,?,?)";
    }

    @Override
    public final void loadFromCursor(FlowCursor cursor, RemindTable model) {
        // Each value is read by column name rather than by index, so the order of columns in the
        // cursor does not matter.
        model.id = cursor.getLongOrDefault("id");
        model.time = cursor.getStringOrDefault("time");
        model.week_list_str = cursor.getStringOrDefault("week_list_str");
        model.wechat_notice = cursor.getIntOrDefault("wechat_notice");
        model.local_notice = cursor.getIntOrDefault("local_notice");
        model.wechat_notice_bind = cursor.getIntOrDefault("wechat_notice_bind");
        model.wechat_notice_scode = cursor.getStringOrDefault("wechat_notice_scode");
    }

    @Override
    public final boolean exists(RemindTable model, DatabaseWrapper wrapper) {
        // A model whose id is 0 or less is reported as absent without running a query, since
        // SQLite autoincrement keys start at 1. Any other id runs a count query for that id.
        return model.id > 0 && SQLite.selectCountOf().from(RemindTable.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(RemindTable model) {
        OperatorGroup clause = OperatorGroup.clause();
        // Matches on id alone, the table's single-column primary key.
        clause.and(id.eq(model.id));
        return clause;
    }

    @Override
    public final String getCompiledStatementQuery() {
        // Unlike getInsertStatementQuery, this statement includes id, giving seven placeholders
        // that are filled by bindToStatement.
        return "INSERT INTO `RemindTable`(`id`,`time`,`week_list_str`,`wechat_notice`,`local_notice`,`wechat_notice_bind`,`wechat_notice_scode`) VALUES (?,?,?,?,?,?,?)";
    }

    @Override
    public final ModelSaver<RemindTable> createSingleModelSaver() {
        // Picks DBFlow's saver for autoincrement models, which works through getAutoIncrementingId
        // and updateAutoIncrement above.
        return new AutoIncrementModelSaver<RemindTable>();
    }

    @Override
    public final RemindTable newInstance() {
        return new RemindTable();
    }

}
