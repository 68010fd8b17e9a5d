// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow), which no registry here serves.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;
import com.raizlabs.android.dbflow.structure.database.transaction.ITransaction;

import java.util.ArrayList;
import java.util.List;

/**
 * The statement that From, Set and Where build together, and what can be done with it. The SQL
 * gets '?' for each value; SELECTs bind them as text (the column's affinity converts them),
 * UPDATE and DELETE bind them by type.
 */
public abstract class BaseQuery<T> {
    static final int SELECT = 0, COUNT = 1, UPDATE = 2, DELETE = 3;

    /** State shared by the objects of one statement. */
    static final class State<T> {
        int kind;
        IProperty[] columns;
        Class<T> table;
        final List<SQLOperator> sets = new ArrayList<>();
        final OperatorGroup where = new OperatorGroup();
        final List<String> orderBy = new ArrayList<>();
        final List<String> groupBy = new ArrayList<>();
        int limit = -1;
        int offset = -1;
    }

    final State<T> state;

    BaseQuery(State<T> state) {
        this.state = state;
    }

    ModelAdapter<T> adapter() {
        return FlowManager.getModelAdapter(state.table);
    }

    DatabaseWrapper database() {
        return adapter().getDatabaseDefinition().getWritableDatabase();
    }

    /** The SQL of the statement; its values are added to args. */
    String toSql(List<Object> args, boolean count) {
        StringBuilder sql = new StringBuilder();
        String table = adapter().getTableName();
        if (state.kind == UPDATE) {
            sql.append("UPDATE ").append(table).append(" SET ");
            for (int i = 0; i < state.sets.size(); i++) {
                sql.append(i == 0 ? "" : ",");
                state.sets.get(i).appendConditionToQuery(sql, args);
            }
        } else if (state.kind == DELETE) {
            sql.append("DELETE FROM ").append(table);
        } else {
            sql.append("SELECT ");
            if (count || state.kind == COUNT) {
                sql.append("COUNT(*)");
            } else if (state.columns == null || state.columns.length == 0) {
                sql.append('*');
            } else {
                for (int i = 0; i < state.columns.length; i++) {
                    sql.append(i == 0 ? "" : ",").append(state.columns[i].getQuery());
                }
            }
            sql.append(" FROM ").append(table);
        }
        if (!state.where.isEmpty()) {
            sql.append(" WHERE ");
            state.where.appendItems(sql, args);
        }
        if (state.kind <= COUNT) {
            append(sql, " GROUP BY ", state.groupBy);
            if (!count) {
                append(sql, " ORDER BY ", state.orderBy);
            }
            if (state.limit >= 0) {
                sql.append(" LIMIT ").append(state.limit);
            }
            if (state.offset >= 0) {
                sql.append(state.limit >= 0 ? "" : " LIMIT -1").append(" OFFSET ").append(state.offset);
            }
        }
        return sql.toString();
    }

    private static void append(StringBuilder sql, String keyword, List<String> items) {
        for (int i = 0; i < items.size(); i++) {
            sql.append(i == 0 ? keyword : ",").append(items.get(i));
        }
    }

    private FlowCursor query(DatabaseWrapper wrapper, boolean count) {
        List<Object> args = new ArrayList<>();
        String sql = toSql(args, count);
        String[] values = new String[args.size()];
        for (int i = 0; i < values.length; i++) {
            Object value = args.get(i);
            values[i] = value instanceof Boolean ? ((Boolean) value ? "1" : "0") : String.valueOf(value);
        }
        return wrapper.rawQuery(sql, values);
    }

    public List<T> queryList() {
        ModelAdapter<T> adapter = adapter();
        List<T> list = new ArrayList<>();
        FlowCursor cursor = query(database(), false);
        try {
            while (cursor.moveToNext()) {
                T model = adapter.newInstance();
                adapter.loadFromCursor(cursor, model);
                list.add(model);
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /** The first row, or null when none matches. */
    public T querySingle() {
        // DBFlow's Where sets LIMIT 1 and leaves it set on the query, and it rejects a statement
        // that is not a SELECT. This stub does no such check and puts the earlier limit back
        // afterwards, so reusing the query after querySingle still returns every row.
        int limit = state.limit;
        state.limit = 1;
        try {
            List<T> list = queryList();
            return list.isEmpty() ? null : list.get(0);
        } finally {
            state.limit = limit;
        }
    }

    public long count() {
        return count(database());
    }

    long count(DatabaseWrapper wrapper) {
        FlowCursor cursor = query(wrapper, true);
        try {
            return cursor.moveToFirst() ? cursor.getLong(0) : 0;
        } finally {
            cursor.close();
        }
    }

    public boolean hasData(DatabaseWrapper wrapper) {
        return count(wrapper) > 0;
    }

    /** Runs an UPDATE or DELETE; a SELECT is run and its rows dropped. */
    public void execute() {
        execute(database());
    }

    void execute(DatabaseWrapper wrapper) {
        if (state.kind <= COUNT) {
            query(wrapper, false).close();
            return;
        }
        List<Object> args = new ArrayList<>();
        DatabaseStatement statement = wrapper.compileStatement(toSql(args, false));
        try {
            for (int i = 0; i < args.size(); i++) {
                statement.bindValue(i + 1, args.get(i));
            }
            statement.executeUpdateDelete();
        } finally {
            statement.close();
        }
    }

    /** The statement run later on the database's transaction queue. */
    public AsyncQuery async() {
        return new AsyncQuery(this);
    }

    /** Runs a statement later on the transaction queue. */
    public static final class AsyncQuery {
        private final BaseQuery<?> query;

        AsyncQuery(BaseQuery<?> query) {
            this.query = query;
        }

        public void execute() {
            query.adapter().getDatabaseDefinition().beginTransactionAsync(new ITransaction() {
                @Override
                public void execute(DatabaseWrapper wrapper) {
                    query.execute(wrapper);
                }
            }).build().execute();
        }
    }
}
