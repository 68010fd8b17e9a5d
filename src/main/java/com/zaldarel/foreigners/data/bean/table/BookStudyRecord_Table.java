/*
 * Maps BookStudyRecord to the BookStudyRecord SQLite table for DBFlow, with word_id as the sole
 * primary key. The static Property fields name the six columns for query building, and
 * ALL_COLUMN_PROPERTIES, the bind methods, the SQL text and loadFromCursor all list them in the
 * same order: word_id, word_state, study_time, review_flag, rightNum, number. Writes pass through
 * the bind methods into the prepared insert, update and delete statements, and reads come back
 * through loadFromCursor. The model's sort field has no column here, so it is neither stored nor
 * loaded.
 */
package com.zaldarel.foreigners.data.bean.table;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

/**
 * This is generated code. Please do not modify
 */
public final class BookStudyRecord_Table extends ModelAdapter<BookStudyRecord>{


    /**
     * Primary Key
     */
    public static final Property<String> word_id =
    new Property<String>(BookStudyRecord.class, "word_id");

    public static final Property<Integer> word_state =
    new Property<Integer>(BookStudyRecord.class, "word_state");

    public static final Property<String> study_time =
    new Property<String>(BookStudyRecord.class, "study_time");

    public static final Property<String> review_flag =
    new Property<String>(BookStudyRecord.class, "review_flag");

    public static final Property<Integer> rightNum =
    new Property<Integer>(BookStudyRecord.class, "rightNum");

    public static final Property<Integer> number =
    new Property<Integer>(BookStudyRecord.class, "number");

    /**
     * The order here matches the insert and update statements and bind indexes 1 to 6.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{word_id,word_state,study_time,review_flag,rightNum,number};

    public BookStudyRecord_Table(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final Class<BookStudyRecord> getModelClass() {
        return BookStudyRecord.class;
    }

    @Override
    public final String getTableName() {
        // Returned already quoted with backticks, matching the SQL text below.
        return "`BookStudyRecord`";
    }

    @Override
    public final BookStudyRecord newInstance() {
        // Each new instance starts with word_state 1 from the field initializer until a load
        // overwrites it.
        return new BookStudyRecord();
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    @Override
    public final Property getProperty(String columnName) {
        // quoteIfNeeded wraps a bare name in backticks, so word_id and `word_id` reach the same
        // case; any other name, sort included, throws.
        columnName = com.raizlabs.android.dbflow.sql.QueryBuilder.quoteIfNeeded(columnName);
        switch (columnName) {
            case "`word_id`": {
                return word_id;
            }
            case "`word_state`": {
                return word_state;
            }
            case "`study_time`": {
                return study_time;
            }
            case "`review_flag`": {
                return review_flag;
            }
            case "`rightNum`": {
                return rightNum;
            }
            case "`number`": {
                return number;
            }
            default: {
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
            }
        }
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, BookStudyRecord model, int start) {
        statement.bindStringOrNull(start + 1, model.word_id);
        statement.bindLong(start + 2, model.word_state);
        statement.bindStringOrNull(start + 3, model.study_time);
        statement.bindStringOrNull(start + 4, model.review_flag);
        statement.bindLong(start + 5, model.rightNum);
        statement.bindLong(start + 6, model.number);
    }

    @Override
    public final void bindToUpdateStatement(DatabaseStatement statement, BookStudyRecord model) {
        // Slots 1 to 6 set every column, the key included.
        statement.bindStringOrNull(1, model.word_id);
        statement.bindLong(2, model.word_state);
        statement.bindStringOrNull(3, model.study_time);
        statement.bindStringOrNull(4, model.review_flag);
        statement.bindLong(5, model.rightNum);
        statement.bindLong(6, model.number);
        // Slot 7 fills WHERE word_id=? with the same key, so the row is matched by the model's
        // current word_id and slot 1 rewrites the key with its own value.
        statement.bindStringOrNull(7, model.word_id);
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement statement, BookStudyRecord model) {
        // Only the key is bound, matching the single placeholder in getDeleteStatementQuery.
        statement.bindStringOrNull(1, model.word_id);
    }

    @Override
    public final void loadFromCursor(FlowCursor cursor, BookStudyRecord model) {
        // Columns are read by name, so their order in the cursor does not matter; null or absent
        // columns get the cursor's default, and the stored word_state replaces the initial 1.
        model.word_id = cursor.getStringOrDefault("word_id");
        model.word_state = cursor.getIntOrDefault("word_state");
        model.study_time = cursor.getStringOrDefault("study_time");
        model.review_flag = cursor.getStringOrDefault("review_flag");
        model.rightNum = cursor.getIntOrDefault("rightNum");
        model.number = cursor.getIntOrDefault("number");
    }

    @Override
    public final boolean exists(BookStudyRecord model, DatabaseWrapper wrapper) {
        // Counts rows matching the key clause; any count above zero means the record exists.
        return SQLite.selectCountOf().from(BookStudyRecord.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(BookStudyRecord model) {
        // Only word_id identifies a row, matching PRIMARY KEY(word_id), so two models with the
        // same word_id address the same row.
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(word_id.eq(model.word_id));
        return clause;
    }

    @Override
    public final String getCreationQuery() {
        // Strings map to TEXT and ints to INTEGER; IF NOT EXISTS leaves an earlier table with its
        // old schema untouched.
        return "CREATE TABLE IF NOT EXISTS `BookStudyRecord`(`word_id` TEXT, `word_state` INTEGER, `study_time` TEXT, `review_flag` TEXT, `rightNum` INTEGER, `number` INTEGER, PRIMARY KEY(`word_id`))";
    }

    @Override
    public final void bindToInsertValues(ContentValues values, BookStudyRecord model) {
        // Keys keep the backtick quoting used in the SQL text.
        values.put("`word_id`", model.word_id);
        values.put("`word_state`", model.word_state);
        values.put("`study_time`", model.study_time);
        values.put("`review_flag`", model.review_flag);
        values.put("`rightNum`", model.rightNum);
        values.put("`number`", model.number);
    }

    @Override
    public final String getCompiledStatementQuery() {
        return "INSERT INTO `BookStudyRecord`(`word_id`,`word_state`,`study_time`,`review_flag`,`rightNum`,`number`) VALUES (?,?,?,?,?,?)";
    }

    @Override
    public final String getUpdateStatementQuery() {
        // The trailing placeholder is the seventh slot bound in bindToUpdateStatement.
        return "UPDATE `BookStudyRecord` SET `word_id`=?,`word_state`=?,`study_time`=?,`review_flag`=?,`rightNum`=?,`number`=? WHERE `word_id`=?";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `BookStudyRecord` WHERE `word_id`=?";
    }
}
