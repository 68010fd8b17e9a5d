/*
 * Maps MasterWordReportTable objects to the SQLite table of the same name for DBFlow. The table
 * has an auto-incrementing primary key, id, and three nullable text columns. The Property
 * constants feed query building and getProperty. The SQL strings and bind methods must agree on
 * placeholder order: id first when present, then course_id, word_id and action_type. After an
 * insert, the generated id is written back through updateAutoIncrement, and exists, update and
 * delete all key on that id.
 */
package com.zaldarel.foreigners.data.bean.table;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.saveable.ModelSaver;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

public final class MasterWordReportTable_Table extends ModelAdapter<MasterWordReportTable> {
    public static final Property<Long> id = new Property<Long>(MasterWordReportTable.class, "id");
    public static final Property<String> course_id = new Property<String>(MasterWordReportTable.class, "course_id");
    public static final Property<String> word_id = new Property<String>(MasterWordReportTable.class, "word_id");
    public static final Property<String> action_type = new Property<String>(MasterWordReportTable.class, "action_type");
    /**
     * Lists the columns in the same order as the table definition and the bind methods.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id, course_id, word_id, action_type};

    public MasterWordReportTable_Table(DatabaseDefinition database) {
        super(database);
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    @Override
    public final String getAutoIncrementingColumnName() {
        // Must name the same column that getCreationQuery declares AUTOINCREMENT.
        return "id";
    }

    @Override
    public final Number getAutoIncrementingId(MasterWordReportTable model) {
        return model.id;
    }

    @Override
    public final String getTableName() {
        return "`MasterWordReportTable`";
    }

    @Override
    public final void updateAutoIncrement(MasterWordReportTable model, Number id) {
        // Stores the database-generated key back in the model as a long, so later updates and
        // deletes reach the inserted row.
        model.id = id.longValue();
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(MasterWordReportTable model) {
        // Keys solely on id, so a model whose id is still 0 matches no row, since SQLite
        // AUTOINCREMENT keys start at 1.
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(id.eq(model.id));
        return clause;
    }

    @Override
    public final Property getProperty(String quoted) {
        // A bare name is wrapped in backticks so that "id" and "`id`" both hit the quoted cases
        // below. Any other name, including another table's column, throws
        // IllegalArgumentException.
        quoted = com.raizlabs.android.dbflow.sql.QueryBuilder.quoteIfNeeded(quoted);
        switch (quoted) {
            case "`id`": {
                return id;
            }
            case "`course_id`": {
                return course_id;
            }
            case "`word_id`": {
                return word_id;
            }
            case "`action_type`": {
                return action_type;
            }
            default:
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }

    @Override
    public final String getCreationQuery() {
        return "CREATE TABLE IF NOT EXISTS `MasterWordReportTable`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `course_id` TEXT, `word_id` TEXT, `action_type` TEXT)";
    }

    @Override
    public final String getInsertStatementQuery() {
        // Leaves id out so SQLite assigns it. With start 0, bindToInsertStatement fills these
        // three placeholders as 1 to 3.
        return "INSERT INTO `MasterWordReportTable`(`course_id`,`word_id`,`action_type`) VALUES (?,?,?)";
    }

    @Override
    public final String getCompiledStatementQuery() {
        // Includes id explicitly, which is why bindToStatement binds id at 1 and shifts the other
        // three columns to 2 to 4.
        return "INSERT INTO `MasterWordReportTable`(`id`,`course_id`,`word_id`,`action_type`) VALUES (?,?,?,?)";
    }

    @Override
    public final String getUpdateStatementQuery() {
        // Has five placeholders: id appears in SET at 1 and again in WHERE at 5.
        return "UPDATE `MasterWordReportTable` SET `id`=?,`course_id`=?,`word_id`=?,`action_type`=? WHERE `id`=?";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `MasterWordReportTable` WHERE `id`=?";
    }

    @Override
    public final boolean exists(MasterWordReportTable model, DatabaseWrapper wrapper) {
        // An id of 0 or below returns false without a query, so a model that was never inserted is
        // treated as new.
        return model.id > 0 && SQLite.selectCountOf().from(MasterWordReportTable.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
    }

    @Override
    public final void bindToStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement statement, MasterWordReportTable model) {
        statement.bindLong(1, model.id);
        // Passing start 1 puts course_id on 2, word_id on 3 and action_type on 4, after id on 1.
        bindToInsertStatement(statement, model, 1);
    }

    @Override
    public final void bindToInsertStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement statement, MasterWordReportTable model, int start) {
        // Positions are relative to start: with start 0 the values go to 1, 2 and 3. A null field
        // is bound as SQL NULL.
        statement.bindStringOrNull(start + 1, model.course_id);
        statement.bindStringOrNull(start + 2, model.word_id);
        statement.bindStringOrNull(start + 3, model.action_type);
    }

    @Override
    public final void bindToUpdateStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement statement, MasterWordReportTable model) {
        statement.bindLong(1, model.id);
        statement.bindStringOrNull(2, model.course_id);
        statement.bindStringOrNull(3, model.word_id);
        statement.bindStringOrNull(4, model.action_type);
        // Binds the same id to the WHERE clause, so only the row whose key equals the model's
        // current id is updated.
        statement.bindLong(5, model.id);
    }

    @Override
    public final void bindToDeleteStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement statement, MasterWordReportTable model) {
        statement.bindLong(1, model.id);
    }

    @Override
    public final void bindToContentValues(ContentValues values, MasterWordReportTable model) {
        // Adds id first, then the three shared columns via bindToInsertValues, so both value sets
        // stay in step.
        values.put("`id`", model.id);
        bindToInsertValues(values, model);
    }

    @Override
    public final void bindToInsertValues(ContentValues values, MasterWordReportTable model) {
        values.put("`course_id`", model.course_id);
        values.put("`word_id`", model.word_id);
        values.put("`action_type`", model.action_type);
    }

    @Override
    public final ModelSaver<MasterWordReportTable> createSingleModelSaver() {
        // The auto-increment saver works with getAutoIncrementingColumnName and
        // updateAutoIncrement to handle the generated key.
        return new com.raizlabs.android.dbflow.sql.saveable.AutoIncrementModelSaver<>();
    }

    @Override
    public final void loadFromCursor(FlowCursor cursor, MasterWordReportTable model) {
        // Each getter falls back to a default when the column is absent or null, so a partial
        // projection leaves id at 0 and the strings null.
        model.id = cursor.getLongOrDefault("id");
        model.course_id = cursor.getStringOrDefault("course_id");
        model.word_id = cursor.getStringOrDefault("word_id");
        model.action_type = cursor.getStringOrDefault("action_type");
    }

    @Override
    public final Class<MasterWordReportTable> getModelClass() {
        return MasterWordReportTable.class;
    }

    @Override
    public final MasterWordReportTable newInstance() {
        return new MasterWordReportTable();
    }
}
