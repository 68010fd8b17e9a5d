/*
 * Maps EbbinghausRecordTable models to the `EbbinghausRecordTable` SQLite table for DBFlow, with
 * id as an AUTOINCREMENT primary key. Insert paths leave id out so SQLite assigns it, and the
 * saver from createSingleModelSaver writes the new id back through updateAutoIncrement. Full-row
 * paths bind id first and then reuse the insert binders for the other six columns, so every column
 * list must keep one order. Update, delete and exists find a row by id, and exists treats an id of
 * 0 or below as unsaved without querying.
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

public final class EbbinghausRecordTable_Table extends ModelAdapter<EbbinghausRecordTable> {
    public static final Property<Long> id = new Property<Long>(EbbinghausRecordTable.class, "id");

    public static final Property<String> study_time = new Property<String>(EbbinghausRecordTable.class, "study_time");

    public static final Property<Integer> learn_group_num = new Property<Integer>(EbbinghausRecordTable.class, "learn_group_num");

    public static final Property<Integer> learn_group_status = new Property<Integer>(EbbinghausRecordTable.class, "learn_group_status");

    public static final Property<String> review_group_num = new Property<String>(EbbinghausRecordTable.class, "review_group_num");

    public static final Property<String> complete_group_num = new Property<String>(EbbinghausRecordTable.class, "complete_group_num");

    public static final Property<Integer> current_review_group_num = new Property<Integer>(EbbinghausRecordTable.class, "current_review_group_num");

    public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[] {id, study_time, learn_group_num, learn_group_status, review_group_num, complete_group_num, current_review_group_num};

    public EbbinghausRecordTable_Table(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final Class<EbbinghausRecordTable> getModelClass() {
        return EbbinghausRecordTable.class;
    }

    @Override
    public final String getTableName() {
        return "`EbbinghausRecordTable`";
    }

    @Override
    public final ModelSaver<EbbinghausRecordTable> createSingleModelSaver() {
        // Picks a saver that inserts without id and stores the assigned id in the model, so the
        // model can later be updated or deleted by that id.
        return new AutoIncrementModelSaver<>();
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    @Override
    public final String getCreationQuery() {
        // SQLite's first AUTOINCREMENT id is 1, so the default long value 0 never names a stored
        // row here; exists relies on that.
        return "CREATE TABLE IF NOT EXISTS `EbbinghausRecordTable`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `study_time` TEXT, `learn_group_num` INTEGER, `learn_group_status` INTEGER, `review_group_num` TEXT, `complete_group_num` TEXT, `current_review_group_num` INTEGER)";
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, EbbinghausRecordTable model, int start) {
        // With start 0 these six values fill placeholders 1 to 6 of getInsertStatementQuery; id is
        // absent, so SQLite picks it.
        statement.bindStringOrNull(1 + start, model.study_time);
        statement.bindLong(2 + start, model.learn_group_num);
        statement.bindLong(3 + start, model.learn_group_status);
        statement.bindStringOrNull(4 + start, model.review_group_num);
        statement.bindStringOrNull(5 + start, model.complete_group_num);
        statement.bindLong(6 + start, model.current_review_group_num);
    }

    @Override
    public final void bindToContentValues(ContentValues values, EbbinghausRecordTable model) {
        // Adds id on top of the insert values to give a full row, since bindToInsertValues alone
        // leaves id out.
        values.put("`id`", model.id);
        bindToInsertValues(values, model);
    }

    @Override
    public final void bindToInsertValues(ContentValues values, EbbinghausRecordTable model) {
        values.put("`study_time`", model.study_time);
        values.put("`learn_group_num`", model.learn_group_num);
        values.put("`learn_group_status`", model.learn_group_status);
        values.put("`review_group_num`", model.review_group_num);
        values.put("`complete_group_num`", model.complete_group_num);
        values.put("`current_review_group_num`", model.current_review_group_num);
    }

    @Override
    public final void bindToStatement(DatabaseStatement statement, EbbinghausRecordTable model) {
        // id takes parameter 1 and the insert binder runs with start 1, so study_time lands at 2
        // and current_review_group_num at 7. That matches the seven placeholders of
        // getCompiledStatementQuery.
        statement.bindLong(1, model.id);
        bindToInsertStatement(statement, model, 1);
    }

    @Override
    public final void bindToUpdateStatement(DatabaseStatement statement, EbbinghausRecordTable model) {
        // id is bound twice: parameter 1 sets it to its own value in the SET list, and parameter 8
        // selects the row in WHERE.
        statement.bindLong(1, model.id);
        statement.bindStringOrNull(2, model.study_time);
        statement.bindLong(3, model.learn_group_num);
        statement.bindLong(4, model.learn_group_status);
        statement.bindStringOrNull(5, model.review_group_num);
        statement.bindStringOrNull(6, model.complete_group_num);
        statement.bindLong(7, model.current_review_group_num);
        statement.bindLong(8, model.id);
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement statement, EbbinghausRecordTable model) {
        statement.bindLong(1, model.id);
    }

    @Override
    public final String getInsertStatementQuery() {
        // Six placeholders and no id, used when SQLite should assign the key.
        return "INSERT INTO `EbbinghausRecordTable`(`study_time`,`learn_group_num`,`learn_group_status`,`review_group_num`,`complete_group_num`,`current_review_group_num`) VALUES (?,?,?,?,?,?)";
    }

    @Override
    public final String getCompiledStatementQuery() {
        // Seven placeholders including id, filled by bindToStatement.
        return "INSERT INTO `EbbinghausRecordTable`(`id`,`study_time`,`learn_group_num`,`learn_group_status`,`review_group_num`,`complete_group_num`,`current_review_group_num`) VALUES (?,?,?,?,?,?,?)";
    }

    @Override
    public final String getUpdateStatementQuery() {
        return "UPDATE `EbbinghausRecordTable` SET `id`=?,`study_time`=?,`learn_group_num`=?,`learn_group_status`=?,`review_group_num`=?,`complete_group_num`=?,`current_review_group_num`=? WHERE `id`=?";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `EbbinghausRecordTable` WHERE `id`=?";
    }

    @Override
    public final String getAutoIncrementingColumnName() {
        // Returned as a bare column name, unlike the backtick-quoted names used elsewhere.
        return "id";
    }

    @Override
    public final void updateAutoIncrement(EbbinghausRecordTable model, Number id) {
        // Narrows whatever Number the saver supplies to long, so the model carries its new key
        // after an insert.
        model.id = id.longValue();
    }

    @Override
    public final Number getAutoIncrementingId(EbbinghausRecordTable model) {
        return model.id;
    }

    @Override
    public final EbbinghausRecordTable newInstance() {
        return new EbbinghausRecordTable();
    }

    @Override
    public final void loadFromCursor(FlowCursor cursor, EbbinghausRecordTable model) {
        // Each column is read by name with a fallback default, so a cursor lacking some columns
        // still yields a model. A missing id reads as 0, which exists then treats as unsaved.
        model.id = cursor.getLongOrDefault("id");
        model.study_time = cursor.getStringOrDefault("study_time");
        model.learn_group_num = cursor.getIntOrDefault("learn_group_num");
        model.learn_group_status = cursor.getIntOrDefault("learn_group_status");
        model.review_group_num = cursor.getStringOrDefault("review_group_num");
        model.complete_group_num = cursor.getStringOrDefault("complete_group_num");
        model.current_review_group_num = cursor.getIntOrDefault("current_review_group_num");
    }

    @Override
    public final boolean exists(EbbinghausRecordTable model, DatabaseWrapper wrapper) {
        // The id > 0 test short-circuits: a model still at id 0, for example one never inserted,
        // gets false with no query. Otherwise a COUNT on its id decides.
        return model.id > 0 && SQLite.selectCountOf().from(EbbinghausRecordTable.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(EbbinghausRecordTable model) {
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(id.eq(model.id));
        return clause;
    }

    @Override
    public final Property getProperty(String name) {
        // quoteIfNeeded adds backticks to a bare name so both spellings match; any other name, or
        // the same name in a different case, throws.
        String columnName = QueryBuilder.quoteIfNeeded(name);
        switch(columnName) {
            case "`id`": {
                return id;
            }
            case "`study_time`": {
                return study_time;
            }
            case "`learn_group_num`": {
                return learn_group_num;
            }
            case "`learn_group_status`": {
                return learn_group_status;
            }
            case "`review_group_num`": {
                return review_group_num;
            }
            case "`complete_group_num`": {
                return complete_group_num;
            }
            case "`current_review_group_num`": {
                return current_review_group_num;
            }
            default: {
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
            }
        }
    }
}
