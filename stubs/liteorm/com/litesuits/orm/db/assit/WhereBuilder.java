package com.litesuits.orm.db.assit;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for LiteOrm (not served): the WHERE part of a delete or query on the table of one
 * class. Conditions are written with '?' placeholders and their values kept apart, so values
 * always reach SQLite as bound parameters. Two conditions in a row without a connector are joined
 * with AND.
 */
public class WhereBuilder {
    private final Class<?> tableClass;
    private final StringBuilder where = new StringBuilder();
    private final List<Object> args = new ArrayList<>();
    /** True when the last thing appended is a condition (a connector may follow). */
    private boolean afterCondition;

    public WhereBuilder(Class<?> tableClass) {
        this.tableClass = tableClass;
    }

    /** column &lt; value */
    public WhereBuilder lessThan(String column, Object value) {
        return condition(column, "<", value);
    }

    // ---- used by QueryBuilder and LiteOrm ----

    WhereBuilder condition(String column, String operator, Object value) {
        if (afterCondition) {
            where.append(" AND ");
        }
        where.append('"').append(column).append("\" ").append(operator).append(" ?");
        args.add(value);
        afterCondition = true;
        return this;
    }

    WhereBuilder and() {
        if (afterCondition) {
            where.append(" AND ");
            afterCondition = false;
        }
        return this;
    }

    /** The class whose table the conditions apply to. */
    public Class<?> getTableClass() {
        return tableClass;
    }

    /** The WHERE clause without the keyword, or null when there is no condition. */
    public String createWhereClause() {
        String s = where.toString().trim();
        if (s.endsWith(" AND")) {
            s = s.substring(0, s.length() - 4).trim();
        }
        return s.isEmpty() ? null : s;
    }

    /** The bound values in placeholder order, as SQLite text (booleans as 1/0). */
    public String[] createWhereArgs() {
        String[] out = new String[args.size()];
        for (int i = 0; i < out.length; i++) {
            Object v = args.get(i);
            if (v instanceof Boolean) {
                out[i] = ((Boolean) v) ? "1" : "0";
            } else {
                out[i] = v == null ? null : String.valueOf(v);
            }
        }
        return out;
    }
}
