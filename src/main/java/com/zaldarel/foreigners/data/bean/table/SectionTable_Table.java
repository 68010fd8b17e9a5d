/*
 * Maps SectionTable objects to the SectionTable SQLite table through DBFlow's ModelAdapter,
 * storing ten columns with number alone as the primary key. DBFlow runs the insert, update and
 * delete strings below and calls the bindTo* method of the same kind to fill their placeholders,
 * so the index order in each binder has to match its query's column order. Rows come back through
 * newInstance followed by loadFromCursor, while exists, delete and update all match a row on
 * number. The in-memory map state on SectionTable has no column here and is neither written nor
 * read.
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

public final class SectionTable_Table extends ModelAdapter<SectionTable> {
  /**
   * Typed column handles for building queries; number also forms the primary-key clause.
   */
  public static final Property<Integer> number = new Property<>(SectionTable.class, "number");

  public static final Property<String> name = new Property<>(SectionTable.class, "name");

  public static final Property<Integer> start = new Property<>(SectionTable.class, "start");

  public static final Property<Integer> learn = new Property<>(SectionTable.class, "learn");

  public static final Property<Integer> total = new Property<>(SectionTable.class, "total");

  public static final Property<Integer> spell_count = new Property<>(SectionTable.class, "spell_count");

  public static final Property<Integer> read_count = new Property<>(SectionTable.class, "read_count");

  public static final Property<String> unit_id = new Property<>(SectionTable.class, "unit_id");

  public static final Property<String> unit_name = new Property<>(SectionTable.class, "unit_name");

  public static final Property<String> book_id = new Property<>(SectionTable.class, "book_id");

  /**
   * Lists only the ten stored columns, in insert and update order.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{number,name,start,learn,total,spell_count,read_count,unit_id,unit_name,book_id};

  public SectionTable_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `SectionTable`(`number`,`name`,`start`,`learn`,`total`,`spell_count`,`read_count`,`unit_id`,`unit_name`,`book_id`) VALUES (?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // With number as the only key, two sections that share a number cannot each have their own
    // row.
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
  public final Property getProperty(String name) {
    // Bare and backticked names resolve to the same property, and a name outside the ten columns
    // throws IllegalArgumentException.
    String columnName = com.raizlabs.android.dbflow.sql.QueryBuilder.quoteIfNeeded(name);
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
        // The parameter called name hides the static field of the same name, so the field is
        // reached through the class name.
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
    return "UPDATE `SectionTable` SET `number`=?,`name`=?,`start`=?,`learn`=?,`total`=?,`spell_count`=?,`read_count`=?,`unit_id`=?,`unit_name`=?,`book_id`=? WHERE `number`=?";
  }

  @Override
  public final void bindToDeleteStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement sqLiteStatement,
      SectionTable model) {
    // The single placeholder of the delete query takes the key; int fields go through bindLong,
    // which widens them without loss.
    sqLiteStatement.bindLong(1, model.number);
  }

  @Override
  public final void bindToInsertStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement sqLiteStatement,
      SectionTable model, int start) {
    // Each index is offset by start; with start 0, number fills placeholder 1 and book_id fills
    // placeholder 10, matching the column list of the insert query.
    sqLiteStatement.bindLong(1 + start, model.number);
    // Strings use bindStringOrNull, so a null field is stored as SQL NULL.
    sqLiteStatement.bindStringOrNull(2 + start, model.name);
    sqLiteStatement.bindLong(3 + start, model.start);
    sqLiteStatement.bindLong(4 + start, model.learn);
    sqLiteStatement.bindLong(5 + start, model.total);
    sqLiteStatement.bindLong(6 + start, model.spell_count);
    sqLiteStatement.bindLong(7 + start, model.read_count);
    sqLiteStatement.bindStringOrNull(8 + start, model.unit_id);
    sqLiteStatement.bindStringOrNull(9 + start, model.unit_name);
    sqLiteStatement.bindStringOrNull(10 + start, model.book_id);
  }

  @Override
  public final void bindToInsertValues(ContentValues values, SectionTable model) {
    // Int fields are boxed to Integer for ContentValues, and the keys carry backticks like the
    // query strings.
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
  public final void bindToUpdateStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement sqLiteStatement,
      SectionTable model) {
    // Placeholders 1-10 fill the SET list and placeholder 11 fills the WHERE key.
    sqLiteStatement.bindLong(1, model.number);
    sqLiteStatement.bindStringOrNull(2, model.name);
    sqLiteStatement.bindLong(3, model.start);
    sqLiteStatement.bindLong(4, model.learn);
    sqLiteStatement.bindLong(5, model.total);
    sqLiteStatement.bindLong(6, model.spell_count);
    sqLiteStatement.bindLong(7, model.read_count);
    sqLiteStatement.bindStringOrNull(8, model.unit_id);
    sqLiteStatement.bindStringOrNull(9, model.unit_name);
    sqLiteStatement.bindStringOrNull(10, model.book_id);
    // The WHERE value is the model's current number, so changing number before an update targets
    // the row that already has the new number, not the old row.
    sqLiteStatement.bindLong(11, model.number);
  }

  @Override
  public final boolean exists(SectionTable model, DatabaseWrapper wrapper) {
    // True when at least one row has the model's number.
    return SQLite.selectCountOf().from(SectionTable.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(SectionTable model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(number.eq(model.number));
    return clause;
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, SectionTable model) {
    // The int fields are primitives filled by getIntOrDefault, and the string fields by
    // getStringOrDefault.
    model.number = cursor.getIntOrDefault("number");
    model.name = cursor.getStringOrDefault("name");
    model.start = cursor.getIntOrDefault("start");
    model.learn = cursor.getIntOrDefault("learn");
    model.total = cursor.getIntOrDefault("total");
    model.spell_count = cursor.getIntOrDefault("spell_count");
    model.read_count = cursor.getIntOrDefault("read_count");
    model.unit_id = cursor.getStringOrDefault("unit_id");
    model.unit_name = cursor.getStringOrDefault("unit_name");
    model.book_id = cursor.getStringOrDefault("book_id");
  }

  @Override
  public final SectionTable newInstance() {
    return new SectionTable();
  }
}
