/*
 * Maps DictionaryUnit objects to a four-column SQLite table keyed by id, supplying the SQL text
 * for create, insert, update and delete. Model fields are bound to those statements' placeholders
 * in the same column order the SQL strings list. Rows are identified by id alone, for existence
 * checks, updates and deletes. Cursor rows are copied back into model fields by column name.
 */
package com.zaldarel.foreigners.data.bean;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.b_2;
import com.raizlabs.android.dbflow.sql.language.h0.a_2;
import com.raizlabs.android.dbflow.sql.language.h0.c_2;
import com.raizlabs.android.dbflow.sql.language.u;
import com.raizlabs.android.dbflow.sql.language.x;
import com.raizlabs.android.dbflow.structure.g_2;
import com.raizlabs.android.dbflow.structure.n.i;
import com.raizlabs.android.dbflow.structure.n.j;

public final class DictionaryUnit_Table extends g_2<DictionaryUnit> {
  public static final c_2<String> id =
      new c_2<String>(DictionaryUnit.class, "id");

  public static final c_2<String> book_id =
      new c_2<String>(DictionaryUnit.class, "book_id");

  public static final c_2<String> name =
      new c_2<String>(DictionaryUnit.class, "name");

  public static final c_2<Integer> unit_words_cnt =
      new c_2<Integer>(DictionaryUnit.class, "unit_words_cnt");

  /**
   * Holds the same order as the column lists in the insert and update SQL.
   */
  public static final a_2[] ALL_COLUMN_PROPERTIES = new a_2[]{id,book_id,name,unit_words_cnt};

  public DictionaryUnit_Table(b_2 databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<DictionaryUnit> getModelClass() {
    return DictionaryUnit.class;
  }

  @Override
  public final a_2[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final c_2 getProperty(String columnName) {
    // The cases compare against backtick-quoted names, so only names this call turns into that
    // quoted form are matched; any other name throws.
    columnName = com.raizlabs.android.dbflow.sql.c_2.r1(columnName);
    switch (columnName) {
      case "`name`": {
        return name;
      }
      case "`unit_words_cnt`": {
        return unit_words_cnt;
      }
      case "`id`": {
        return id;
      }
      case "`book_id`": {
        return book_id;
      }
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final String getTableName() {
    return "`DictionaryUnit`";
  }

  @Override
  public final void bindToInsertStatement(com.raizlabs.android.dbflow.structure.n.g_2 statement, DictionaryUnit model,
      int start) {
    // Placeholder positions are shifted by start, so with start 0 the id fills ?1 and
    // unit_words_cnt fills ?4, matching the VALUES list of getCompiledStatementQuery.
    statement.j(1+start, model.id);
    statement.j(2+start, model.book_id);
    statement.j(3+start, model.name);
    statement.g(4+start, model.unit_words_cnt);
  }

  @Override
  public final boolean exists(DictionaryUnit model, i wrapper) {
    // Uses the primary-key clause, so the result depends only on model.id.
    return x.j()
    .v(DictionaryUnit.class).k1(getPrimaryConditionClause(model)).V(wrapper);
  }

  @Override
  public final void bindToInsertValues(ContentValues values, DictionaryUnit model) {
    // Keys are backtick-quoted to match the column names in the table definition.
    values.put("`id`", model.id);
    values.put("`book_id`", model.book_id);
    values.put("`name`", model.name);
    values.put("`unit_words_cnt`", model.unit_words_cnt);
  }

  @Override
  public final void bindToUpdateStatement(com.raizlabs.android.dbflow.structure.n.g_2 statement, DictionaryUnit model) {
    // Positions 1 to 4 fill the SET list of getUpdateStatementQuery, and position 5 fills its
    // WHERE `id`=?, so the row is found by the model's id and its id is rewritten with that same
    // value.
    statement.j(1, model.id);
    statement.j(2, model.book_id);
    statement.j(3, model.name);
    statement.g(4, model.unit_words_cnt);
    statement.j(5, model.id);
  }

  @Override
  public final void bindToDeleteStatement(com.raizlabs.android.dbflow.structure.n.g_2 statement, DictionaryUnit model) {
    // Only the id is bound, which fills the single placeholder of getDeleteStatementQuery.
    statement.j(1, model.id);
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `DictionaryUnit`(`id`,`book_id`,`name`,`unit_words_cnt`) VALUES (?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // IF NOT EXISTS lets this run again on a database that already has the table without failing.
    return "CREATE TABLE IF NOT EXISTS `DictionaryUnit`(`id` TEXT, `book_id` TEXT, `name` TEXT, `unit_words_cnt` INTEGER, PRIMARY KEY(`id`))";
  }

  @Override
  public final u getPrimaryConditionClause(
      DictionaryUnit model) {
    // The clause holds only the id, matching the single-column primary key.
    u clause = u.s1();
    clause.p1(id.i0(model.id));
    return clause;
  }

  @Override
  public final DictionaryUnit newInstance() {
    return new DictionaryUnit();
  }

  @Override
  public final void loadFromCursor(j cursor,
      DictionaryUnit model) {
    // Columns are read by name, so their position in the cursor does not matter.
    model.id = cursor.T("id");
    model.book_id = cursor.T("book_id");
    model.name = cursor.T("name");
    model.unit_words_cnt = cursor.B("unit_words_cnt");
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `DictionaryUnit` WHERE `id`=?";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `DictionaryUnit` SET `id`=?,`book_id`=?,`name`=?,`unit_words_cnt`=? WHERE `id`=?";
  }
}
