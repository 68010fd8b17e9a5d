/*
 * Maps ExerciseWordTable onto a SQLite table for DBFlow and persists only wid, name, right and
 * error, with wid as the primary key. The static properties name the columns for query building.
 * The bind methods feed model values into the prepared statements whose SQL the query-string
 * methods return, and loadFromCursor fills a model back from a row. Every binding index must stay
 * in the same order as the column lists in those strings.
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

public final class ExerciseWordTable_Table extends ModelAdapter<ExerciseWordTable> {
    public static final Property<String> wid = new Property<>(ExerciseWordTable.class, "wid");

    public static final Property<String> name = new Property<>(ExerciseWordTable.class, "name");

    public static final Property<Integer> right = new Property<>(ExerciseWordTable.class, "right");

    public static final Property<Integer> error = new Property<>(ExerciseWordTable.class, "error");

    /**
     * The order here matches the column order of the CREATE, INSERT and UPDATE strings below.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{wid, name, right, error};

    public ExerciseWordTable_Table(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final Class<ExerciseWordTable> getModelClass() {
        return ExerciseWordTable.class;
    }

    @Override
    public final String getTableName() {
        return "`ExerciseWordTable`";
    }

    @Override
    public final ExerciseWordTable newInstance() {
        return new ExerciseWordTable();
    }

    /**
     * The name is quoted with backticks if needed before it is matched, so both plain and
     * backticked forms resolve. Any name outside the four columns throws IllegalArgumentException.
     */
    @Override
    public final Property getProperty(String columnName) {
        columnName = com.raizlabs.android.dbflow.sql.QueryBuilder.quoteIfNeeded(columnName);
        switch (columnName) {
            case "`wid`": {
                return wid;
            }
            case "`name`": {
                return name;
            }
            case "`right`": {
                return right;
            }
            case "`error`": {
                return error;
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
     * start is an offset added to every index. With start 0, the four values fill parameters 1 to
     * 4 of the INSERT string, in column order.
     */
    @Override
    public final void bindToInsertStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement statement,
            ExerciseWordTable model, int start) {
        statement.bindStringOrNull(start + 1, model.wid);
        statement.bindStringOrNull(start + 2, model.name);
        statement.bindLong(start + 3, model.right);
        statement.bindLong(start + 4, model.error);
    }

    @Override
    public final void bindToInsertValues(ContentValues values, ExerciseWordTable model) {
        values.put("`wid`", model.wid);
        values.put("`name`", model.name);
        values.put("`right`", model.right);
        values.put("`error`", model.error);
    }

    /**
     * Parameters 1 to 4 are the SET values and parameter 5 is the wid of the WHERE clause. Both
     * come from the model's current wid, so after wid is changed on a loaded model, the update
     * targets the row holding the new wid, not the row the model came from.
     */
    @Override
    public final void bindToUpdateStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement statement,
            ExerciseWordTable model) {
        statement.bindStringOrNull(1, model.wid);
        statement.bindStringOrNull(2, model.name);
        statement.bindLong(3, model.right);
        statement.bindLong(4, model.error);
        statement.bindStringOrNull(5, model.wid);
    }

    @Override
    public final void bindToDeleteStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement statement,
            ExerciseWordTable model) {
        // Only the key is bound, matching the single placeholder of the DELETE string.
        statement.bindStringOrNull(1, model.wid);
    }

    /**
     * Columns are read by name, so their order in the cursor does not matter. Fields without a
     * column keep whatever value the passed model already holds.
     */
    @Override
    public final void loadFromCursor(FlowCursor cursor, ExerciseWordTable model) {
        model.wid = cursor.getStringOrDefault("wid");
        model.name = cursor.getStringOrDefault("name");
        model.right = cursor.getIntOrDefault("right");
        model.error = cursor.getIntOrDefault("error");
    }

    /**
     * Runs a count query with the wid clause and reports whether any row came back.
     */
    @Override
    public final boolean exists(ExerciseWordTable model, DatabaseWrapper wrapper) {
        return SQLite.selectCountOf()
                .from(ExerciseWordTable.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(ExerciseWordTable model) {
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(ExerciseWordTable_Table.wid.eq(model.wid));
        return clause;
    }

    @Override
    public final String getCreationQuery() {
        // wid is the single primary key, so a second insert with the same wid violates the
        // constraint. The int counters are stored as INTEGER.
        return "CREATE TABLE IF NOT EXISTS `ExerciseWordTable`(`wid` TEXT, `name` TEXT, `right` INTEGER, `error` INTEGER, PRIMARY KEY(`wid`))";
    }

    @Override
    public final String getUpdateStatementQuery() {
        return "UPDATE `ExerciseWordTable` SET `wid`=?,`name`=?,`right`=?,`error`=? WHERE `wid`=?";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `ExerciseWordTable` WHERE `wid`=?";
    }

    @Override
    public final String getCompiledStatementQuery() {
        // There are four placeholders, filled by bindToInsertStatement in this same column order.
        return "INSERT INTO `ExerciseWordTable`(`wid`,`name`,`right`,`error`) VALUES (?,?,?,?)";
    }
}
