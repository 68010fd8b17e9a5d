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

/**
 * Maps LocalSearchWordTable to the SQLite table LocalSearchWordTable with the text columns wid,
 * translation and name and the integer column sort. wid is the primary key. Column handles, SQL
 * strings, bind methods and cursor loading all use the order wid, translation, name, sort, so
 * placeholder positions line up with fields. The sort value is stored as given, and nothing here
 * orders rows by it. All four columns are read with the cursor's default-returning getters, so a
 * NULL or missing column leaves a null string or 0.
 */
public final class LocalSearchWordTable_Table extends ModelAdapter<LocalSearchWordTable> {
  public static final Property<String> wid = new Property<String>(LocalSearchWordTable.class, "wid");

  public static final Property<String> translation = new Property<String>(LocalSearchWordTable.class, "translation");

  public static final Property<String> name = new Property<String>(LocalSearchWordTable.class, "name");

  public static final Property<Integer> sort = new Property<Integer>(LocalSearchWordTable.class, "sort");

  /**
   * The array order must stay in step with the INSERT column list and the bind order.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = {wid,translation,name,sort};

  public LocalSearchWordTable_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `LocalSearchWordTable`(`wid`,`translation`,`name`,`sort`) VALUES (?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // Because wid is the primary key, each word id maps to at most one saved row.
    return "CREATE TABLE IF NOT EXISTS `LocalSearchWordTable`(`wid` TEXT, `translation` TEXT, `name` TEXT, `sort` INTEGER, PRIMARY KEY(`wid`))";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `LocalSearchWordTable` WHERE `wid`=?";
  }

  @Override
  public final String getTableName() {
    return "`LocalSearchWordTable`";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // Four SET placeholders, then the key in the WHERE clause as the fifth.
    return "UPDATE `LocalSearchWordTable` SET `wid`=?,`translation`=?,`name`=?,`sort`=? WHERE `wid`=?";
  }

  @Override
  public final Class<LocalSearchWordTable> getModelClass() {
    return LocalSearchWordTable.class;
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(LocalSearchWordTable model) {
    OperatorGroup clause = OperatorGroup.clause();
    // Identity is wid alone, and exists, update and delete all use this clause.
    clause.and(wid.eq(model.wid));
    return clause;
  }

  @Override
  public final Property getProperty(String name) {
    // Quoting first lets callers pass either a bare or a backtick-quoted column name.
    name = QueryBuilder.quoteIfNeeded(name);
    switch (name) {
      case "`wid`":{
         return wid;
      }
      case "`translation`":{
         return translation;
      }
      case "`name`":{
         // Qualified with the class name because the parameter called name hides the static field
         // of the same name. A bare name here would return the parameter string instead of the
         // Property.
         return LocalSearchWordTable_Table.name;
      }
      case "`sort`":{
         return sort;
      }
      default:
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, LocalSearchWordTable model,
      int start) {
    // 1-based placeholders offset by start. Null strings are bound as SQL NULL.
    statement.bindStringOrNull(start + 1, model.wid);
    statement.bindStringOrNull(start + 2, model.translation);
    statement.bindStringOrNull(start + 3, model.name);
    statement.bindLong(start + 4, model.sort);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, LocalSearchWordTable model) {
    statement.bindStringOrNull(1, model.wid);
    statement.bindStringOrNull(2, model.translation);
    statement.bindStringOrNull(3, model.name);
    statement.bindLong(4, model.sort);
    // The WHERE value is the model's own wid, so an update cannot move a row to a new key.
    statement.bindStringOrNull(5, model.wid);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, LocalSearchWordTable model) {
    statement.bindStringOrNull(1, model.wid);
  }

  @Override
  public final void bindToInsertValues(ContentValues values, LocalSearchWordTable model) {
    values.put("`wid`", model.wid);
    values.put("`translation`", model.translation);
    values.put("`name`", model.name);
    values.put("`sort`", model.sort);
  }

  @Override
  public final boolean exists(LocalSearchWordTable model, DatabaseWrapper wrapper) {
    // True when a row with this model's wid is found.
    return SQLite.selectCountOf()
    .from(LocalSearchWordTable.class).where(getPrimaryConditionClause(model))
    .hasData(wrapper);
  }

  @Override
  public final LocalSearchWordTable newInstance() {
    return new LocalSearchWordTable();
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, LocalSearchWordTable model) {
    // Text columns that are NULL load as null, and sort loads as 0 when NULL.
    model.wid = cursor.getStringOrDefault("wid");
    model.translation = cursor.getStringOrDefault("translation");
    model.name = cursor.getStringOrDefault("name");
    model.sort = cursor.getIntOrDefault("sort");
  }
}
