package com.zaldarel.foreigners.data.bean.table;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.b_2;
import com.raizlabs.android.dbflow.sql.language.property.a_2;
import com.raizlabs.android.dbflow.sql.language.property.c_2;
import com.raizlabs.android.dbflow.sql.language.u_2;
import com.raizlabs.android.dbflow.sql.language.x_2;
import com.raizlabs.android.dbflow.structure.database.i_2;
import com.raizlabs.android.dbflow.structure.database.j_2;
import com.raizlabs.android.dbflow.structure.g_2;

/**
 * Adapter for StudyInfoTable rows. The key is word_id together with study_flag, so one word can
 * hold one row for each study_flag value.
 */
public final class StudyInfoTable_Table extends g_2<StudyInfoTable> {


  public static final c_2<String> word_id =
      new c_2<String>(StudyInfoTable.class, "word_id");

  public static final c_2<Integer> study_flag =
      new c_2<Integer>(StudyInfoTable.class, "study_flag");

  public static final c_2<String> tag_id =
      new c_2<String>(StudyInfoTable.class, "tag_id");

  public static final c_2<Long> study_duration =
      new c_2<Long>(StudyInfoTable.class, "study_duration");

  public static final c_2<String> study_time =
      new c_2<String>(StudyInfoTable.class, "study_time");

  public static final c_2<Long> study_duration_ms =
      new c_2<Long>(StudyInfoTable.class, "study_duration_ms");

  public static final c_2<Integer> study_result =
      new c_2<Integer>(StudyInfoTable.class, "study_result");

  /**
   * This order is the table's column order, not the field order in StudyInfoTable. It must match
   * the query strings and binders.
   */
  public static final a_2[] ALL_COLUMN_PROPERTIES = new a_2[]{word_id,study_flag,tag_id,study_duration,study_time,study_duration_ms,study_result};

  public StudyInfoTable_Table(b_2 databaseHolder) {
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

  @Override
  public final void bindToInsertStatement(com.raizlabs.android.dbflow.structure.database.g_2 statement, StudyInfoTable model, int start) {
    // Placeholders are filled from start + 1 in the column order of getCompiledStatementQuery.
    // With start 0, word_id goes to 1, study_flag to 2 and study_result to 7.
    statement.o(++start, model.word_id);
    statement.m(++start, model.study_flag);
    statement.o(++start, model.tag_id);
    statement.m(++start, model.study_duration);
    statement.o(++start, model.study_time);
    statement.m(++start, model.study_duration_ms);
    statement.m(++start, model.study_result);
  }

  @Override
  public final void bindToUpdateStatement(com.raizlabs.android.dbflow.structure.database.g_2 statement, StudyInfoTable model) {
    int start = 0;
    statement.o(++start, model.word_id);
    statement.m(++start, model.study_flag);
    statement.o(++start, model.tag_id);
    statement.m(++start, model.study_duration);
    statement.o(++start, model.study_time);
    statement.m(++start, model.study_duration_ms);
    statement.m(++start, model.study_result);
    // After the 7 SET values, positions 8 and 9 take word_id and study_flag for the WHERE clause.
    // Both come from the model, so only the row with the model's current key pair is rewritten.
    statement.o(++start, model.word_id);
    statement.m(++start, model.study_flag);
  }

  @Override
  public final void bindToDeleteStatement(com.raizlabs.android.dbflow.structure.database.g_2 statement, StudyInfoTable model) {
    int start = 0;
    // Both key parts are bound, at positions 1 and 2, to match the two placeholders in
    // getDeleteStatementQuery.
    statement.o(++start, model.word_id);
    statement.m(++start, model.study_flag);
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

  @Override
  public final boolean exists(StudyInfoTable model, i_2 wrapper) {
    // Matches on both word_id and study_flag. A row with the same word under another flag does not
    // count.
    return x_2.g().w(StudyInfoTable.class).h1(getPrimaryConditionClause(model)).D(wrapper);
  }

  @Override
  public final void loadFromCursor(j_2 cursor, StudyInfoTable model) {
    model.word_id = cursor.U("word_id");
    model.study_flag = cursor.C("study_flag");
    model.tag_id = cursor.U("tag_id");
    model.study_duration = cursor.I("study_duration");
    model.study_time = cursor.U("study_time");
    model.study_duration_ms = cursor.I("study_duration_ms");
    model.study_result = cursor.C("study_result");
  }

  @Override
  public final StudyInfoTable newInstance() {
    return new StudyInfoTable();
  }

  @Override
  public final c_2 getProperty(String name) {
    // Only the backtick-quoted names of the 7 columns match a case. Any other name throws.
    name = com.raizlabs.android.dbflow.sql.c_2.o1(name);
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

  @Override
  public final String getCreationQuery() {
    // A composite key of word_id and study_flag. Inserting a pair that already exists conflicts
    // rather than adding a second row.
    return "CREATE TABLE IF NOT EXISTS `StudyInfoTable`(`word_id` TEXT, `study_flag` INTEGER, `tag_id` TEXT, `study_duration` INTEGER, `study_time` TEXT, `study_duration_ms` INTEGER, `study_result` INTEGER, PRIMARY KEY(`word_id`, `study_flag`))";
  }

  @Override
  public final u_2 getPrimaryConditionClause(StudyInfoTable model) {
    u_2 clause = u_2.o1();
    clause.l1(word_id.M(model.word_id));
    // Both key parts must be tested here, in the same columns as the WHERE clauses of the update
    // and delete queries.
    clause.l1(study_flag.M(model.study_flag));
    return clause;
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `StudyInfoTable`(`word_id`,`study_flag`,`tag_id`,`study_duration`,`study_time`,`study_duration_ms`,`study_result`) VALUES (?,?,?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `StudyInfoTable` SET `word_id`=?,`study_flag`=?,`tag_id`=?,`study_duration`=?,`study_time`=?,`study_duration_ms`=?,`study_result`=? WHERE `word_id`=? AND `study_flag`=?";
  }

  @Override
  public final a_2[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `StudyInfoTable` WHERE `word_id`=? AND `study_flag`=?";
  }
}
