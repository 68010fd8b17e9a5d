/*
 * Maps SeasonLevelTable objects to and from the SQLite table `SeasonLevelTable` for DBFlow's
 * ModelAdapter. The key is the level column, which is not autoincrement, so every insert binds all
 * nine columns, including the key the caller supplies. Reward lists are stored as JSON text: the
 * bind methods call the model's JSON getters, which serialise the lists, and loadFromCursor calls
 * the JSON setters, which parse them back. Update, delete and exists all find a row by level.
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

public final class SeasonLevelTable_Table extends ModelAdapter<SeasonLevelTable> {
    /**
     * Primary-key column; the WHERE clauses and getPrimaryConditionClause use only this column.
     */
    public static final Property<Integer> level = new Property<>(SeasonLevelTable.class, "level");

    public static final Property<Integer> need_experience = new Property<>(SeasonLevelTable.class, "need_experience");

    public static final Property<Integer> end_experience = new Property<>(SeasonLevelTable.class, "end_experience");

    public static final Property<String> free_imageurl = new Property<>(SeasonLevelTable.class, "free_imageurl");

    public static final Property<String> paid_imageurl = new Property<>(SeasonLevelTable.class, "paid_imageurl");

    public static final Property<Integer> free_claim = new Property<>(SeasonLevelTable.class, "free_claim");

    public static final Property<Integer> paid_claim = new Property<>(SeasonLevelTable.class, "paid_claim");

    /**
     * Text column that holds the serialised free_rewards list.
     */
    public static final Property<String> free_rewards_json = new Property<>(SeasonLevelTable.class, "free_rewards_json");

    public static final Property<String> paid_rewards_json = new Property<>(SeasonLevelTable.class, "paid_rewards_json");

    /**
     * Lists the columns in the same order as the creation and insert queries.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{level, need_experience, end_experience, free_imageurl, paid_imageurl, free_claim, paid_claim, free_rewards_json, paid_rewards_json};

    public SeasonLevelTable_Table(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final Property getProperty(String columnName) {
        // Quoting the name first lets both the plain and the backticked forms match the case
        // labels. Any unknown column name throws.
        columnName = QueryBuilder.quoteIfNeeded(columnName);
        switch (columnName) {
            case "`level`":
                return level;
            case "`need_experience`":
                return need_experience;
            case "`end_experience`":
                return end_experience;
            case "`free_imageurl`":
                return free_imageurl;
            case "`paid_imageurl`":
                return paid_imageurl;
            case "`free_claim`":
                return free_claim;
            case "`paid_claim`":
                return paid_claim;
            case "`free_rewards_json`":
                return free_rewards_json;
            case "`paid_rewards_json`":
                return paid_rewards_json;
            default:
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }

    @Override
    public final String getTableName() {
        return "`SeasonLevelTable`";
    }

    @Override
    public final String getUpdateStatementQuery() {
        // Positions 1 to 9 take the new values and position 10 is the level in the WHERE clause.
        // Both are bound from model.level, so an update cannot move a row to a different level.
        return "UPDATE `SeasonLevelTable` SET `level`=?,`need_experience`=?,`end_experience`=?,`free_imageurl`=?,`paid_imageurl`=?,`free_claim`=?,`paid_claim`=?,`free_rewards_json`=?,`paid_rewards_json`=? WHERE `level`=?";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `SeasonLevelTable` WHERE `level`=?";
    }

    @Override
    public final String getCreationQuery() {
        // The table-level PRIMARY KEY on level has no AUTOINCREMENT, so each model must already
        // carry its level before it is saved.
        return "CREATE TABLE IF NOT EXISTS `SeasonLevelTable`(`level` INTEGER, `need_experience` INTEGER, `end_experience` INTEGER, `free_imageurl` TEXT, `paid_imageurl` TEXT, `free_claim` INTEGER, `paid_claim` INTEGER, `free_rewards_json` TEXT, `paid_rewards_json` TEXT, PRIMARY KEY(`level`))";
    }

    @Override
    public final Class<SeasonLevelTable> getModelClass() {
        return SeasonLevelTable.class;
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, SeasonLevelTable model, int start) {
        // Positions are offsets from start, so with start 0 level goes to position 1 and
        // paid_rewards_json goes to position 9, matching the compiled insert query.
        statement.bindLong(start + 1, model.level);
        statement.bindLong(start + 2, model.need_experience);
        statement.bindLong(start + 3, model.end_experience);
        statement.bindStringOrNull(start + 4, model.free_imageurl);
        statement.bindStringOrNull(start + 5, model.paid_imageurl);
        statement.bindLong(start + 6, model.free_claim);
        statement.bindLong(start + 7, model.paid_claim);
        // The getter serialises the list if no JSON string is set yet, so a model that only has
        // its list filled still stores text. When both the string and the list are missing, the
        // getter returns that missing value and a null or empty value is bound.
        statement.bindStringOrNull(start + 8, model.getFree_rewards_json());
        statement.bindStringOrNull(start + 9, model.getPaid_rewards_json());
    }

    @Override
    public final void bindToInsertValues(ContentValues values, SeasonLevelTable model) {
        values.put("`level`", model.level);
        values.put("`need_experience`", model.need_experience);
        values.put("`end_experience`", model.end_experience);
        values.put("`free_imageurl`", model.free_imageurl);
        values.put("`paid_imageurl`", model.paid_imageurl);
        values.put("`free_claim`", model.free_claim);
        values.put("`paid_claim`", model.paid_claim);
        // Unlike RemindTable_Table, the key is included here, because the database does not
        // generate level.
        values.put("`free_rewards_json`", model.getFree_rewards_json());
        values.put("`paid_rewards_json`", model.getPaid_rewards_json());
    }

    @Override
    public final void bindToUpdateStatement(DatabaseStatement statement, SeasonLevelTable model) {
        statement.bindLong(1, model.level);
        statement.bindLong(2, model.need_experience);
        statement.bindLong(3, model.end_experience);
        statement.bindStringOrNull(4, model.free_imageurl);
        statement.bindStringOrNull(5, model.paid_imageurl);
        statement.bindLong(6, model.free_claim);
        statement.bindLong(7, model.paid_claim);
        statement.bindStringOrNull(8, model.getFree_rewards_json());
        statement.bindStringOrNull(9, model.getPaid_rewards_json());
        // Binds the WHERE level placeholder.
        statement.bindLong(10, model.level);
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement statement, SeasonLevelTable model) {
        statement.bindLong(1, model.level);
    }

    @Override
    public final void loadFromCursor(FlowCursor cursor, SeasonLevelTable model) {
        model.level = cursor.getIntOrDefault("level");
        model.need_experience = cursor.getIntOrDefault("need_experience");
        model.end_experience = cursor.getIntOrDefault("end_experience");
        model.free_imageurl = cursor.getStringOrDefault("free_imageurl");
        model.paid_imageurl = cursor.getStringOrDefault("paid_imageurl");
        model.free_claim = cursor.getIntOrDefault("free_claim");
        model.paid_claim = cursor.getIntOrDefault("paid_claim");
        // Passing the text through the setters also rebuilds free_rewards and paid_rewards from
        // it. Parse failures are caught inside the setters, so loading continues with whatever
        // list the model already had.
        model.setFree_rewards_json((cursor.getStringOrDefault("free_rewards_json")));
        model.setPaid_rewards_json((cursor.getStringOrDefault("paid_rewards_json")));
    }

    @Override
    public final boolean exists(SeasonLevelTable model, DatabaseWrapper wrapper) {
        // There is no guard on the key value, so level 0 is also looked up with a count query.
        return SQLite.selectCountOf().from(SeasonLevelTable.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(SeasonLevelTable model) {
        OperatorGroup clause = OperatorGroup.clause();
        // Matches on level alone, the table's single-column key.
        clause.and(level.eq(model.level));
        return clause;
    }

    @Override
    public final String getCompiledStatementQuery() {
        // Lists all nine columns, including the key, in the same order as the positions
        // bindToInsertStatement fills.
        return "INSERT INTO `SeasonLevelTable`(`level`,`need_experience`,`end_experience`,`free_imageurl`,`paid_imageurl`,`free_claim`,`paid_claim`,`free_rewards_json`,`paid_rewards_json`) VALUES (?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final SeasonLevelTable newInstance() {
        return new SeasonLevelTable();
    }

}
