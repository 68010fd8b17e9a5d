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
 * Adapter for `SeasonTaskTable`, whose primary key is the pair (day, task_id). Every key-based
 * statement and clause must bind both, in that order.
 */
public final class SeasonTaskTable_Table extends ModelAdapter<SeasonTaskTable> {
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
   * Ten entries, in the column order of the creation and insert queries.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{day, task_id, task_type, sort, name, experience, flag, number, progress, imageurl};
  
  public SeasonTaskTable_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }
  
  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, SeasonTaskTable table) {
    // day fills the first WHERE placeholder and task_id the second, as in getDeleteStatementQuery.
    // Swapping them would match a different row or none.
    statement.m(1, table.day);
    statement.m(2, table.task_id);
  }
  
  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, SeasonTaskTable table, int offset) {
    // With offset 0 the positions run from 1 (day) to 10 (imageurl), following
    // getCompiledStatementQuery.
    statement.m(offset + 1, table.day);
    statement.m(offset + 2, table.task_id);
    statement.m(offset + 3, table.task_type);
    statement.m(offset + 4, table.sort);
    statement.o(offset + 5, table.name);
    statement.m(offset + 6, table.experience);
    statement.m(offset + 7, table.flag);
    statement.m(offset + 8, table.number);
    statement.m(offset + 9, table.progress);
    statement.o(offset + 10, table.imageurl);
  }
  
  @Override
  public final void bindToInsertValues(ContentValues values, SeasonTaskTable table) {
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
    // Positions 1 to 10 fill the SET list in the order of getUpdateStatementQuery.
    statement.m(1, table.day);
    statement.m(2, table.task_id);
    statement.m(3, table.task_type);
    statement.m(4, table.sort);
    statement.o(5, table.name);
    statement.m(6, table.experience);
    statement.m(7, table.flag);
    statement.m(8, table.number);
    statement.m(9, table.progress);
    statement.o(10, table.imageurl);
    // Positions 11 and 12 are the WHERE key. They take the same values as the SET list, so an
    // update cannot move a row to a new day or task_id.
    statement.m(11, table.day);
    statement.m(12, table.task_id);
  }
  
  @Override
  public final boolean exists(SeasonTaskTable table, DatabaseWrapper wrapper) {
    return SQLite.g().w(SeasonTaskTable.class).h1(getPrimaryConditionClause(table)).D(wrapper);
  }
  
  @Override
  public final Class<SeasonTaskTable> getModelClass() {
    return SeasonTaskTable.class;
  }
  
  @Override
  public final OperatorGroup getPrimaryConditionClause(SeasonTaskTable table) {
    OperatorGroup clause = OperatorGroup.o1();
    // Both key columns are needed. day alone would match every task of that day, and task_id alone
    // would match that task on every day.
    clause.l1(day.M(table.day));
    clause.l1(task_id.M(table.task_id));
    return clause;
  }
  
  @Override
  public final Property getProperty(String columnName) {
    String quoted = QueryBuilder.o1(columnName);
    // An unknown name throws in the default branch, so only "`day`" falls through to the return of
    // day below.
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
    // Columns are read by name, so this order does not need to follow the insert order.
    table.day = cursor.C("day");
    table.task_id = cursor.C("task_id");
    table.task_type = cursor.C("task_type");
    table.sort = cursor.C("sort");
    table.name = cursor.U("name");
    table.experience = cursor.C("experience");
    table.flag = cursor.C("flag");
    table.number = cursor.C("number");
    table.progress = cursor.C("progress");
    table.imageurl = cursor.U("imageurl");
  }
  
  @Override
  public final SeasonTaskTable newInstance() {
    return new SeasonTaskTable();
  }
  
  @Override
  public final String getCreationQuery() {
    // The composite key lets one task_id appear once per day. A second insert with the same pair
    // conflicts with the stored row.
    return "CREATE TABLE IF NOT EXISTS `SeasonTaskTable`(`day` INTEGER, `task_id` INTEGER, `task_type` INTEGER, `sort` INTEGER, `name` TEXT, `experience` INTEGER, `flag` INTEGER, `number` INTEGER, `progress` INTEGER, `imageurl` TEXT, PRIMARY KEY(`day`, `task_id`))";
  }
  
  @Override
  public final String getUpdateStatementQuery() {
    // Twelve placeholders: ten SET values, then day and task_id for the WHERE clause.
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
