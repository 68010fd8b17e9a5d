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
 * Database mapping for ExerciseWordTable. wid is the only primary-key column, so it alone
 * identifies a row for update, delete and exists.
 */
public final class ExerciseWordTable_Table extends g_2<ExerciseWordTable> {
    public static final c_2<String> wid = new c_2<>(ExerciseWordTable.class, "wid");

    public static final c_2<String> name = new c_2<>(ExerciseWordTable.class, "name");

    public static final c_2<Integer> right = new c_2<>(ExerciseWordTable.class, "right");

    public static final c_2<Integer> error = new c_2<>(ExerciseWordTable.class, "error");

    public static final a_2[] ALL_COLUMN_PROPERTIES = new a_2[]{wid, name, right, error};

    public ExerciseWordTable_Table(b_2 databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final Class<ExerciseWordTable> getModelClass() {
        return ExerciseWordTable.class;
    }

    @Override
    public final String getTableName() {
        return "`ExerciseWordTable`";
    }

    @Override
    public final ExerciseWordTable newInstance() {
        return new ExerciseWordTable();
    }

    @Override
    public final c_2 getProperty(String columnName) {
        // The case labels use the back-quoted form, such as `wid`. Any name that does not match
        // one of them throws IllegalArgumentException.
        columnName = com.raizlabs.android.dbflow.sql.c_2.o1(columnName);
        switch (columnName) {
            case "`wid`": {
                return wid;
            }
            case "`name`": {
                return name;
            }
            case "`right`": {
                return right;
            }
            case "`error`": {
                return error;
            }
            default: {
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
            }
        }
    }

    @Override
    public final a_2[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    @Override
    public final void bindToInsertStatement(com.raizlabs.android.dbflow.structure.database.g_2 statement,
            ExerciseWordTable model, int start) {
        // Positions are offset by start so these four values can follow other bound values in one
        // statement. The order must match the column list in getCompiledStatementQuery.
        statement.o(start + 1, model.wid);
        statement.o(start + 2, model.name);
        statement.m(start + 3, model.right);
        statement.m(start + 4, model.error);
    }

    @Override
    public final void bindToInsertValues(ContentValues values, ExerciseWordTable model) {
        values.put("`wid`", model.wid);
        values.put("`name`", model.name);
        values.put("`right`", model.right);
        values.put("`error`", model.error);
    }

    @Override
    public final void bindToUpdateStatement(com.raizlabs.android.dbflow.structure.database.g_2 statement,
            ExerciseWordTable model) {
        // The first four slots fill the SET list of getUpdateStatementQuery. Slot 5 is the WHERE
        // wid. Both take the same model.wid, so an update can never change a row's key.
        statement.o(1, model.wid);
        statement.o(2, model.name);
        statement.m(3, model.right);
        statement.m(4, model.error);
        statement.o(5, model.wid);
    }

    @Override
    public final void bindToDeleteStatement(com.raizlabs.android.dbflow.structure.database.g_2 statement,
            ExerciseWordTable model) {
        statement.o(1, model.wid);
    }

    @Override
    public final void loadFromCursor(j_2 cursor, ExerciseWordTable model) {
        model.wid = cursor.U("wid");
        model.name = cursor.U("name");
        model.right = cursor.C("right");
        model.error = cursor.C("error");
    }

    @Override
    public final boolean exists(ExerciseWordTable model, i_2 wrapper) {
        return x_2.g()
                .w(ExerciseWordTable.class).h1(getPrimaryConditionClause(model)).D(wrapper);
    }

    @Override
    public final u_2 getPrimaryConditionClause(ExerciseWordTable model) {
        u_2 clause = u_2.o1();
        // Matches on wid only, the same key used by the update and delete queries.
        clause.l1(ExerciseWordTable_Table.wid.M(model.wid));
        return clause;
    }

    @Override
    public final String getCreationQuery() {
        // IF NOT EXISTS leaves an already-created table untouched, so editing this schema does not
        // change existing databases. Back-quoting lets names such as right be used as columns.
        return "CREATE TABLE IF NOT EXISTS `ExerciseWordTable`(`wid` TEXT, `name` TEXT, `right` INTEGER, `error` INTEGER, PRIMARY KEY(`wid`))";
    }

    @Override
    public final String getUpdateStatementQuery() {
        return "UPDATE `ExerciseWordTable` SET `wid`=?,`name`=?,`right`=?,`error`=? WHERE `wid`=?";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `ExerciseWordTable` WHERE `wid`=?";
    }

    @Override
    public final String getCompiledStatementQuery() {
        return "INSERT INTO `ExerciseWordTable`(`wid`,`name`,`right`,`error`) VALUES (?,?,?,?)";
    }
}
