/*
 * Maps StudyInfoTable rows to SQLite through DBFlow, with a composite primary key of word_id and
 * study_flag. Each SQL string has a bind method that fills its placeholders in the same order as
 * the string's column list. The update and delete statements both end with the two key columns, in
 * that order. exists and getPrimaryConditionClause also match on both columns. loadFromCursor
 * reads columns back by name.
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

public final class StudyInfoTable_Table extends ModelAdapter<StudyInfoTable> {


  public static final Property<String> word_id =
      new Property<String>(StudyInfoTable.class, "word_id");

  public static final Property<Integer> study_flag =
      new Property<Integer>(StudyInfoTable.class, "study_flag");

  public static final Property<String> tag_id =
      new Property<String>(StudyInfoTable.class, "tag_id");

  public static final Property<Long> study_duration =
      new Property<Long>(StudyInfoTable.class, "study_duration");

  public static final Property<String> study_time =
      new Property<String>(StudyInfoTable.class, "study_time");

  public static final Property<Long> study_duration_ms =
      new Property<Long>(StudyInfoTable.class, "study_duration_ms");

  public static final Property<Integer> study_result =
      new Property<Integer>(StudyInfoTable.class, "study_result");

  /**
   * The order here matches the table's column order rather than the field order in StudyInfoTable,
   * which is why study_flag comes second.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{word_id,study_flag,tag_id,study_duration,study_time,study_duration_ms,study_result};

  public StudyInfoTable_Table(DatabaseDefinition databaseHolder) {
    super(databaseHolder);
  }

  @Override
  public final Class<StudyInfoTable> getModelClass() {
    return StudyInfoTable.class;
  }

  @Override
  public final String getTableName() {
    return "`StudyInfoTable`";
  }

  /**
   * Pre-incrementing `start` makes the first bind use start+1. With start 0, word_id goes to
   * placeholder 1 and study_result to 7, matching the 7 placeholders of the INSERT string.
   */
  @Override
  public final void bindToInsertStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement statement, StudyInfoTable model, int start) {
    statement.bindStringOrNull(++start, model.word_id);
    statement.bindLong(++start, model.study_flag);
    statement.bindStringOrNull(++start, model.tag_id);
    statement.bindLong(++start, model.study_duration);
    statement.bindStringOrNull(++start, model.study_time);
    statement.bindLong(++start, model.study_duration_ms);
    statement.bindLong(++start, model.study_result);
  }

  /**
   * Placeholders 1 to 7 are the SET values. Placeholders 8 and 9 are word_id and study_flag for
   * the WHERE clause, so the pair in the model picks which row is rewritten.
   */
  @Override
  public final void bindToUpdateStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement statement, StudyInfoTable model) {
    int start = 0;
    statement.bindStringOrNull(++start, model.word_id);
    statement.bindLong(++start, model.study_flag);
    statement.bindStringOrNull(++start, model.tag_id);
    statement.bindLong(++start, model.study_duration);
    statement.bindStringOrNull(++start, model.study_time);
    statement.bindLong(++start, model.study_duration_ms);
    statement.bindLong(++start, model.study_result);
    // These last two binds must stay in the same order as `WHERE word_id=? AND study_flag=?`.
    statement.bindStringOrNull(++start, model.word_id);
    statement.bindLong(++start, model.study_flag);
  }

  /**
   * Binds both key parts, word_id at 1 and study_flag at 2, for the delete's WHERE clause.
   */
  @Override
  public final void bindToDeleteStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement statement, StudyInfoTable model) {
    int start = 0;
    statement.bindStringOrNull(++start, model.word_id);
    statement.bindLong(++start, model.study_flag);
  }

  @Override
  public final void bindToInsertValues(ContentValues values, StudyInfoTable model) {
    values.put("`word_id`", model.word_id);
    values.put("`study_flag`", model.study_flag);
    values.put("`tag_id`", model.tag_id);
    values.put("`study_duration`", model.study_duration);
    values.put("`study_time`", model.study_time);
    values.put("`study_duration_ms`", model.study_duration_ms);
    values.put("`study_result`", model.study_result);
  }

  /**
   * Looks for a row with this model's word_id and study_flag together; matching only one of them
   * is not enough.
   */
  @Override
  public final boolean exists(StudyInfoTable model, DatabaseWrapper wrapper) {
    return SQLite.selectCountOf().from(StudyInfoTable.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  /**
   * The durations are read with getLongOrDefault because they are long fields. Missing or NULL
   * columns give null for text and 0 for numbers.
   */
  @Override
  public final void loadFromCursor(FlowCursor cursor, StudyInfoTable model) {
    model.word_id = cursor.getStringOrDefault("word_id");
    model.study_flag = cursor.getIntOrDefault("study_flag");
    model.tag_id = cursor.getStringOrDefault("tag_id");
    model.study_duration = cursor.getLongOrDefault("study_duration");
    model.study_time = cursor.getStringOrDefault("study_time");
    model.study_duration_ms = cursor.getLongOrDefault("study_duration_ms");
    model.study_result = cursor.getIntOrDefault("study_result");
  }

  @Override
  public final StudyInfoTable newInstance() {
    return new StudyInfoTable();
  }

  /**
   * Quotes the name first, so "tag_id" and "`tag_id`" both resolve; any name outside these 7
   * columns throws.
   */
  @Override
  public final Property getProperty(String name) {
    name = com.raizlabs.android.dbflow.sql.QueryBuilder.quoteIfNeeded(name);
    switch (name) {
      case "`word_id`": {
        return word_id;
      }
      case "`study_flag`": {
        return study_flag;
      }
      case "`tag_id`": {
        return tag_id;
      }
      case "`study_duration`": {
        return study_duration;
      }
      case "`study_time`": {
        return study_time;
      }
      case "`study_duration_ms`": {
        return study_duration_ms;
      }
      case "`study_result`": {
        return study_result;
      }
      default:
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  /**
   * Because the key is (word_id, study_flag), one word may have several rows, one for each flag.
   * For example, ("w1", 0) and ("w1", 1) can both exist, but a second ("w1", 1) breaks the key.
   */
  @Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `StudyInfoTable`(`word_id` TEXT, `study_flag` INTEGER, `tag_id` TEXT, `study_duration` INTEGER, `study_time` TEXT, `study_duration_ms` INTEGER, `study_result` INTEGER, PRIMARY KEY(`word_id`, `study_flag`))";
  }

  /**
   * Both key columns are joined with AND, the same condition the update and delete strings use.
   */
  @Override
  public final OperatorGroup getPrimaryConditionClause(StudyInfoTable model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(word_id.eq(model.word_id));
    clause.and(study_flag.eq(model.study_flag));
    return clause;
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `StudyInfoTable`(`word_id`,`study_flag`,`tag_id`,`study_duration`,`study_time`,`study_duration_ms`,`study_result`) VALUES (?,?,?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // The 9 placeholders are filled by bindToUpdateStatement: 7 for SET, then the 2 key columns.
    return "UPDATE `StudyInfoTable` SET `word_id`=?,`study_flag`=?,`tag_id`=?,`study_duration`=?,`study_time`=?,`study_duration_ms`=?,`study_result`=? WHERE `word_id`=? AND `study_flag`=?";
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final String getDeleteStatementQuery() {
    // The 2 placeholders are filled by bindToDeleteStatement, word_id first and then study_flag.
    return "DELETE FROM `StudyInfoTable` WHERE `word_id`=? AND `study_flag`=?";
  }
}
