/*
 * Maps TestErrorWordTable objects to a three-column SQLite table through DBFlow's ModelAdapter.
 * The Property constants name the columns for queries, the SQL strings give the statement shapes,
 * and the bind methods fill those placeholders in the same column order. `id` is an autoincrement
 * key, so a new object is inserted without it and gets the row id back through
 * updateAutoIncrement, driven by the AutoIncrementModelSaver this adapter supplies. loadFromCursor
 * reads rows back, and exists, delete and update all match on `id` alone.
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

public final class TestErrorWordTable_Table extends ModelAdapter<TestErrorWordTable> {
    public static final Property<Long> id = new Property<>(TestErrorWordTable.class, "id");
    public static final Property<String> wordId = new Property<>(TestErrorWordTable.class, "wordId");
    public static final Property<String> questionType = new Property<>(TestErrorWordTable.class, "questionType");
    /**
     * Order is id, wordId, questionType, the same column order the compiled and update statements
     * use.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = {id, wordId, questionType};

    @Override
    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    @Override
    public final String getCompiledStatementQuery() {
        // Names `id` explicitly and pairs with bindToStatement, which binds id at 1 and the other
        // two columns at 2 and 3.
        return "INSERT INTO `TestErrorWordTable`(`id`,`wordId`,`questionType`) VALUES (?,?,?)";
    }

    @Override
    public final String getCreationQuery() {
        return "CREATE TABLE IF NOT EXISTS `TestErrorWordTable`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `wordId` TEXT, `questionType` TEXT)";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `TestErrorWordTable` WHERE `id`=?";
    }

    @Override
    public final String getInsertStatementQuery() {
        // Leaves `id` out so SQLite assigns it; the two placeholders are filled by
        // bindToInsertStatement with an offset of 0.
        return "INSERT INTO `TestErrorWordTable`(`wordId`,`questionType`) VALUES (?,?)";
    }

    @Override
    public final String getTableName() {
        return "`TestErrorWordTable`";
    }

    @Override
    public final String getUpdateStatementQuery() {
        // `id` appears in both SET and WHERE, so there are four placeholders, and
        // bindToUpdateStatement binds the same id at 1 and at 4.
        return "UPDATE `TestErrorWordTable` SET `id`=?,`wordId`=?,`questionType`=? WHERE `id`=?";
    }

    public TestErrorWordTable_Table(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final String getAutoIncrementingColumnName() {
        return "id";
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, TestErrorWordTable testErrorWordTable, int i) {
        statement.bindStringOrNull(i + 1, testErrorWordTable.getWordId());
        statement.bindStringOrNull(i + 2, testErrorWordTable.getQuestionType());
    }

    @Override
    public final void bindToContentValues(ContentValues contentValues, TestErrorWordTable testErrorWordTable) {
        // Adds id first, then reuses bindToInsertValues for the two text columns.
        contentValues.put("`id`", Long.valueOf(testErrorWordTable.id));
        bindToInsertValues(contentValues, testErrorWordTable);
    }

    @Override
    public final void bindToInsertValues(ContentValues contentValues, TestErrorWordTable testErrorWordTable) {
        contentValues.put("`wordId`", testErrorWordTable.getWordId());
        contentValues.put("`questionType`", testErrorWordTable.getQuestionType());
    }

    @Override
    public final void bindToStatement(DatabaseStatement statement, TestErrorWordTable testErrorWordTable) {
        statement.bindLong(1, testErrorWordTable.id);
        bindToInsertStatement(statement, testErrorWordTable, 1);
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement statement, TestErrorWordTable testErrorWordTable) {
        statement.bindLong(1, testErrorWordTable.id);
    }

    @Override
    public final void bindToUpdateStatement(DatabaseStatement statement, TestErrorWordTable testErrorWordTable) {
        statement.bindLong(1, testErrorWordTable.id);
        statement.bindStringOrNull(2, testErrorWordTable.getWordId());
        statement.bindStringOrNull(3, testErrorWordTable.getQuestionType());
        statement.bindLong(4, testErrorWordTable.id);
    }

    @Override
    public final void updateAutoIncrement(TestErrorWordTable testErrorWordTable, Number number) {
        // Stores the new key so that later update, delete and exists calls, which all match on id,
        // reach this row; for example, a Number of 42 leaves id at 42L.
        testErrorWordTable.id = number.longValue();
    }

    @Override
    public final Number getAutoIncrementingId(TestErrorWordTable testErrorWordTable) {
        return Long.valueOf(testErrorWordTable.id);
    }

    @Override
    public final Property getProperty(String str) {
        // quoteIfNeeded adds backticks when they are absent, so wordId and `wordId` both resolve;
        // any other name throws IllegalArgumentException.
        str = QueryBuilder.quoteIfNeeded(str);
        str.hashCode();
        switch (str) {
            case "`id`":
                return id;
            case "`wordId`":
                return wordId;
            case "`questionType`":
                return questionType;
            default:
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }

    @Override
    public final void loadFromCursor(FlowCursor cursor, TestErrorWordTable testErrorWordTable) {
        // Columns are looked up by name; a column that is absent or NULL falls back to 0 for id
        // and null for the strings.
        testErrorWordTable.id = cursor.getLongOrDefault("id");
        testErrorWordTable.setWordId(cursor.getStringOrDefault("wordId"));
        testErrorWordTable.setQuestionType(cursor.getStringOrDefault("questionType"));
    }

    @Override
    public final boolean exists(TestErrorWordTable testErrorWordTable, DatabaseWrapper wrapper) {
        // An id of 0 or below short-circuits to false without touching the database, so such an
        // object counts as new; otherwise a count query on the primary key decides.
        return testErrorWordTable.id > 0 && SQLite.selectCountOf().from(TestErrorWordTable.class).where(getPrimaryConditionClause(testErrorWordTable)).hasData(wrapper);
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(TestErrorWordTable testErrorWordTable) {
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(id.eq(testErrorWordTable.id));
        return clause;
    }

    @Override
    public final Class<TestErrorWordTable> getModelClass() {
        return TestErrorWordTable.class;
    }

    @Override
    public final TestErrorWordTable newInstance() {
        return new TestErrorWordTable();
    }

    @Override
    public final ModelSaver<TestErrorWordTable> createSingleModelSaver() {
        // This saver chooses the id-less insert while the key is unset and writes the returned row
        // id back through updateAutoIncrement.
        return new AutoIncrementModelSaver<>();
    }
}
