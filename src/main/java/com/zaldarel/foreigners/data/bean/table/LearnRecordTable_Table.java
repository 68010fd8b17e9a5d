/*
 * Maps LearnRecordTable to the SQLite table LearnRecordTable through DBFlow's ModelAdapter
 * contract. The table has eleven columns and test_date is its primary key. The static Property
 * objects name the columns for query building. The fixed SQL strings and the bind methods use the
 * same column order, so placeholder n always receives the n-th column. loadFromCursor reads a row
 * back into a model. Booleans are stored as INTEGER 1 or 0. The JSON lists and the cached id sets
 * are not persisted.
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

public final class LearnRecordTable_Table extends ModelAdapter<LearnRecordTable> {
  /**
   * Typed column handles that callers use in where clauses. Each one carries the model class and
   * the bare column name.
   */
  public static final Property<String> test_date = new Property<String>(LearnRecordTable.class, "test_date");

  /**
   * 0 今日学习 1今日复习
   */
  public static final Property<Boolean> exercise_type = new Property<Boolean>(LearnRecordTable.class, "exercise_type");

  /**
   * 星星翻倍
   */
  public static final Property<Integer> exercise_star = new Property<Integer>(LearnRecordTable.class, "exercise_star");

  public static final Property<String> right_ids = new Property<String>(LearnRecordTable.class, "right_ids");

  public static final Property<String> error_ids = new Property<String>(LearnRecordTable.class, "error_ids");

  public static final Property<Integer> right_num = new Property<Integer>(LearnRecordTable.class, "right_num");

  public static final Property<Integer> error_num = new Property<Integer>(LearnRecordTable.class, "error_num");

  public static final Property<Integer> study_time = new Property<Integer>(LearnRecordTable.class, "study_time");

  public static final Property<Boolean> is_complete_goal = new Property<Boolean>(LearnRecordTable.class, "is_complete_goal");

  public static final Property<Boolean> buka = new Property<Boolean>(LearnRecordTable.class, "buka");

  public static final Property<Boolean> report_exercise_data = new Property<Boolean>(LearnRecordTable.class, "report_exercise_data");

  /**
   * This order matches the INSERT column list and the order of the bind calls. Any column that is
   * added has to go in all three places in the same position.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = {test_date,exercise_type,exercise_star,right_ids,error_ids,right_num,error_num,study_time,is_complete_goal,buka,report_exercise_data};

  public LearnRecordTable_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final String getCompiledStatementQuery() {
    // The eleven placeholders are filled by bindToInsertStatement or bindToInsertValues.
    return "INSERT INTO `LearnRecordTable`(`test_date`,`exercise_type`,`exercise_star`,`right_ids`,`error_ids`,`right_num`,`error_num`,`study_time`,`is_complete_goal`,`buka`,`report_exercise_data`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // Because test_date is the primary key, the table holds at most one row per date string.
    return "CREATE TABLE IF NOT EXISTS `LearnRecordTable`(`test_date` TEXT, `exercise_type` INTEGER, `exercise_star` INTEGER, `right_ids` TEXT, `error_ids` TEXT, `right_num` INTEGER, `error_num` INTEGER, `study_time` INTEGER, `is_complete_goal` INTEGER, `buka` INTEGER, `report_exercise_data` INTEGER, PRIMARY KEY(`test_date`))";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `LearnRecordTable` WHERE `test_date`=?";
  }

  @Override
  public final String getTableName() {
    return "`LearnRecordTable`";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // This statement has twelve placeholders: eleven for the SET list and one for the WHERE key.
    return "UPDATE `LearnRecordTable` SET `test_date`=?,`exercise_type`=?,`exercise_star`=?,`right_ids`=?,`error_ids`=?,`right_num`=?,`error_num`=?,`study_time`=?,`is_complete_goal`=?,`buka`=?,`report_exercise_data`=? WHERE `test_date`=?";
  }

  @Override
  public final Class<LearnRecordTable> getModelClass() {
    return LearnRecordTable.class;
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(LearnRecordTable model) {
    // The key match used by exists, update and delete compares only test_date.
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(test_date.eq(model.test_date));
    return clause;
  }

  @Override
  public final Property getProperty(String name) {
    // The name is quoted first, so "buka" and "`buka`" both match the case labels below.
    name = QueryBuilder.quoteIfNeeded(name);
    switch (name) {
      case "`test_date`":{
         return test_date;
      }
      case "`exercise_type`":{
         return exercise_type;
      }
      case "`exercise_star`":{
         return exercise_star;
      }
      case "`right_ids`":{
         return right_ids;
      }
      case "`error_ids`":{
         return error_ids;
      }
      case "`right_num`":{
         return right_num;
      }
      case "`error_num`":{
         return error_num;
      }
      case "`study_time`":{
         return study_time;
      }
      case "`is_complete_goal`":{
         return is_complete_goal;
      }
      case "`buka`":{
         return buka;
      }
      case "`report_exercise_data`":{
         return report_exercise_data;
      }
      default:
        // Any column name that does not belong to this table is rejected here instead of returning
        // null.
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, LearnRecordTable model,
      int start) {
    // Statement indexes are 1-based and offset by start, so with start 0 test_date goes to
    // placeholder 1 and report_exercise_data goes to placeholder 11.
    statement.bindStringOrNull(start + 1, model.test_date);
    // true is stored as 1 and false as 0, matching the INTEGER column type.
    statement.bindLong(start + 2, model.exercise_type ? 1 : 0);
    statement.bindLong(start + 3, model.exercise_star);
    statement.bindStringOrNull(start + 4, model.right_ids);
    statement.bindStringOrNull(start + 5, model.error_ids);
    statement.bindLong(start + 6, model.right_num);
    statement.bindLong(start + 7, model.error_num);
    statement.bindLong(start + 8, model.study_time);
    statement.bindLong(start + 9, model.is_complete_goal ? 1 : 0);
    statement.bindLong(start + 10, model.buka ? 1 : 0);
    statement.bindLong(start + 11, model.report_exercise_data ? 1 : 0);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, LearnRecordTable model) {
    statement.bindStringOrNull(1, model.test_date);
    statement.bindLong(2, model.exercise_type ? 1 : 0);
    statement.bindLong(3, model.exercise_star);
    statement.bindStringOrNull(4, model.right_ids);
    statement.bindStringOrNull(5, model.error_ids);
    statement.bindLong(6, model.right_num);
    statement.bindLong(7, model.error_num);
    statement.bindLong(8, model.study_time);
    statement.bindLong(9, model.is_complete_goal ? 1 : 0);
    statement.bindLong(10, model.buka ? 1 : 0);
    statement.bindLong(11, model.report_exercise_data ? 1 : 0);
    // The WHERE key comes from the same field as the SET value, so an update can only rewrite the
    // row whose key the model already holds.
    statement.bindStringOrNull(12, model.test_date);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, LearnRecordTable model) {
    statement.bindStringOrNull(1, model.test_date);
  }

  @Override
  public final void bindToInsertValues(ContentValues values, LearnRecordTable model) {
    // The keys carry the same backtick quoting as the column names in the SQL strings.
    values.put("`test_date`", model.test_date);
    values.put("`exercise_type`", model.exercise_type ? 1 : 0);
    values.put("`exercise_star`", model.exercise_star);
    values.put("`right_ids`", model.right_ids);
    values.put("`error_ids`", model.error_ids);
    values.put("`right_num`", model.right_num);
    values.put("`error_num`", model.error_num);
    values.put("`study_time`", model.study_time);
    values.put("`is_complete_goal`", model.is_complete_goal ? 1 : 0);
    values.put("`buka`", model.buka ? 1 : 0);
    values.put("`report_exercise_data`", model.report_exercise_data ? 1 : 0);
  }

  @Override
  public final boolean exists(LearnRecordTable model, DatabaseWrapper wrapper) {
    // A row exists when a count query filtered by the primary-key clause returns data.
    return SQLite.selectCountOf()
    .from(LearnRecordTable.class).where(getPrimaryConditionClause(model))
    .hasData(wrapper);
  }

  @Override
  public final LearnRecordTable newInstance() {
    return new LearnRecordTable();
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, LearnRecordTable model) {
    // A missing or NULL text column leaves the field null, and a missing or NULL int column gives
    // 0.
    model.test_date = cursor.getStringOrDefault("test_date");
    int index_exercise_type = cursor.getColumnIndex("exercise_type");
    // Each boolean is read only when the column is present (index not -1) and not NULL. Otherwise
    // it falls back to false, so a NULL buka loads as false.
    if(index_exercise_type != -1 && !cursor.isNull(index_exercise_type)) {
      model.exercise_type = cursor.getBoolean(index_exercise_type);
    } else {
      model.exercise_type = false;
    }
    model.exercise_star = cursor.getIntOrDefault("exercise_star");
    model.right_ids = cursor.getStringOrDefault("right_ids");
    model.error_ids = cursor.getStringOrDefault("error_ids");
    model.right_num = cursor.getIntOrDefault("right_num");
    model.error_num = cursor.getIntOrDefault("error_num");
    model.study_time = cursor.getIntOrDefault("study_time");
    int index_is_complete_goal = cursor.getColumnIndex("is_complete_goal");
    if(index_is_complete_goal != -1 && !cursor.isNull(index_is_complete_goal)) {
      model.is_complete_goal = cursor.getBoolean(index_is_complete_goal);
    } else {
      model.is_complete_goal = false;
    }
    int index_buka = cursor.getColumnIndex("buka");
    if(index_buka != -1 && !cursor.isNull(index_buka)) {
      model.buka = cursor.getBoolean(index_buka);
    } else {
      model.buka = false;
    }
    int index_report_exercise_data = cursor.getColumnIndex("report_exercise_data");
    if(index_report_exercise_data != -1 && !cursor.isNull(index_report_exercise_data)) {
      model.report_exercise_data = cursor.getBoolean(index_report_exercise_data);
    } else {
      model.report_exercise_data = false;
    }
  }
}
