/*
 * Maps StatDetail objects to and from a SQLite table keyed by user_id, as a DBFlow ModelAdapter.
 * The static Property objects name each column for typed queries, and getProperty turns a column
 * name back into one of them. The insert, update and delete SQL strings each have a matching bind
 * method that fills their `?` placeholders in exactly the same column order. loadFromCursor reads
 * a row back by column name, and getPrimaryConditionClause builds the user_id match that exists
 * relies on.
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

public final class StatDetail_Table extends ModelAdapter<StatDetail> {


  /**
   * Primary key column. getPrimaryConditionClause matches on it, and it is the only value bound
   * for the delete statement and for the update's WHERE clause.
   */
  public static final Property<String> user_id =
      new Property<String>(StatDetail.class, "user_id");

  public static final Property<Integer> master_words_count =
      new Property<Integer>(StatDetail.class, "master_words_count");

  public static final Property<Integer> average_study_minutes =
      new Property<Integer>(StatDetail.class, "average_study_minutes");

  public static final Property<Integer> total_study_days =
      new Property<Integer>(StatDetail.class, "total_study_days");

  public static final Property<Integer> user_rank =
      new Property<Integer>(StatDetail.class, "user_rank");

  public static final Property<String> segment_rank =
      new Property<String>(StatDetail.class, "segment_rank");

  public static final Property<String> right_rate =
      new Property<String>(StatDetail.class, "right_rate");

  public static final Property<Integer> total_study_minutes =
      new Property<Integer>(StatDetail.class, "total_study_minutes");

  public static final Property<Integer> average_study_words =
      new Property<Integer>(StatDetail.class, "average_study_words");

  public static final Property<Integer> star_count =
      new Property<Integer>(StatDetail.class, "star_count");

  public static final Property<Integer> max_days =
      new Property<Integer>(StatDetail.class, "max_days");

  public static final Property<String> three_star_rate =
      new Property<String>(StatDetail.class, "three_star_rate");

  public static final Property<Integer> complete_book_count =
      new Property<Integer>(StatDetail.class, "complete_book_count");

  public static final Property<Integer> share_count =
      new Property<Integer>(StatDetail.class, "share_count");

  public static final Property<Integer> new_learnt_words_count =
      new Property<Integer>(StatDetail.class, "new_learnt_words_count");

  public static final Property<Integer> today_study =
      new Property<Integer>(StatDetail.class, "today_study");

  public static final Property<Integer> points =
      new Property<Integer>(StatDetail.class, "points");

  public static final Property<Integer> sybd =
      new Property<Integer>(StatDetail.class, "sybd");

  /**
   * Column order here is the same as in the CREATE, INSERT and UPDATE strings.
   * getAllColumnProperties returns this one shared array, so changing an element changes it for
   * every caller.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{user_id,master_words_count,average_study_minutes,total_study_days,user_rank,segment_rank,right_rate,total_study_minutes,average_study_words,star_count,max_days,three_star_rate,complete_book_count,share_count,new_learnt_words_count,today_study,points,sybd};

  /**
   * The database definition is handed to ModelAdapter, which ties this adapter to that database.
   */
  public StatDetail_Table(DatabaseDefinition databaseHolder) {
    super(databaseHolder);
  }

  @Override
  public final Class<StatDetail> getModelClass() {
    return StatDetail.class;
  }

  @Override
  public final String getTableName() {
    // The backtick quoting matches the quoting used in every SQL string below.
    return "`StatDetail`";
  }

  /**
   * SQLite placeholders count from 1, and `start` is the index just before the first one, so the
   * pre-increment puts user_id at start+1. With start 0, user_id lands on placeholder 1 and sybd
   * on 18, matching the 18 placeholders of getCompiledStatementQuery. Reordering any line here
   * without reordering the INSERT column list puts values in the wrong columns.
   */
  @Override
  public final void bindToInsertStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement statement, StatDetail model, int start) {
    // Text columns go through bindStringOrNull so a null field is stored as NULL, while integer
    // columns are bound with bindLong.
    statement.bindStringOrNull(++start, model.user_id);
    statement.bindLong(++start, model.master_words_count);
    statement.bindLong(++start, model.average_study_minutes);
    statement.bindLong(++start, model.total_study_days);
    statement.bindLong(++start, model.user_rank);
    statement.bindStringOrNull(++start, model.segment_rank);
    statement.bindStringOrNull(++start, model.right_rate);
    statement.bindLong(++start, model.total_study_minutes);
    statement.bindLong(++start, model.average_study_words);
    statement.bindLong(++start, model.star_count);
    statement.bindLong(++start, model.max_days);
    statement.bindStringOrNull(++start, model.three_star_rate);
    statement.bindLong(++start, model.complete_book_count);
    statement.bindLong(++start, model.share_count);
    statement.bindLong(++start, model.new_learnt_words_count);
    statement.bindLong(++start, model.today_study);
    statement.bindLong(++start, model.points);
    statement.bindLong(++start, model.sybd);
  }

  /**
   * Binds the 18 SET values in column order starting at placeholder 1, then one more value for the
   * WHERE clause, 19 in all, to match getUpdateStatementQuery.
   */
  @Override
  public final void bindToUpdateStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement statement, StatDetail model) {
    int start = 0;
    statement.bindStringOrNull(++start, model.user_id);
    statement.bindLong(++start, model.master_words_count);
    statement.bindLong(++start, model.average_study_minutes);
    statement.bindLong(++start, model.total_study_days);
    statement.bindLong(++start, model.user_rank);
    statement.bindStringOrNull(++start, model.segment_rank);
    statement.bindStringOrNull(++start, model.right_rate);
    statement.bindLong(++start, model.total_study_minutes);
    statement.bindLong(++start, model.average_study_words);
    statement.bindLong(++start, model.star_count);
    statement.bindLong(++start, model.max_days);
    statement.bindStringOrNull(++start, model.three_star_rate);
    statement.bindLong(++start, model.complete_book_count);
    statement.bindLong(++start, model.share_count);
    statement.bindLong(++start, model.new_learnt_words_count);
    statement.bindLong(++start, model.today_study);
    statement.bindLong(++start, model.points);
    statement.bindLong(++start, model.sybd);
    // Placeholder 19 fills `WHERE user_id=?`. Both the SET and WHERE positions take the model's
    // current user_id, so an update can only rewrite the row that already has that id and never
    // moves a row to a new key.
    statement.bindStringOrNull(++start, model.user_id);
  }

  /**
   * The delete statement has one placeholder, so only user_id is bound, at index 1.
   */
  @Override
  public final void bindToDeleteStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement statement, StatDetail model) {
    int start = 0;
    statement.bindStringOrNull(++start, model.user_id);
  }

  /**
   * This insert path uses ContentValues instead of a compiled statement. Keys carry the same
   * backticked column names as the SQL strings.
   */
  @Override
  public final void bindToInsertValues(ContentValues values, StatDetail model) {
    values.put("`user_id`", model.user_id);
    values.put("`master_words_count`", model.master_words_count);
    values.put("`average_study_minutes`", model.average_study_minutes);
    values.put("`total_study_days`", model.total_study_days);
    values.put("`user_rank`", model.user_rank);
    values.put("`segment_rank`", model.segment_rank);
    values.put("`right_rate`", model.right_rate);
    values.put("`total_study_minutes`", model.total_study_minutes);
    values.put("`average_study_words`", model.average_study_words);
    values.put("`star_count`", model.star_count);
    values.put("`max_days`", model.max_days);
    values.put("`three_star_rate`", model.three_star_rate);
    values.put("`complete_book_count`", model.complete_book_count);
    values.put("`share_count`", model.share_count);
    values.put("`new_learnt_words_count`", model.new_learnt_words_count);
    values.put("`today_study`", model.today_study);
    values.put("`points`", model.points);
    values.put("`sybd`", model.sybd);
  }

  /**
   * Counts rows that match the primary-key clause, that is, rows whose user_id equals the model's.
   */
  @Override
  public final boolean exists(StatDetail model, DatabaseWrapper wrapper) {
    return SQLite.selectCountOf().from(StatDetail.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  /**
   * Reads each column by name, not by position, so the cursor's column order does not matter.
   * DBFlow's OrDefault getters return null for text and 0 for integers when the column is missing
   * from the cursor or holds NULL.
   */
  @Override
  public final void loadFromCursor(FlowCursor cursor, StatDetail model) {
    model.user_id = cursor.getStringOrDefault("user_id");
    model.master_words_count = cursor.getIntOrDefault("master_words_count");
    model.average_study_minutes = cursor.getIntOrDefault("average_study_minutes");
    model.total_study_days = cursor.getIntOrDefault("total_study_days");
    model.user_rank = cursor.getIntOrDefault("user_rank");
    model.segment_rank = cursor.getStringOrDefault("segment_rank");
    model.right_rate = cursor.getStringOrDefault("right_rate");
    model.total_study_minutes = cursor.getIntOrDefault("total_study_minutes");
    model.average_study_words = cursor.getIntOrDefault("average_study_words");
    model.star_count = cursor.getIntOrDefault("star_count");
    model.max_days = cursor.getIntOrDefault("max_days");
    model.three_star_rate = cursor.getStringOrDefault("three_star_rate");
    model.complete_book_count = cursor.getIntOrDefault("complete_book_count");
    model.share_count = cursor.getIntOrDefault("share_count");
    model.new_learnt_words_count = cursor.getIntOrDefault("new_learnt_words_count");
    model.today_study = cursor.getIntOrDefault("today_study");
    model.points = cursor.getIntOrDefault("points");
    model.sybd = cursor.getIntOrDefault("sybd");
  }

  /**
   * Gives an empty StatDetail for loadFromCursor to fill.
   */
  @Override
  public final StatDetail newInstance() {
    return new StatDetail();
  }

  /**
   * Resolves a column name to its static Property, so callers can build queries from names that
   * are only known at run time.
   */
  @Override
  public final Property getProperty(String name) {
    // Adds backticks when they are missing, so both "points" and "`points`" become "`points`" and
    // hit the same case below.
    name = com.raizlabs.android.dbflow.sql.QueryBuilder.quoteIfNeeded(name);
    switch (name) {
      case "`user_id`": {
        return user_id;
      }
      case "`master_words_count`": {
        return master_words_count;
      }
      case "`average_study_minutes`": {
        return average_study_minutes;
      }
      case "`total_study_days`": {
        return total_study_days;
      }
      case "`user_rank`": {
        return user_rank;
      }
      case "`segment_rank`": {
        return segment_rank;
      }
      case "`right_rate`": {
        return right_rate;
      }
      case "`total_study_minutes`": {
        return total_study_minutes;
      }
      case "`average_study_words`": {
        return average_study_words;
      }
      case "`star_count`": {
        return star_count;
      }
      case "`max_days`": {
        return max_days;
      }
      case "`three_star_rate`": {
        return three_star_rate;
      }
      case "`complete_book_count`": {
        return complete_book_count;
      }
      case "`share_count`": {
        return share_count;
      }
      case "`new_learnt_words_count`": {
        return new_learnt_words_count;
      }
      case "`today_study`": {
        return today_study;
      }
      case "`points`": {
        return points;
      }
      case "`sybd`": {
        return sybd;
      }
      // Any name that is not one of the 18 columns of this table ends up here, including a column
      // that belongs to another table.
      default:
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  /**
   * IF NOT EXISTS lets this run on every database open without failing once the table exists.
   * user_id is the primary key and has no NOT NULL constraint.
   */
  @Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `StatDetail`(`user_id` TEXT, `master_words_count` INTEGER, `average_study_minutes` INTEGER, `total_study_days` INTEGER, `user_rank` INTEGER, `segment_rank` TEXT, `right_rate` TEXT, `total_study_minutes` INTEGER, `average_study_words` INTEGER, `star_count` INTEGER, `max_days` INTEGER, `three_star_rate` TEXT, `complete_book_count` INTEGER, `share_count` INTEGER, `new_learnt_words_count` INTEGER, `today_study` INTEGER, `points` INTEGER, `sybd` INTEGER, PRIMARY KEY(`user_id`))";
  }

  /**
   * A single equality on user_id, used by exists. It mirrors the WHERE clauses of the update and
   * delete strings.
   */
  @Override
  public final OperatorGroup getPrimaryConditionClause(StatDetail model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(user_id.eq(model.user_id));
    return clause;
  }

  /**
   * Its 18 placeholders are filled by bindToInsertStatement in this same column order.
   */
  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `StatDetail`(`user_id`,`master_words_count`,`average_study_minutes`,`total_study_days`,`user_rank`,`segment_rank`,`right_rate`,`total_study_minutes`,`average_study_words`,`star_count`,`max_days`,`three_star_rate`,`complete_book_count`,`share_count`,`new_learnt_words_count`,`today_study`,`points`,`sybd`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  /**
   * 18 SET placeholders followed by one WHERE placeholder; bindToUpdateStatement binds all 19 in
   * that order.
   */
  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `StatDetail` SET `user_id`=?,`master_words_count`=?,`average_study_minutes`=?,`total_study_days`=?,`user_rank`=?,`segment_rank`=?,`right_rate`=?,`total_study_minutes`=?,`average_study_words`=?,`star_count`=?,`max_days`=?,`three_star_rate`=?,`complete_book_count`=?,`share_count`=?,`new_learnt_words_count`=?,`today_study`=?,`points`=?,`sybd`=? WHERE `user_id`=?";
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  /**
   * Its single placeholder is filled by bindToDeleteStatement.
   */
  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `StatDetail` WHERE `user_id`=?";
  }
}
