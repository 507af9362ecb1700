package com.mitatec.babynames.db;

import android.database.DatabaseUtils;

/**
 * Builds the where clause, order, group-by and limit of a query by chaining, for example
 * new Condition().that("rank").greaterThan(0).and().that("name").like("Ann%").orderBy("name").asc().
 * Values are written into the clause, since Dao binds no arguments: numbers as they are, anything
 * else quoted and escaped.
 */
public class Condition {

    private final StringBuilder mWhere = new StringBuilder();
    private String mOrder;
    private String mGroupBy;
    private int mLimit;

    public Condition that(String column) {
        mWhere.append(column);
        return this;
    }

    public Condition that(String table, String column) {
        return that(table + "." + column);
    }

    public Condition equalsTo(Object value) {
        return compare(" = ", value);
    }

    /**
     * Joins the column before with another table's column, e.g. "Names._id = ListNames.name_id".
     */
    public Condition equalsTo(String table, String column) {
        mWhere.append(" = ").append(table).append('.').append(column);
        return this;
    }

    public Condition notEqualsTo(Object value) {
        return compare(" <> ", value);
    }

    public Condition greaterThan(Object value) {
        return compare(" > ", value);
    }

    public Condition like(String pattern) {
        return compare(" LIKE ", pattern);
    }

    public Condition in(String[] values) {
        mWhere.append(" IN (");
        for (int i = 0; i < values.length; i++) {
            if (i > 0) {
                mWhere.append(", ");
            }
            mWhere.append(toSql(values[i]));
        }
        mWhere.append(")");
        return this;
    }

    public Condition and() {
        mWhere.append(" AND ");
        return this;
    }

    public Condition limit(int limit) {
        mLimit = limit;
        return this;
    }

    public Condition orderBy(String column) {
        mOrder = column;
        return this;
    }

    public Condition asc() {
        mOrder += " ASC";
        return this;
    }

    public Condition groupBy(String table, String column) {
        mGroupBy = table + "." + column;
        return this;
    }

    private Condition compare(String operator, Object value) {
        mWhere.append(operator).append(toSql(value));
        return this;
    }

    private static String toSql(Object value) {
        if (value instanceof Number) {
            return value.toString();
        }
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    /**
     * @return the where clause, or null when nothing was added.
     */
    public String getWhere() {
        return mWhere.length() == 0 ? null : mWhere.toString();
    }

    public String getOrder() {
        return mOrder;
    }

    public String getGroupBy() {
        return mGroupBy;
    }

    public int getLimit() {
        return mLimit;
    }
}
