/*
 * Maps PlanTask objects to the PlanTask SQLite table for DBFlow, keyed by the pair user_id and id
 * rather than by a generated key. Ten model fields are persisted. isLock and desc have no Property
 * here, so they are neither written nor read. The bind methods fill placeholders in the order of
 * ALL_COLUMN_PROPERTIES, and the update and delete statements append the key pair at the end. For
 * that reason the SQL strings and the bind methods must be changed together.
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

public final class PlanTask_Table extends ModelAdapter<PlanTask> {
    public static final Property<String> user_id = new Property<String>(PlanTask.class, "user_id");
    public static final Property<Integer> id = new Property<Integer>(PlanTask.class, "id");
    public static final Property<String> name = new Property<String>(PlanTask.class, "name");
    public static final Property<Integer> goal = new Property<Integer>(PlanTask.class, "goal");
    public static final Property<Integer> progress = new Property<Integer>(PlanTask.class, "progress");
    public static final Property<Integer> reward = new Property<Integer>(PlanTask.class, "reward");
    public static final Property<Integer> jump = new Property<Integer>(PlanTask.class, "jump");
    public static final Property<String> date = new Property<String>(PlanTask.class, "date");
    public static final Property<String> goalList = new Property<String>(PlanTask.class, "goalList");
    public static final Property<String> progressList = new Property<String>(PlanTask.class, "progressList");
    /**
     * This order matches getCreationQuery and every bind method. Reordering one without the others
     * shifts values into the wrong columns.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{user_id, id, name, goal, progress, reward, jump, date, goalList, progressList};

    public PlanTask_Table(DatabaseDefinition database) {
        super(database);
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    @Override
    public final String getTableName() {
        return "`PlanTask`";
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(PlanTask model) {
        OperatorGroup clause = OperatorGroup.clause();
        // Both key parts are required, so two tasks with the same id but different user_id values
        // are separate rows.
        clause.and(user_id.eq(model.user_id));
        clause.and(id.eq(model.id));
        return clause;
    }

    @Override
    public final Property getProperty(String quoted) {
        // Accepts a column name with or without backticks. Any name outside these ten throws
        // IllegalArgumentException.
        quoted = com.raizlabs.android.dbflow.sql.QueryBuilder.quoteIfNeeded(quoted);
        switch (quoted) {
            case "`user_id`": {
                return user_id;
            }
            case "`id`": {
                return id;
            }
            case "`name`": {
                return name;
            }
            case "`goal`": {
                return goal;
            }
            case "`progress`": {
                return progress;
            }
            case "`reward`": {
                return reward;
            }
            case "`jump`": {
                return jump;
            }
            case "`date`": {
                return date;
            }
            case "`goalList`": {
                return goalList;
            }
            case "`progressList`": {
                return progressList;
            }
            default:
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }

    @Override
    public final String getCreationQuery() {
        // Because of the composite PRIMARY KEY, a second insert with an existing user_id and id
        // pair fails as a constraint violation.
        return "CREATE TABLE IF NOT EXISTS `PlanTask`(`user_id` TEXT, `id` INTEGER, `name` TEXT, `goal` INTEGER, `progress` INTEGER, `reward` INTEGER, `jump` INTEGER, `date` TEXT, `goalList` TEXT, `progressList` TEXT, PRIMARY KEY(`user_id`, `id`))";
    }

    @Override
    public final String getCompiledStatementQuery() {
        // Lists all ten columns, including id, because the caller supplies the key. With start 0,
        // bindToInsertStatement fills placeholders 1 to 10.
        return "INSERT INTO `PlanTask`(`user_id`,`id`,`name`,`goal`,`progress`,`reward`,`jump`,`date`,`goalList`,`progressList`) VALUES (?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getUpdateStatementQuery() {
        // Has twelve placeholders: ten SET values followed by the user_id and id of the WHERE
        // clause.
        return "UPDATE `PlanTask` SET `user_id`=?,`id`=?,`name`=?,`goal`=?,`progress`=?,`reward`=?,`jump`=?,`date`=?,`goalList`=?,`progressList`=? WHERE `user_id`=? AND `id`=?";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `PlanTask` WHERE `user_id`=? AND `id`=?";
    }

    @Override
    public final boolean exists(PlanTask model, DatabaseWrapper wrapper) {
        // There is no id > 0 shortcut, so this always runs a count query on the key pair, and id 0
        // is a valid key.
        return SQLite.selectCountOf().from(PlanTask.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
    }

    @Override
    public final void bindToInsertStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement statement, PlanTask model, int start) {
        statement.bindStringOrNull(start + 1, model.user_id);
        // Int fields are widened to long for binding. With start 0, user_id is placeholder 1 and
        // progressList is placeholder 10.
        statement.bindLong(start + 2, model.id);
        statement.bindStringOrNull(start + 3, model.name);
        statement.bindLong(start + 4, model.goal);
        statement.bindLong(start + 5, model.progress);
        statement.bindLong(start + 6, model.reward);
        statement.bindLong(start + 7, model.jump);
        statement.bindStringOrNull(start + 8, model.date);
        statement.bindStringOrNull(start + 9, model.goalList);
        statement.bindStringOrNull(start + 10, model.progressList);
    }

    @Override
    public final void bindToUpdateStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement statement, PlanTask model) {
        statement.bindStringOrNull(1, model.user_id);
        statement.bindLong(2, model.id);
        statement.bindStringOrNull(3, model.name);
        statement.bindLong(4, model.goal);
        statement.bindLong(5, model.progress);
        statement.bindLong(6, model.reward);
        statement.bindLong(7, model.jump);
        statement.bindStringOrNull(8, model.date);
        statement.bindStringOrNull(9, model.goalList);
        statement.bindStringOrNull(10, model.progressList);
        // The WHERE pair comes from the same fields as the SET values. An update therefore reaches
        // only the row already holding the model's current user_id and id; changing either field
        // first makes it target a different key.
        statement.bindStringOrNull(11, model.user_id);
        statement.bindLong(12, model.id);
    }

    @Override
    public final void bindToDeleteStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement statement, PlanTask model) {
        statement.bindStringOrNull(1, model.user_id);
        statement.bindLong(2, model.id);
    }

    @Override
    public final void bindToInsertValues(ContentValues values, PlanTask model) {
        values.put("`user_id`", model.user_id);
        // All ten columns, key included, go into the values, since the database generates none of
        // them.
        values.put("`id`", model.id);
        values.put("`name`", model.name);
        values.put("`goal`", model.goal);
        values.put("`progress`", model.progress);
        values.put("`reward`", model.reward);
        values.put("`jump`", model.jump);
        values.put("`date`", model.date);
        values.put("`goalList`", model.goalList);
        values.put("`progressList`", model.progressList);
    }

    @Override
    public final void loadFromCursor(FlowCursor cursor, PlanTask model) {
        model.user_id = cursor.getStringOrDefault("user_id");
        // Absent or null columns fall back to defaults, so ints become 0 and strings null. isLock
        // and desc keep whatever the model already held.
        model.id = cursor.getIntOrDefault("id");
        model.name = cursor.getStringOrDefault("name");
        model.goal = cursor.getIntOrDefault("goal");
        model.progress = cursor.getIntOrDefault("progress");
        model.reward = cursor.getIntOrDefault("reward");
        model.jump = cursor.getIntOrDefault("jump");
        model.date = cursor.getStringOrDefault("date");
        model.goalList = cursor.getStringOrDefault("goalList");
        model.progressList = cursor.getStringOrDefault("progressList");
    }

    @Override
    public final Class<PlanTask> getModelClass() {
        return PlanTask.class;
    }

    @Override
    public final PlanTask newInstance() {
        return new PlanTask();
    }
}
