// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow), which no registry here serves.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;

/** INSERT of one row from column = value operators. */
public class Insert<T> {
    private final Class<T> table;
    private Operator<?>[] values = new Operator<?>[0];
    private String conflict = "";

    Insert(Class<T> table) {
        this.table = table;
    }

    public Insert<T> columnValues(Operator<?>... values) {
        this.values = values;
        return this;
    }

    public Insert<T> orReplace() {
        conflict = " OR REPLACE";
        return this;
    }

    public void execute() {
        ModelAdapter<T> adapter = FlowManager.getModelAdapter(table);
        StringBuilder sql = new StringBuilder("INSERT").append(conflict).append(" INTO ")
                .append(adapter.getTableName()).append('(');
        for (int i = 0; i < values.length; i++) {
            sql.append(i == 0 ? "" : ",").append(values[i].column);
        }
        sql.append(") VALUES (");
        for (int i = 0; i < values.length; i++) {
            sql.append(i == 0 ? "?" : ",?");
        }
        DatabaseStatement statement = adapter.getDatabaseDefinition().getWritableDatabase()
                .compileStatement(sql.append(')').toString());
        try {
            for (int i = 0; i < values.length; i++) {
                // Each column is bound as a parameter from its operator's first value, or NULL
                // when it has none; DBFlow's Insert writes the values into the SQL text instead.
                statement.bindValue(i + 1, values[i].values.length > 0 ? values[i].values[0] : null);
            }
            statement.executeInsert();
        } finally {
            statement.close();
        }
    }
}
