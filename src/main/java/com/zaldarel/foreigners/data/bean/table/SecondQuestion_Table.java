/*
 * Maps SecondQuestion objects to the SecondQuestion SQLite table through DBFlow's ModelAdapter,
 * with word_id and tag_id together as the primary key and new_sentence2_json as the only other
 * column. DBFlow runs the SQL strings returned here and calls the matching bindTo* method to fill
 * their ? placeholders from a model, so each binder's index order must follow the column order in
 * its string. Reads go the other way, through newInstance and then loadFromCursor. The exists
 * check and the delete and update statements all find a row by the same two key columns.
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

public final class SecondQuestion_Table extends ModelAdapter<SecondQuestion> {
  /**
   * Typed column handles for building query conditions; word_id and tag_id also build the
   * primary-key clause below.
   */
  public static final Property<String> word_id = new Property<>(SecondQuestion.class, "word_id");

  public static final Property<String> tag_id = new Property<>(SecondQuestion.class, "tag_id");

  public static final Property<String> new_sentence2_json = new Property<>(SecondQuestion.class, "new_sentence2_json");

  /**
   * The order matches the column order of the insert and update statements.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{word_id,tag_id,new_sentence2_json};

  public SecondQuestion_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `SecondQuestion`(`word_id`,`tag_id`,`new_sentence2_json`) VALUES (?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // The composite key allows one row per word and tag pair, while either column alone may
    // repeat.
    return "CREATE TABLE IF NOT EXISTS `SecondQuestion`(`word_id` TEXT, `tag_id` TEXT, `new_sentence2_json` TEXT, PRIMARY KEY(`word_id`, `tag_id`))";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `SecondQuestion` WHERE `word_id`=? AND `tag_id`=?";
  }

  @Override
  public final Class<SecondQuestion> getModelClass() {
    return SecondQuestion.class;
  }

  @Override
  public final Property getProperty(String name) {
    // quoteIfNeeded wraps a bare name in backticks, so both word_id and `word_id` reach the case
    // below, and any other name throws.
    String columnName = com.raizlabs.android.dbflow.sql.QueryBuilder.quoteIfNeeded(name);
    switch(columnName) {
      case "`tag_id`": {
        return tag_id;
      }
      case "`word_id`": {
        return word_id;
      }
      case "`new_sentence2_json`": {
        return new_sentence2_json;
      }
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final String getTableName() {
    return "`SecondQuestion`";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `SecondQuestion` SET `word_id`=?,`tag_id`=?,`new_sentence2_json`=? WHERE `word_id`=? AND `tag_id`=?";
  }

  @Override
  public final void bindToDeleteStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement sqLiteStatement,
      SecondQuestion model) {
    sqLiteStatement.bindStringOrNull(1, model.word_id);
    sqLiteStatement.bindStringOrNull(2, model.tag_id);
  }

  @Override
  public final void bindToInsertStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement sqLiteStatement,
      SecondQuestion model, int start) {
    // start shifts every index so the binding can fill a statement whose first placeholder is not
    // 1; with start 0, word_id goes to 1 and new_sentence2_json to 3.
    sqLiteStatement.bindStringOrNull(1 + start, model.word_id);
    sqLiteStatement.bindStringOrNull(2 + start, model.tag_id);
    sqLiteStatement.bindStringOrNull(3 + start, model.getNew_sentence2_json());
  }

  @Override
  public final void bindToInsertValues(ContentValues values, SecondQuestion model) {
    values.put("`word_id`", model.word_id);
    values.put("`tag_id`", model.tag_id);
    values.put("`new_sentence2_json`", model.getNew_sentence2_json());
  }

  @Override
  public final void bindToUpdateStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement sqLiteStatement,
      SecondQuestion model) {
    // Indexes 1-3 fill the SET list and 4-5 fill the WHERE clause with the same key values, so the
    // update only reaches a row whose key already equals the model's current word_id and tag_id.
    sqLiteStatement.bindStringOrNull(1, model.word_id);
    sqLiteStatement.bindStringOrNull(2, model.tag_id);
    sqLiteStatement.bindStringOrNull(3, model.getNew_sentence2_json());
    sqLiteStatement.bindStringOrNull(4, model.word_id);
    sqLiteStatement.bindStringOrNull(5, model.tag_id);
  }

  @Override
  public final boolean exists(SecondQuestion model, DatabaseWrapper wrapper) {
    // Counts the rows matching the model's two key values and reports whether that count is above
    // zero.
    return SQLite.selectCountOf().from(SecondQuestion.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(SecondQuestion model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(word_id.eq(model.word_id));
    clause.and(tag_id.eq(model.tag_id));
    return clause;
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, SecondQuestion model) {
    // The key fields are set directly, while the JSON column goes through the setter.
    model.word_id = cursor.getStringOrDefault("word_id");
    model.tag_id = cursor.getStringOrDefault("tag_id");
    model.setNew_sentence2_json(cursor.getStringOrDefault("new_sentence2_json"));
  }

  @Override
  public final SecondQuestion newInstance() {
    return new SecondQuestion();
  }
}
