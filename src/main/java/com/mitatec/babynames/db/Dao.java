/*
 * Generic data-access base class: a subclass gives the table name and converts between its bean
 * and a row, while this class runs the queries on a writable database taken once at construction.
 * The list and single-row finders walk a cursor, turn each row into a bean with getBeanFromCursor,
 * and close the cursor. The getCursorFindAllWhere variants return open cursors that the caller
 * must close. A Condition supplies the where, order, limit and group-by text.
 */
package com.mitatec.babynames.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Abstract class to provide generic methods for DAOs like find and update.
 *
 * @param <T> type of the associated Bean of this Dao.
 */
public abstract class Dao<T> {

    private SQLiteDatabase db;
    private final DatabaseHelper mHelper;
    private final String mTable;
    protected Context mContext;

    public Dao(DatabaseHelper dbHelper, String table) {
        super();
        this.mHelper = dbHelper;
        // Opened once here and reused by every query this Dao runs.
        db = this.mHelper.getWritableDatabase();
        mTable = table;
        mContext = mHelper.getContext();
    }

    protected Context getContext() {
        return mContext;
    }

    /**
     * Creates T object from a row of the underlying cursor.
     */
    protected abstract T getBeanFromCursor(Cursor cursor);

    protected abstract ContentValues getValuesFromBean(T bean);

    public List<T> findAll() {
        List<T> list = new ArrayList<T>();

        // Null columns select all columns, so the indices used in getBeanFromCursor follow the
        // table's column order.
        Cursor cursor = db.query(mTable, null, null,
                null, null, null, null);
        if (cursor.moveToFirst()) {
            do {
                list.add(getBeanFromCursor(cursor));
            } while (cursor.moveToNext());
        }
        cursor.close();

        return list;
    }

    public T findFirstWhere(Condition condition) {
        // Limit "1" returns at most one row, and the method returns null when no row matches.
        Cursor cursor = db.query(mTable, null,
                condition.getWhere(), null,
                null, null, condition.getOrder(), "1");

        T object = null;
        if (cursor.moveToFirst()) {
            object = getBeanFromCursor(cursor);
            cursor.close();
        } else {
            cursor.close();
        }

        return object;
    }

    public List<T> findAllWhere(Condition condition) {
        Cursor cursor = getCursorFindAllWhere(condition);
        List<T> list = new ArrayList<T>();

        if (cursor.moveToFirst()) {
            do {
                T bean = getBeanFromCursor(cursor);
                list.add(bean);
            } while (cursor.moveToNext());
        }
       // The cursor is closed after conversion, and an empty result gives an empty list.
       cursor.close();

        return list;
    }

    public Cursor getCursorFindAllWhere(Condition condition) {
    	
        int l = condition.getLimit();
        // A limit of 0 or less means no limit: 20 gives "20", while 0 gives null.
        String limit = (l <= 0) ? null : String.valueOf(l);
        Cursor cursor = db.query(mTable, null, condition.getWhere(), null,
                null, null, condition.getOrder(), limit);

        return cursor;
    }

    public Cursor getCursorFindAllWhere(String[] otherTables, Condition condition) {
    	
        int l = condition.getLimit();
        String limit = (l <= 0) ? null : String.valueOf(l);
        Cursor cursor;

        if (otherTables == null) {
            cursor = db.query(mTable, null, condition.getWhere(), null,
                    null, null, condition.getOrder(), limit);
        } else {
            String dbTables = mTable;
            for (String otherTable : otherTables) {
                // For example, table "Lists" with others {"CustomNames"} gives "Lists,
                // CustomNames".
                dbTables += ", " + otherTable;
            }

            // Selects only this table's columns so rows still fit getBeanFromCursor, and always
            // emits WHERE, GROUP BY and ORDER BY with the condition's text inserted as-is.
            String sql = "SELECT " + mTable + ".*"
                    + " FROM " + dbTables
                    + " WHERE " + condition.getWhere()
                    + " GROUP BY " + condition.getGroupBy()
                    + " ORDER BY " + condition.getOrder()
                    + (limit == null ? "" : " LIMIT " + limit);
            cursor = db.rawQuery(sql, null);
        }

        return cursor;
    }

    public int update(T object, Condition condition) {
        ContentValues values = getValuesFromBean(object);

        // Writes every bean column to each row matching the condition and returns how many rows
        // changed.
        return db.update(mTable, values, condition.getWhere(), null);
    }

    public DatabaseHelper getDb() {
        // Returns the helper passed to the constructor, not the SQLiteDatabase.
        return mHelper;
    }
}
