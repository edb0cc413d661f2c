package com.litesuits.orm.db.assit;

/**
 * Stand-in for LiteOrm (not served): a SELECT over the table of one class, built from equality
 * conditions joined with AND, e.g.
 * {@code new QueryBuilder<>(X.class).whereEquals("_id", a).whereAppendAnd().whereEquals("_userId", b)}.
 * Run it with {@code LiteOrm.query(builder)}.
 */
public class QueryBuilder<T> {
    private final Class<T> queryClass;
    private final WhereBuilder where;

    public QueryBuilder(Class<T> queryClass) {
        this.queryClass = queryClass;
        this.where = new WhereBuilder(queryClass);
    }

    /** column = value (the value is bound as a parameter). */
    public QueryBuilder<T> whereEquals(String column, Object value) {
        where.condition(column, "=", value);
        return this;
    }

    /** Joins the previous and the next condition with AND. */
    public QueryBuilder<T> whereAppendAnd() {
        where.and();
        return this;
    }

    // ---- used by LiteOrm ----

    public Class<T> getQueryClass() {
        return queryClass;
    }

    public WhereBuilder getWhereBuilder() {
        return where;
    }
}
