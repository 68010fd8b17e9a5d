// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow), which no registry here serves.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;

import java.util.List;

/** One comparison on a column, e.g. `word_id`=? or `id` IN (?,?). Values are bound, never inlined. */
public class Operator<T> implements SQLOperator {
    final String column;
    final String operation;
    final Object[] values;

    Operator(String column, String operation, Object... values) {
        this.column = column;
        this.operation = operation;
        this.values = values;
    }

    /** Used by Property: the column's quoted name with the operation and its values. */
    public static <T> Operator<T> of(IProperty column,
                                     String operation, Object... values) {
        return new Operator<>(column.getQuery(), operation, values);
    }

    @Override
    public void appendConditionToQuery(StringBuilder sql, List<Object> args) {
        sql.append(column);
        if (operation.endsWith("IN")) {
            sql.append(' ').append(operation).append(" (");
            for (int i = 0; i < values.length; i++) {
                sql.append(i == 0 ? "?" : ",?");
                args.add(values[i]);
            }
            sql.append(')');
        } else if (values.length == 0) {
            sql.append(' ').append(operation);
        } else if (values[0] == null) {
            // A null value compares as the SQL keyword NULL, as in DBFlow.
            sql.append(operation).append("NULL");
        } else if (values[0] instanceof IProperty) {
            sql.append(operation).append(((IProperty) values[0]).getQuery());
        } else {
            sql.append(operation).append('?');
            args.add(values[0]);
        }
    }
}
