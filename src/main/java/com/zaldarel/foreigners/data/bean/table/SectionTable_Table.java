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
 * Maps SectionTable to `SectionTable`. Rows are identified by number alone, and unit_id and
 * book_id play no part in the key, so equal numbers from different units collide.
 */
public final class SectionTable_Table extends g_2<SectionTable> {
  public static final c_2<Integer> number = new c_2<>(SectionTable.class, "number");

  public static final c_2<String> name = new c_2<>(SectionTable.class, "name");

  public static final c_2<Integer> start = new c_2<>(SectionTable.class, "start");

  public static final c_2<Integer> learn = new c_2<>(SectionTable.class, "learn");

  public static final c_2<Integer> total = new c_2<>(SectionTable.class, "total");

  public static final c_2<Integer> spell_count = new c_2<>(SectionTable.class, "spell_count");

  public static final c_2<Integer> read_count = new c_2<>(SectionTable.class, "read_count");

  public static final c_2<String> unit_id = new c_2<>(SectionTable.class, "unit_id");

  public static final c_2<String> unit_name = new c_2<>(SectionTable.class, "unit_name");

  public static final c_2<String> book_id = new c_2<>(SectionTable.class, "book_id");

  /**
   * Keep this order in step with the ten placeholders of the insert query and the bind methods.
   */
  public static final a_2[] ALL_COLUMN_PROPERTIES = new a_2[]{number,name,start,learn,total,spell_count,read_count,unit_id,unit_name,book_id};

  public SectionTable_Table(b_2 databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final a_2[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `SectionTable`(`number`,`name`,`start`,`learn`,`total`,`spell_count`,`read_count`,`unit_id`,`unit_name`,`book_id`) VALUES (?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // number is an int field, so a model whose number was never set is keyed as 0.
    return "CREATE TABLE IF NOT EXISTS `SectionTable`(`number` INTEGER, `name` TEXT, `start` INTEGER, `learn` INTEGER, `total` INTEGER, `spell_count` INTEGER, `read_count` INTEGER, `unit_id` TEXT, `unit_name` TEXT, `book_id` TEXT, PRIMARY KEY(`number`))";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `SectionTable` WHERE `number`=?";
  }

  @Override
  public final Class<SectionTable> getModelClass() {
    return SectionTable.class;
  }

  @Override
  public final c_2 getProperty(String name) {
    String columnName = com.raizlabs.android.dbflow.sql.c_2.o1(name);
    switch(columnName) {
      case "`unit_id`": {
        return unit_id;
      }
      case "`learn`": {
        return learn;
      }
      case "`start`": {
        return start;
      }
      case "`total`": {
        return total;
      }
      case "`read_count`": {
        return read_count;
      }
      case "`name`": {
        // The column is qualified with the class name because the parameter name shadows the
        // static field here.
        return SectionTable_Table.name;
      }
      case "`book_id`": {
        return book_id;
      }
      case "`spell_count`": {
        return spell_count;
      }
      case "`unit_name`": {
        return unit_name;
      }
      case "`number`": {
        return number;
      }
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final String getTableName() {
    return "`SectionTable`";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // Ten SET placeholders are followed by number again for the WHERE clause, eleven in all.
    return "UPDATE `SectionTable` SET `number`=?,`name`=?,`start`=?,`learn`=?,`total`=?,`spell_count`=?,`read_count`=?,`unit_id`=?,`unit_name`=?,`book_id`=? WHERE `number`=?";
  }

  @Override
  public final void bindToDeleteStatement(com.raizlabs.android.dbflow.structure.database.g_2 sqLiteStatement,
      SectionTable model) {
    sqLiteStatement.m(1, model.number);
  }

  @Override
  public final void bindToInsertStatement(com.raizlabs.android.dbflow.structure.database.g_2 sqLiteStatement,
      SectionTable model, int start) {
    // With start 0 the indexes run 1 to 10. m is used for the int fields and o for the String
    // fields, following the query's column order.
    sqLiteStatement.m(1 + start, model.number);
    sqLiteStatement.o(2 + start, model.name);
    sqLiteStatement.m(3 + start, model.start);
    sqLiteStatement.m(4 + start, model.learn);
    sqLiteStatement.m(5 + start, model.total);
    sqLiteStatement.m(6 + start, model.spell_count);
    sqLiteStatement.m(7 + start, model.read_count);
    sqLiteStatement.o(8 + start, model.unit_id);
    sqLiteStatement.o(9 + start, model.unit_name);
    sqLiteStatement.o(10 + start, model.book_id);
  }

  @Override
  public final void bindToInsertValues(ContentValues values, SectionTable model) {
    values.put("`number`", model.number);
    values.put("`name`", model.name);
    values.put("`start`", model.start);
    values.put("`learn`", model.learn);
    values.put("`total`", model.total);
    values.put("`spell_count`", model.spell_count);
    values.put("`read_count`", model.read_count);
    values.put("`unit_id`", model.unit_id);
    values.put("`unit_name`", model.unit_name);
    values.put("`book_id`", model.book_id);
  }

  @Override
  public final void bindToUpdateStatement(com.raizlabs.android.dbflow.structure.database.g_2 sqLiteStatement,
      SectionTable model) {
    sqLiteStatement.m(1, model.number);
    sqLiteStatement.o(2, model.name);
    sqLiteStatement.m(3, model.start);
    sqLiteStatement.m(4, model.learn);
    sqLiteStatement.m(5, model.total);
    sqLiteStatement.m(6, model.spell_count);
    sqLiteStatement.m(7, model.read_count);
    sqLiteStatement.o(8, model.unit_id);
    sqLiteStatement.o(9, model.unit_name);
    sqLiteStatement.o(10, model.book_id);
    // Index 11 is the WHERE key and takes the model's current number. Renumbering a model in
    // memory makes the update target the new number instead of the old row.
    sqLiteStatement.m(11, model.number);
  }

  @Override
  public final boolean exists(SectionTable model, i_2 wrapper) {
    return x_2.g().w(SectionTable.class).h1(getPrimaryConditionClause(model)).D(wrapper);
  }

  @Override
  public final u_2 getPrimaryConditionClause(SectionTable model) {
    u_2 clause = u_2.o1();
    clause.l1(number.M(model.number));
    return clause;
  }

  @Override
  public final void loadFromCursor(j_2 cursor, SectionTable model) {
    // The names read here must match the column names in the creation query.
    model.number = cursor.C("number");
    model.name = cursor.U("name");
    model.start = cursor.C("start");
    model.learn = cursor.C("learn");
    model.total = cursor.C("total");
    model.spell_count = cursor.C("spell_count");
    model.read_count = cursor.C("read_count");
    model.unit_id = cursor.U("unit_id");
    model.unit_name = cursor.U("unit_name");
    model.book_id = cursor.U("book_id");
  }

  @Override
  public final SectionTable newInstance() {
    return new SectionTable();
  }
}
