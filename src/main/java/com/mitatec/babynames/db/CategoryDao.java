/*
 * Maps Category beans to and from rows of the "Lists" table for the generic Dao, reading column 0
 * as the id and column 1 as the list name.
 */
package com.mitatec.babynames.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.mitatec.babynames.model.Category;

/**
 * DAO class for the Lists table.
 */
public class CategoryDao extends Dao<Category> {

    public CategoryDao(DatabaseHelper dbHelper) {
        super(dbHelper, "Lists");
    }

    @Override
    protected ContentValues getValuesFromBean(Category bean) {
        ContentValues values = new ContentValues();
        // The id is part of the values, so update also writes _id to every matching row.
        values.put("_id", bean.getId());
        values.put("list_name", bean.getName());
        return values;
    }

    @Override
    protected Category getBeanFromCursor(Cursor cursor) {
        Category list = new Category();
        list.setId(cursor.getLong(0));
        list.setName(cursor.getString(1));

        return list;
    }
}
