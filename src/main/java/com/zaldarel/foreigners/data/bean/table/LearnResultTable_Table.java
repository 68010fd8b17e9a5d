/*
 * Maps LearnResultTable to the SQLite table LearnResultTable with four columns, word_id as the
 * primary key, so each word has at most one row. The static Property handles, the SQL strings and
 * the bind methods all follow the order word_id, learn_result, test_result, test_duration. That
 * shared order is what lines each placeholder up with its field. The two boolean results are
 * stored as INTEGER 1 or 0 and read back with a NULL check. loadFromCursor fills an existing model
 * in place rather than creating one.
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

public final class LearnResultTable_Table extends ModelAdapter<LearnResultTable> {
  /**
   * 单词ID
   */
  public static final Property<String> word_id = new Property<String>(LearnResultTable.class, "word_id");

  /**
   * 学习结果  true 正确
   */
  public static final Property<Boolean> learn_result = new Property<Boolean>(LearnResultTable.class, "learn_result");

  /**
   * 测试结果   true 正确
   */
  public static final Property<Boolean> test_result = new Property<Boolean>(LearnResultTable.class, "test_result");

  /**
   * 测试时长
   */
  public static final Property<Integer> test_duration = new Property<Integer>(LearnResultTable.class, "test_duration");

  /**
   * Keep this array in the same order as the INSERT column list and the bind calls.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = {word_id,learn_result,test_result,test_duration};

  public LearnResultTable_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `LearnResultTable`(`word_id`,`learn_result`,`test_result`,`test_duration`) VALUES (?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // Because word_id is the primary key, a second insert for the same word id cannot create a
    // separate row.
    return "CREATE TABLE IF NOT EXISTS `LearnResultTable`(`word_id` TEXT, `learn_result` INTEGER, `test_result` INTEGER, `test_duration` INTEGER, PRIMARY KEY(`word_id`))";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `LearnResultTable` WHERE `word_id`=?";
  }

  @Override
  public final String getTableName() {
    return "`LearnResultTable`";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // Five placeholders: four SET values and the key in the WHERE clause.
    return "UPDATE `LearnResultTable` SET `word_id`=?,`learn_result`=?,`test_result`=?,`test_duration`=? WHERE `word_id`=?";
  }

  @Override
  public final Class<LearnResultTable> getModelClass() {
    return LearnResultTable.class;
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(LearnResultTable model) {
    OperatorGroup clause = OperatorGroup.clause();
    // Rows are matched by word_id alone, so two models with the same id address the same row.
    clause.and(word_id.eq(model.word_id));
    return clause;
  }

  @Override
  public final Property getProperty(String name) {
    // Accepts bare or backtick-quoted names, since the name is quoted before the switch.
    name = QueryBuilder.quoteIfNeeded(name);
    switch (name) {
      case "`word_id`":{
         return word_id;
      }
      case "`learn_result`":{
         return learn_result;
      }
      case "`test_result`":{
         return test_result;
      }
      case "`test_duration`":{
         return test_duration;
      }
      default:
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, LearnResultTable model,
      int start) {
    // Placeholders are 1-based from start. With start 0, word_id is 1 and test_duration is 4.
    statement.bindStringOrNull(start + 1, model.word_id);
    statement.bindLong(start + 2, model.learn_result ? 1 : 0);
    statement.bindLong(start + 3, model.test_result ? 1 : 0);
    statement.bindLong(start + 4, model.test_duration);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, LearnResultTable model) {
    statement.bindStringOrNull(1, model.word_id);
    statement.bindLong(2, model.learn_result ? 1 : 0);
    statement.bindLong(3, model.test_result ? 1 : 0);
    statement.bindLong(4, model.test_duration);
    // The key is taken from the current field, so this update cannot rename a row to a different
    // word_id.
    statement.bindStringOrNull(5, model.word_id);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, LearnResultTable model) {
    statement.bindStringOrNull(1, model.word_id);
  }

  @Override
  public final void bindToInsertValues(ContentValues values, LearnResultTable model) {
    values.put("`word_id`", model.word_id);
    // Booleans are stored as 1 or 0 here as well, matching the statement binding.
    values.put("`learn_result`", model.learn_result ? 1 : 0);
    values.put("`test_result`", model.test_result ? 1 : 0);
    values.put("`test_duration`", model.test_duration);
  }

  @Override
  public final boolean exists(LearnResultTable model, DatabaseWrapper wrapper) {
    // True when at least one row has this model's word_id.
    return SQLite.selectCountOf()
    .from(LearnResultTable.class).where(getPrimaryConditionClause(model))
    .hasData(wrapper);
  }

  @Override
  public final LearnResultTable newInstance() {
    return new LearnResultTable();
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, LearnResultTable model) {
    // A NULL or absent word_id loads as null, and an absent test_duration loads as 0.
    model.word_id = cursor.getStringOrDefault("word_id");
    int index_learn_result = cursor.getColumnIndex("learn_result");
    // A missing column (index -1) or a NULL value loads as false, the same default as a new model.
    if(index_learn_result != -1 && !cursor.isNull(index_learn_result)) {
      model.learn_result = cursor.getBoolean(index_learn_result);
    } else {
      model.learn_result = false;
    }
    int index_test_result = cursor.getColumnIndex("test_result");
    if(index_test_result != -1 && !cursor.isNull(index_test_result)) {
      model.test_result = cursor.getBoolean(index_test_result);
    } else {
      model.test_result = false;
    }
    model.test_duration = cursor.getIntOrDefault("test_duration");
  }
}
