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
 * Maps SecondQuestion to the `SecondQuestion` table. Rows are keyed on the pair word_id and
 * tag_id, so one word can appear once per tag.
 */
public final class SecondQuestion_Table extends g_2<SecondQuestion> {
  public static final c_2<String> word_id = new c_2<>(SecondQuestion.class, "word_id");

  public static final c_2<String> tag_id = new c_2<>(SecondQuestion.class, "tag_id");

  public static final c_2<String> new_sentence2_json = new c_2<>(SecondQuestion.class, "new_sentence2_json");

  /**
   * This order matches the column order of the insert and creation queries.
   */
  public static final a_2[] ALL_COLUMN_PROPERTIES = new a_2[]{word_id,tag_id,new_sentence2_json};

  public SecondQuestion_Table(b_2 databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final a_2[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `SecondQuestion`(`word_id`,`tag_id`,`new_sentence2_json`) VALUES (?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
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
  public final c_2 getProperty(String name) {
    String columnName = com.raizlabs.android.dbflow.sql.c_2.o1(name);
    // Only backtick-quoted column names match here; any other name throws
    // IllegalArgumentException.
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
    // Three SET placeholders come first, then the two key placeholders of the WHERE clause, five
    // in all.
    return "UPDATE `SecondQuestion` SET `word_id`=?,`tag_id`=?,`new_sentence2_json`=? WHERE `word_id`=? AND `tag_id`=?";
  }

  @Override
  public final void bindToDeleteStatement(com.raizlabs.android.dbflow.structure.database.g_2 sqLiteStatement,
      SecondQuestion model) {
    sqLiteStatement.o(1, model.word_id);
    sqLiteStatement.o(2, model.tag_id);
  }

  @Override
  public final void bindToInsertStatement(com.raizlabs.android.dbflow.structure.database.g_2 sqLiteStatement,
      SecondQuestion model, int start) {
    // Indexes are shifted by start. With start 0 they are 1, 2 and 3, matching the three ? in
    // getCompiledStatementQuery.
    sqLiteStatement.o(1 + start, model.word_id);
    sqLiteStatement.o(2 + start, model.tag_id);
    sqLiteStatement.o(3 + start, model.getNew_sentence2_json());
  }

  @Override
  public final void bindToInsertValues(ContentValues values, SecondQuestion model) {
    values.put("`word_id`", model.word_id);
    values.put("`tag_id`", model.tag_id);
    values.put("`new_sentence2_json`", model.getNew_sentence2_json());
  }

  @Override
  public final void bindToUpdateStatement(com.raizlabs.android.dbflow.structure.database.g_2 sqLiteStatement,
      SecondQuestion model) {
    sqLiteStatement.o(1, model.word_id);
    sqLiteStatement.o(2, model.tag_id);
    sqLiteStatement.o(3, model.getNew_sentence2_json());
    // The WHERE key is bound from the model's current fields. Changing word_id or tag_id in memory
    // makes an update target the new pair, not the old row.
    sqLiteStatement.o(4, model.word_id);
    sqLiteStatement.o(5, model.tag_id);
  }

  @Override
  public final boolean exists(SecondQuestion model, i_2 wrapper) {
    return x_2.g().w(SecondQuestion.class).h1(getPrimaryConditionClause(model)).D(wrapper);
  }

  @Override
  public final u_2 getPrimaryConditionClause(SecondQuestion model) {
    // Both key columns go into the clause, so exists lookups match only on the full pair.
    u_2 clause = u_2.o1();
    clause.l1(word_id.M(model.word_id));
    clause.l1(tag_id.M(model.tag_id));
    return clause;
  }

  @Override
  public final void loadFromCursor(j_2 cursor, SecondQuestion model) {
    model.word_id = cursor.U("word_id");
    model.tag_id = cursor.U("tag_id");
    model.setNew_sentence2_json(cursor.U("new_sentence2_json"));
  }

  @Override
  public final SecondQuestion newInstance() {
    return new SecondQuestion();
  }
}
