/*
 * Maps SeasonTable objects to and from the SeasonTable SQLite table for DBFlow's ModelAdapter
 * machinery. The static Property constants name each of the nineteen columns, and
 * ALL_COLUMN_PROPERTIES lists them in the same order the INSERT and UPDATE strings use. Writes use
 * getCompiledStatementQuery, getUpdateStatementQuery or getDeleteStatementQuery, and the matching
 * bindTo method then fills the question-mark placeholders by position from the model's public
 * fields. Reads go the other way through loadFromCursor. The single id column is the key used by
 * the update, delete and exists paths.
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

public final class SeasonTable_Table extends ModelAdapter<SeasonTable> {
  /**
   * Primary-key column: getPrimaryConditionClause, the delete and update statements and the
   * creation query's PRIMARY KEY all identify rows by this one column.
   */
  public static final Property<Integer> id = new Property<Integer>(SeasonTable.class, "id");
  
  public static final Property<String> name = new Property<String>(SeasonTable.class, "name");
  
  public static final Property<Integer> experience = new Property<Integer>(SeasonTable.class, "experience");
  
  /**
   * Kept as a String and stored in a TEXT column, so no date parsing or formatting happens in this
   * adapter.
   */
  public static final Property<String> begin_date = new Property<String>(SeasonTable.class, "begin_date");
  
  /**
   * The ten columns a_url to j_url are all TEXT and bound with bindStringOrNull, so a null field
   * is written as SQL NULL.
   */
  public static final Property<String> a_url = new Property<String>(SeasonTable.class, "a_url");
  
  public static final Property<String> b_url = new Property<String>(SeasonTable.class, "b_url");
  
  public static final Property<String> c_url = new Property<String>(SeasonTable.class, "c_url");
  
  public static final Property<String> d_url = new Property<String>(SeasonTable.class, "d_url");
  
  public static final Property<String> e_url = new Property<String>(SeasonTable.class, "e_url");
  
  public static final Property<String> f_url = new Property<String>(SeasonTable.class, "f_url");
  
  public static final Property<String> g_url = new Property<String>(SeasonTable.class, "g_url");
  
  public static final Property<String> h_url = new Property<String>(SeasonTable.class, "h_url");
  
  public static final Property<String> i_url = new Property<String>(SeasonTable.class, "i_url");
  
  public static final Property<String> j_url = new Property<String>(SeasonTable.class, "j_url");
  
  public static final Property<String> product_id = new Property<String>(SeasonTable.class, "product_id");
  
  public static final Property<String> product_name = new Property<String>(SeasonTable.class, "product_name");
  
  /**
   * Float-typed property backed by a REAL column; it is the only column that is neither integer
   * nor text.
   */
  public static final Property<Float> product_price = new Property<Float>(SeasonTable.class, "product_price");
  
  public static final Property<Integer> product_flag = new Property<Integer>(SeasonTable.class, "product_flag");
  
  public static final Property<Integer> product_had_buy = new Property<Integer>(SeasonTable.class, "product_had_buy");
  
  /**
   * Returned by getAllColumnProperties, in the same order as the INSERT and UPDATE column lists. A
   * new column has to be added here and also to those strings, the bind methods, loadFromCursor,
   * getProperty and the creation query.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id, name, experience, begin_date, a_url, b_url, c_url, d_url, e_url, f_url, g_url, h_url, i_url, j_url, product_id, product_name, product_price, product_flag, product_had_buy};
  
  /**
   * The DatabaseDefinition is handed straight to ModelAdapter.
   */
  public SeasonTable_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }
  
  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, SeasonTable table) {
    // Only the key is bound, because the delete SQL has a single placeholder, WHERE `id`=?, at
    // index 1.
    statement.bindLong(1, table.id);
  }
  
  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, SeasonTable table, int offset) {
    // Every index is shifted by offset. With offset 0, id lands on placeholder 1 and
    // product_had_buy on 19, matching the nineteen question marks of getCompiledStatementQuery in
    // order.
    statement.bindLong(offset + 1, table.id);
    statement.bindStringOrNull(offset + 2, table.name);
    statement.bindLong(offset + 3, table.experience);
    statement.bindStringOrNull(offset + 4, table.begin_date);
    statement.bindStringOrNull(offset + 5, table.a_url);
    statement.bindStringOrNull(offset + 6, table.b_url);
    statement.bindStringOrNull(offset + 7, table.c_url);
    statement.bindStringOrNull(offset + 8, table.d_url);
    statement.bindStringOrNull(offset + 9, table.e_url);
    statement.bindStringOrNull(offset + 10, table.f_url);
    statement.bindStringOrNull(offset + 11, table.g_url);
    statement.bindStringOrNull(offset + 12, table.h_url);
    statement.bindStringOrNull(offset + 13, table.i_url);
    statement.bindStringOrNull(offset + 14, table.j_url);
    statement.bindStringOrNull(offset + 15, table.product_id);
    statement.bindStringOrNull(offset + 16, table.product_name);
    statement.f(offset + 17, table.product_price);
    statement.bindLong(offset + 18, table.product_flag);
    statement.bindLong(offset + 19, table.product_had_buy);
  }
  
  @Override
  public final void bindToInsertValues(ContentValues values, SeasonTable table) {
    // Keys carry the same backtick quoting as the SQL strings. Primitive ints and the float are
    // boxed for ContentValues.put, while the strings go in as they are, null included.
    values.put("`id`", Integer.valueOf(table.id));
    values.put("`name`", table.name);
    values.put("`experience`", Integer.valueOf(table.experience));
    values.put("`begin_date`", table.begin_date);
    values.put("`a_url`", table.a_url);
    values.put("`b_url`", table.b_url);
    values.put("`c_url`", table.c_url);
    values.put("`d_url`", table.d_url);
    values.put("`e_url`", table.e_url);
    values.put("`f_url`", table.f_url);
    values.put("`g_url`", table.g_url);
    values.put("`h_url`", table.h_url);
    values.put("`i_url`", table.i_url);
    values.put("`j_url`", table.j_url);
    values.put("`product_id`", table.product_id);
    values.put("`product_name`", table.product_name);
    values.put("`product_price`", Float.valueOf(table.product_price));
    values.put("`product_flag`", Integer.valueOf(table.product_flag));
    values.put("`product_had_buy`", Integer.valueOf(table.product_had_buy));
  }
  
  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, SeasonTable table) {
    // Placeholders 1 to 19 are the SET list of getUpdateStatementQuery in column order, so id is
    // written back to itself there.
    statement.bindLong(1, table.id);
    statement.bindStringOrNull(2, table.name);
    statement.bindLong(3, table.experience);
    statement.bindStringOrNull(4, table.begin_date);
    statement.bindStringOrNull(5, table.a_url);
    statement.bindStringOrNull(6, table.b_url);
    statement.bindStringOrNull(7, table.c_url);
    statement.bindStringOrNull(8, table.d_url);
    statement.bindStringOrNull(9, table.e_url);
    statement.bindStringOrNull(10, table.f_url);
    statement.bindStringOrNull(11, table.g_url);
    statement.bindStringOrNull(12, table.h_url);
    statement.bindStringOrNull(13, table.i_url);
    statement.bindStringOrNull(14, table.j_url);
    statement.bindStringOrNull(15, table.product_id);
    statement.bindStringOrNull(16, table.product_name);
    statement.f(17, table.product_price);
    statement.bindLong(18, table.product_flag);
    statement.bindLong(19, table.product_had_buy);
    // Placeholder 20 is the WHERE `id`=? clause. Because it gets the same id as the SET list, an
    // update targets the row keyed by the object's current id and leaves that key unchanged.
    statement.bindLong(20, table.id);
  }
  
  @Override
  public final boolean exists(SeasonTable table, DatabaseWrapper wrapper) {
    // Counts rows matching the primary-key clause. For a model with id 7 this counts rows WHERE id
    // = 7, and a row found means true.
    return SQLite.selectCountOf().from(SeasonTable.class).where(getPrimaryConditionClause(table)).hasData(wrapper);
  }
  
  @Override
  public final Class<SeasonTable> getModelClass() {
    return SeasonTable.class;
  }
  
  @Override
  public final OperatorGroup getPrimaryConditionClause(SeasonTable table) {
    // Built fresh on every call from the current id, so changing table.id before a save or delete
    // changes which row is matched.
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(id.eq(table.id));
    return clause;
  }
  
  @Override
  public final Property getProperty(String columnName) {
    // quoteIfNeeded wraps a bare name in backticks, so both name and `name` reach the `name` case.
    // Any name not in this table falls to default and throws IllegalArgumentException.
    String quoted = QueryBuilder.quoteIfNeeded(columnName);
    switch (quoted) {
      default:
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      case "`product_name`":
        return product_name;
      case "`product_price`":
        return product_price;
      case "`product_id`":
        return product_id;
      case "`product_had_buy`":
        return product_had_buy;
      case "`product_flag`":
        return product_flag;
      case "`j_url`":
        return j_url;
      case "`i_url`":
        return i_url;
      case "`h_url`":
        return h_url;
      case "`g_url`":
        return g_url;
      case "`f_url`":
        return f_url;
      case "`e_url`":
        return e_url;
      case "`d_url`":
        return d_url;
      case "`c_url`":
        return c_url;
      case "`b_url`":
        return b_url;
      case "`a_url`":
        return a_url;
      case "`name`":
        return name;
      case "`id`":
        return id;
      case "`experience`":
        return experience;
      case "`begin_date`":
        return begin_date;
    } 
  }
  
  @Override
  public final String getTableName() {
    return "`SeasonTable`";
  }
  
  @Override
  public final void loadFromCursor(FlowCursor cursor, SeasonTable table) {
    // The OrDefault getters look each column up by name, so the cursor's column order does not
    // matter. A missing or NULL column yields the getter's default instead of an exception.
    table.id = cursor.getIntOrDefault("id");
    table.name = cursor.getStringOrDefault("name");
    table.experience = cursor.getIntOrDefault("experience");
    table.begin_date = cursor.getStringOrDefault("begin_date");
    table.a_url = cursor.getStringOrDefault("a_url");
    table.b_url = cursor.getStringOrDefault("b_url");
    table.c_url = cursor.getStringOrDefault("c_url");
    table.d_url = cursor.getStringOrDefault("d_url");
    table.e_url = cursor.getStringOrDefault("e_url");
    table.f_url = cursor.getStringOrDefault("f_url");
    table.g_url = cursor.getStringOrDefault("g_url");
    table.h_url = cursor.getStringOrDefault("h_url");
    table.i_url = cursor.getStringOrDefault("i_url");
    table.j_url = cursor.getStringOrDefault("j_url");
    table.product_id = cursor.getStringOrDefault("product_id");
    table.product_name = cursor.getStringOrDefault("product_name");
    table.product_price = cursor.v("product_price");
    table.product_flag = cursor.getIntOrDefault("product_flag");
    table.product_had_buy = cursor.getIntOrDefault("product_had_buy");
  }
  
  @Override
  public final SeasonTable newInstance() {
    return new SeasonTable();
  }
  
  @Override
  public final String getCreationQuery() {
    // IF NOT EXISTS makes a repeated call harmless. The declared column order is the one the
    // INSERT, UPDATE and ALL_COLUMN_PROPERTIES lists follow.
    return "CREATE TABLE IF NOT EXISTS `SeasonTable`(`id` INTEGER, `name` TEXT, `experience` INTEGER, `begin_date` TEXT, `a_url` TEXT, `b_url` TEXT, `c_url` TEXT, `d_url` TEXT, `e_url` TEXT, `f_url` TEXT, `g_url` TEXT, `h_url` TEXT, `i_url` TEXT, `j_url` TEXT, `product_id` TEXT, `product_name` TEXT, `product_price` REAL, `product_flag` INTEGER, `product_had_buy` INTEGER, PRIMARY KEY(`id`))";
  }
  
  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `SeasonTable` SET `id`=?,`name`=?,`experience`=?,`begin_date`=?,`a_url`=?,`b_url`=?,`c_url`=?,`d_url`=?,`e_url`=?,`f_url`=?,`g_url`=?,`h_url`=?,`i_url`=?,`j_url`=?,`product_id`=?,`product_name`=?,`product_price`=?,`product_flag`=?,`product_had_buy`=? WHERE `id`=?";
  }
  
  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }
  
  @Override
  public final String getCompiledStatementQuery() {
    // Nineteen columns and nineteen placeholders, filled by bindToInsertStatement from position
    // offset + 1 upward.
    return "INSERT INTO `SeasonTable`(`id`,`name`,`experience`,`begin_date`,`a_url`,`b_url`,`c_url`,`d_url`,`e_url`,`f_url`,`g_url`,`h_url`,`i_url`,`j_url`,`product_id`,`product_name`,`product_price`,`product_flag`,`product_had_buy`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }
  
  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `SeasonTable` WHERE `id`=?";
  }
}
