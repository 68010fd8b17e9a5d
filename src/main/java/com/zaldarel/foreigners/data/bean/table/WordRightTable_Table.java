/*
 * Maps WordRightTable objects to the `WordRightTable` SQLite table for DBFlow. The table is keyed
 * by the text column word_id and has one integer column, right. It supplies typed column
 * properties and the insert, update, delete and create SQL, binds model fields into those
 * statements by position, and reads rows back from a cursor. With no auto-increment key, the
 * caller-supplied word_id is both the stored value and the lookup key in every update, delete and
 * existence check.
 */
package com.zaldarel.foreigners.data.bean.table;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

public final class WordRightTable_Table extends ModelAdapter<com.zaldarel.foreigners.data.bean.table.WordRightTable> {
  public static final Property<String> word_id = new Property<String>(com.zaldarel.foreigners.data.bean.table.WordRightTable.class, "word_id");

  public static final Property<Integer> right = new Property<Integer>(com.zaldarel.foreigners.data.bean.table.WordRightTable.class, "right");

  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[] {word_id,
      right};

  public WordRightTable_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<WordRightTable> getModelClass() {
    return WordRightTable.class;
  }

  @Override
  public final String getTableName() {
    return "`WordRightTable`";
  }

  @Override
  public final Property getProperty(String columnName) {
    // Accepts a column name quoted or unquoted; anything other than the two columns throws.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`word_id`": {
        return word_id;
      }
      case "`right`": {
        return right;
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

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement,
      WordRightTable model, int start) {
    // With start 0 these fill both placeholders of the compiled insert query, word_id first.
    statement.bindStringOrNull(1 + start, model.word_id);
    statement.bindLong(2 + start, model.right);
  }

  @Override
  public final void bindToInsertValues(ContentValues values, WordRightTable model) {
    values.put("`word_id`", model.word_id);
    values.put("`right`", model.right);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement,
      WordRightTable model) {
    // Three placeholders: the new word_id and right for SET, then word_id again for WHERE, so the
    // row whose key equals the model's word_id is overwritten.
    statement.bindStringOrNull(1, model.word_id);
    statement.bindLong(2, model.right);
    statement.bindStringOrNull(3, model.word_id);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement,
      WordRightTable model) {
    // Deletes the single row whose key equals word_id.
    statement.bindStringOrNull(1, model.word_id);
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, WordRightTable model) {
    model.word_id = cursor.getStringOrDefault("word_id");
    model.right = cursor.getIntOrDefault("right");
  }

  @Override
  public final boolean exists(WordRightTable model, DatabaseWrapper wrapper) {
    // Always runs a count query filtered on word_id; there is no in-memory shortcut before it.
    return SQLite.selectCountOf()
    .from(com.zaldarel.foreigners.data.bean.table.WordRightTable.class)
    .where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(
      WordRightTable model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(word_id.eq(model.word_id));
    // Matches on word_id alone, the table's only key column.
    return clause;
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `WordRightTable`(`word_id`,`right`) VALUES (?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `WordRightTable` SET `word_id`=?,`right`=? WHERE `word_id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `WordRightTable` WHERE `word_id`=?";
  }

  @Override
  public final String getCreationQuery() {
    // word_id is the primary key, so a second insert with the same non-null word_id violates the
    // key constraint; changing the count for an existing word goes through the update statement.
    return "CREATE TABLE IF NOT EXISTS `WordRightTable`(`word_id` TEXT, `right` INTEGER, PRIMARY KEY(`word_id`))";
  }

  @Override
  public final WordRightTable newInstance() {
    return new WordRightTable();
  }
}
