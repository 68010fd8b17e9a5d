// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow), which no registry here serves.
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.NameAlias;
import com.raizlabs.android.dbflow.sql.language.Operator;

import java.util.Collection;

/** A typed column of a model's table; its methods make the operators of WHERE and SET clauses. */
public class Property<T> implements IProperty {
    final Class<?> table;
    final String name;
    private final String query;

    public Property(Class<?> table, String name) {
        this(table, name, QueryBuilder.quoteIfNeeded(name));
    }

    private Property(Class<?> table, String name, String query) {
        this.table = table;
        this.name = name;
        this.query = query;
    }

    @Override
    public String getQuery() {
        return query;
    }

    /** The column's name, as NameAlias.Q0() gives it unquoted. */
    public NameAlias b1() {
        return new NameAlias(name);
    }

    /**
     * This column plus another, e.g. `start` + `total`, to compare against. The sum is cast to
     * INTEGER so that a value bound as text compares as a number, as DBFlow's inlined one does.
     */
    public Property<T> j(IProperty other) {
        return new Property<>(table, name, "CAST(" + query + " + " + other.getQuery() + " AS INTEGER)");
    }

    public Operator<T> eq(T value) {
        return Operator.of(this, "=", value);
    }

    public Operator<T> notEq(T value) {
        return Operator.of(this, "!=", value);
    }

    /** IS NOT NULL */
    public Operator<T> u() {
        return Operator.of(this, "IS NOT NULL");
    }

    public Operator<T> greaterThan(T value) {
        return Operator.of(this, ">", value);
    }

    /** Greater than or equal to the value. */
    public Operator<T> M0(T value) {
        return Operator.of(this, ">=", value);
    }

    public Operator<T> lessThan(T value) {
        return Operator.of(this, "<", value);
    }

    public Operator<T> lessThanOrEq(T value) {
        return Operator.of(this, "<=", value);
    }

    /** Less than the other column. */
    public Operator<T> W(IProperty other) {
        return Operator.of(this, "<", other);
    }

    /** LIKE the pattern (with % and _). */
    public Operator<T> f0(String pattern) {
        return Operator.of(this, " LIKE ", pattern);
    }

    /** IN the values. */
    public Operator<T> q0(Collection<T> values) {
        return Operator.of(this, "IN", values == null ? new Object[0] : values.toArray());
    }

    /** NOT IN the values. */
    public Operator<T> K0(Collection<T> values) {
        return Operator.of(this, "NOT IN", values == null ? new Object[0] : values.toArray());
    }
}
