/*
 * Maps SeasonTaskTable objects to the SeasonTaskTable SQLite table for DBFlow, following the same
 * pattern as SeasonTable_Table but with a composite key. Rows are identified by the pair day and
 * task_id, so the delete, update and exists paths each bind or compare both, in that order. The
 * Property constants name the ten columns, and ALL_COLUMN_PROPERTIES lists them in the order the
 * INSERT and UPDATE strings use. bindToInsertStatement and bindToUpdateStatement fill placeholders
 * in that same order. loadFromCursor fills an object created by newInstance from a query result.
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

public final class SeasonTaskTable_Table extends ModelAdapter<SeasonTaskTable> {
  /**
   * day and task_id together form the primary key, so the same task_id may appear once per day,
   * and neither column is unique on its own.
   */
  public static final Property<Integer> day = new Property<Integer>(SeasonTaskTable.class, "day");
  
  public static final Property<Integer> task_id = new Property<Integer>(SeasonTaskTable.class, "task_id");
  
  public static final Property<Integer> task_type = new Property<Integer>(SeasonTaskTable.class, "task_type");
  
  public static final Property<Integer> sort = new Property<Integer>(SeasonTaskTable.class, "sort");
  
  public static final Property<String> name = new Property<String>(SeasonTaskTable.class, "name");
  
  public static final Property<Integer> experience = new Property<Integer>(SeasonTaskTable.class, "experience");
  
  public static final Property<Integer> flag = new Property<Integer>(SeasonTaskTable.class, "flag");
  
  public static final Property<Integer> number = new Property<Integer>(SeasonTaskTable.class, "number");
  
  public static final Property<Integer> progress = new Property<Integer>(SeasonTaskTable.class, "progress");
  
  public static final Property<String> imageurl = new Property<String>(SeasonTaskTable.class, "imageurl");
  
  /**
   * Lists the same ten columns in the same order as the INSERT and UPDATE column lists, and is
   * returned by getAllColumnProperties.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{day, task_id, task_type, sort, name, experience, flag, number, progress, imageurl};
  
  public SeasonTaskTable_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }
  
  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, SeasonTaskTable table) {
    // The order follows WHERE `day`=? AND `task_id`=?, with day at index 1 and task_id at 2.
    // Swapping them would match a different row or none.
    statement.bindLong(1, table.day);
    statement.bindLong(2, table.task_id);
  }
  
  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, SeasonTaskTable table, int offset) {
    // With offset 0, day binds to placeholder 1 and imageurl to 10. The ten indices must stay in
    // the column order of getCompiledStatementQuery.
    statement.bindLong(offset + 1, table.day);
    statement.bindLong(offset + 2, table.task_id);
    statement.bindLong(offset + 3, table.task_type);
    statement.bindLong(offset + 4, table.sort);
    statement.bindStringOrNull(offset + 5, table.name);
    statement.bindLong(offset + 6, table.experience);
    statement.bindLong(offset + 7, table.flag);
    statement.bindLong(offset + 8, table.number);
    statement.bindLong(offset + 9, table.progress);
    statement.bindStringOrNull(offset + 10, table.imageurl);
  }
  
  @Override
  public final void bindToInsertValues(ContentValues values, SeasonTaskTable table) {
    // ContentValues keys use the quoted column names. Int fields are boxed, while name and
    // imageurl are put as they are, so null strings stay null.
    values.put("`day`", Integer.valueOf(table.day));
    values.put("`task_id`", Integer.valueOf(table.task_id));
    values.put("`task_type`", Integer.valueOf(table.task_type));
    values.put("`sort`", Integer.valueOf(table.sort));
    values.put("`name`", table.name);
    values.put("`experience`", Integer.valueOf(table.experience));
    values.put("`flag`", Integer.valueOf(table.flag));
    values.put("`number`", Integer.valueOf(table.number));
    values.put("`progress`", Integer.valueOf(table.progress));
    values.put("`imageurl`", table.imageurl);
  }
  
  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, SeasonTaskTable table) {
    // Indices 1 to 10 fill the SET list in column order, so the key columns are rewritten with
    // their own values.
    statement.bindLong(1, table.day);
    statement.bindLong(2, table.task_id);
    statement.bindLong(3, table.task_type);
    statement.bindLong(4, table.sort);
    statement.bindStringOrNull(5, table.name);
    statement.bindLong(6, table.experience);
    statement.bindLong(7, table.flag);
    statement.bindLong(8, table.number);
    statement.bindLong(9, table.progress);
    statement.bindStringOrNull(10, table.imageurl);
    // Indices 11 and 12 feed WHERE `day`=? AND `task_id`=?, so the row matched is the one keyed by
    // the object's current day and task_id.
    statement.bindLong(11, table.day);
    statement.bindLong(12, table.task_id);
  }
  
  @Override
  public final boolean exists(SeasonTaskTable table, DatabaseWrapper wrapper) {
    // For day 3 and task_id 12, this counts rows WHERE day = 3 AND task_id = 12 and reports
    // whether any exist.
    return SQLite.selectCountOf().from(SeasonTaskTable.class).where(getPrimaryConditionClause(table)).hasData(wrapper);
  }
  
  @Override
  public final Class<SeasonTaskTable> getModelClass() {
    return SeasonTaskTable.class;
  }
  
  @Override
  public final OperatorGroup getPrimaryConditionClause(SeasonTaskTable table) {
    // The two conditions are joined with AND, so a row matches only when both day and task_id
    // equal the object's values.
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(day.eq(table.day));
    clause.and(task_id.eq(table.task_id));
    return clause;
  }
  
  @Override
  public final Property getProperty(String columnName) {
    // Names are quoted first so bare and backticked forms both match. Unknown names throw, and the
    // `day` case breaks out of the switch to reach the return of day below.
    String quoted = QueryBuilder.quoteIfNeeded(columnName);
    switch (quoted) {
      default:
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      case "`task_id`":
        return task_id;
      case "`task_type`":
        return task_type;
      case "`sort`":
        return sort;
      case "`progress`":
        return progress;
      case "`name`":
        return name;
      case "`number`":
        return number;
      case "`imageurl`":
        return imageurl;
      case "`flag`":
        return flag;
      case "`experience`":
        return experience;
      case "`day`":
        break;
    } 
    return day;
  }
  
  @Override
  public final String getTableName() {
    return "`SeasonTaskTable`";
  }
  
  @Override
  public final void loadFromCursor(FlowCursor cursor, SeasonTaskTable table) {
    // Each column is read by name with an OrDefault getter, so a missing or NULL column gives the
    // default value rather than an exception.
    table.day = cursor.getIntOrDefault("day");
    table.task_id = cursor.getIntOrDefault("task_id");
    table.task_type = cursor.getIntOrDefault("task_type");
    table.sort = cursor.getIntOrDefault("sort");
    table.name = cursor.getStringOrDefault("name");
    table.experience = cursor.getIntOrDefault("experience");
    table.flag = cursor.getIntOrDefault("flag");
    table.number = cursor.getIntOrDefault("number");
    table.progress = cursor.getIntOrDefault("progress");
    table.imageurl = cursor.getStringOrDefault("imageurl");
  }
  
  @Override
  public final SeasonTaskTable newInstance() {
    return new SeasonTaskTable();
  }
  
  @Override
  public final String getCreationQuery() {
    // The table-level PRIMARY KEY(`day`, `task_id`) is what makes the pair unique, and IF NOT
    // EXISTS leaves an existing table untouched.
    return "CREATE TABLE IF NOT EXISTS `SeasonTaskTable`(`day` INTEGER, `task_id` INTEGER, `task_type` INTEGER, `sort` INTEGER, `name` TEXT, `experience` INTEGER, `flag` INTEGER, `number` INTEGER, `progress` INTEGER, `imageurl` TEXT, PRIMARY KEY(`day`, `task_id`))";
  }
  
  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `SeasonTaskTable` SET `day`=?,`task_id`=?,`task_type`=?,`sort`=?,`name`=?,`experience`=?,`flag`=?,`number`=?,`progress`=?,`imageurl`=? WHERE `day`=? AND `task_id`=?";
  }
  
  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }
  
  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `SeasonTaskTable`(`day`,`task_id`,`task_type`,`sort`,`name`,`experience`,`flag`,`number`,`progress`,`imageurl`) VALUES (?,?,?,?,?,?,?,?,?,?)";
  }
  
  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `SeasonTaskTable` WHERE `day`=? AND `task_id`=?";
  }
}
