/*
 * Maps WordCacheTable objects to the `WordCacheTable` SQLite table for DBFlow. It exposes one
 * typed Property per column for building queries, binds model fields into the insert, update and
 * delete statements it supplies, and copies cursor rows back into models. The id column is an
 * AUTOINCREMENT primary key, so plain inserts leave it out and AutoIncrementModelSaver writes the
 * new row id back through updateAutoIncrement. Each bind method fills fixed positions, so its
 * placeholder order must stay in step with the matching SQL string below.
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

public final class WordCacheTable_Table extends ModelAdapter<com.zaldarel.foreigners.data.bean.table.WordCacheTable> {
  /**
   * Primary Key
   */
  public static final Property<Long> id = new Property<Long>(com.zaldarel.foreigners.data.bean.table.WordCacheTable.class, "id");

  public static final Property<String> course_id = new Property<String>(com.zaldarel.foreigners.data.bean.table.WordCacheTable.class, "course_id");

  public static final Property<Integer> first = new Property<Integer>(com.zaldarel.foreigners.data.bean.table.WordCacheTable.class, "first");

  public static final Property<Integer> total = new Property<Integer>(com.zaldarel.foreigners.data.bean.table.WordCacheTable.class, "total");

  public static final Property<Integer> progress = new Property<Integer>(com.zaldarel.foreigners.data.bean.table.WordCacheTable.class, "progress");

  /**
   * Listed in the same order as the columns of the creation query and the compiled insert.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[] {id,
      course_id,first,total,progress};

  public WordCacheTable_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<WordCacheTable> getModelClass() {
    return WordCacheTable.class;
  }

  @Override
  public final String getTableName() {
    return "`WordCacheTable`";
  }

  @Override
  public final Property getProperty(String columnName) {
    // Quoting first lets callers pass either id or `id`, and both reach the same case. Any other
    // name, including a column of another table, throws.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`id`": {
        return id;
      }
      case "`course_id`": {
        return course_id;
      }
      case "`first`": {
        return first;
      }
      case "`total`": {
        return total;
      }
      case "`progress`": {
        return progress;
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
      WordCacheTable model, int start) {
    // Positions are offset by start. With start 0 they fill the four placeholders of the insert
    // query, which omits id; bindToStatement passes 1 so they land on 2 to 5, after the id.
    statement.bindStringOrNull(1 + start, model.course_id);
    statement.bindLong(2 + start, model.first);
    statement.bindLong(3 + start, model.total);
    statement.bindLong(4 + start, model.progress);
  }

  @Override
  public final void bindToInsertValues(ContentValues values, WordCacheTable model) {
    values.put("`course_id`", model.course_id);
    values.put("`first`", model.first);
    values.put("`total`", model.total);
    values.put("`progress`", model.progress);
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, WordCacheTable model) {
    // Binds id at position 1 for the five-placeholder compiled insert, then reuses the insert
    // binding shifted by one.
    statement.bindLong(1, model.id);
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement,
      WordCacheTable model) {
    // Six placeholders: positions 1 to 5 set every column including id, and position 6 repeats id
    // for the WHERE clause, so the row is rewritten in place under its own key.
    statement.bindLong(1, model.id);
    statement.bindStringOrNull(2, model.course_id);
    statement.bindLong(3, model.first);
    statement.bindLong(4, model.total);
    statement.bindLong(5, model.progress);
    statement.bindLong(6, model.id);
  }

  @Override
  public final void bindToContentValues(ContentValues values, WordCacheTable model) {
    values.put("`id`", model.id);
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement,
      WordCacheTable model) {
    statement.bindLong(1, model.id);
  }

  @Override
  public final void updateAutoIncrement(WordCacheTable model, Number id) {
    // Receives the row id after an insert so the model can later be updated, deleted or found by
    // exists.
    model.id = id.longValue();
  }

  @Override
  public final Number getAutoIncrementingId(WordCacheTable model) {
    return model.id;
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    return "id";
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, WordCacheTable model) {
    // Each getter falls back to the cursor's default when the column is absent or null.
    model.id = cursor.getLongOrDefault("id");
    model.course_id = cursor.getStringOrDefault("course_id");
    model.first = cursor.getIntOrDefault("first");
    model.total = cursor.getIntOrDefault("total");
    model.progress = cursor.getIntOrDefault("progress");
  }

  @Override
  public final boolean exists(WordCacheTable model, DatabaseWrapper wrapper) {
    // An id of 0 or less marks a model that was never saved, so this returns false without
    // querying; otherwise it counts the rows matching the id.
    return model.id > 0 && SQLite.selectCountOf()
    .from(com.zaldarel.foreigners.data.bean.table.WordCacheTable.class)
    .where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(
      WordCacheTable model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(id.eq(model.id));
    return clause;
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `WordCacheTable`(`course_id`,`first`,`total`,`progress`) VALUES (?,?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `WordCacheTable`(`id`,`course_id`,`first`,`total`,`progress`) VALUES (?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `WordCacheTable` SET `id`=?,`course_id`=?,`first`=?,`total`=?,`progress`=? WHERE `id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `WordCacheTable` WHERE `id`=?";
  }

  @Override
  public final String getCreationQuery() {
    // IF NOT EXISTS makes the creation query a no-op when the table is already present.
    return "CREATE TABLE IF NOT EXISTS `WordCacheTable`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `course_id` TEXT, `first` INTEGER, `total` INTEGER, `progress` INTEGER)";
  }

  @Override
  public final ModelSaver<WordCacheTable> createSingleModelSaver() {
    return new AutoIncrementModelSaver<WordCacheTable>();
  }

  @Override
  public final WordCacheTable newInstance() {
    return new WordCacheTable();
  }
}
