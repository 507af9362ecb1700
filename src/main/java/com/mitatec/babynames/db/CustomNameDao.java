/*
 * Maps CustomName beans to and from rows of the "CustomNames" table for the generic Dao. When
 * reading, columns 0 to 4 are taken as id, name, gender, meaning and favorite flag.
 */
package com.mitatec.babynames.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.mitatec.babynames.model.CustomName;

/**
 * DAO class for the CustomNames table.
 */
public class CustomNameDao extends Dao<CustomName> {

    public CustomNameDao(DatabaseHelper dbHelper) {
        super(dbHelper, "CustomNames");
    }

    @Override
    protected ContentValues getValuesFromBean(CustomName bean) {
        ContentValues values = new ContentValues();
        values.put("_id", bean.getId());
        values.put("name", bean.getName());
        values.put("gender", bean.getGender());
        values.put("meaning", bean.getMeaning());
        // The boolean is stored as 1 or 0, which getBeanFromCursor turns back into a boolean.
        values.put("is_favorite", bean.isFavorite());
        return values;
    }

    @Override
    protected CustomName getBeanFromCursor(Cursor cursor) {
        CustomName name = new CustomName();
        name.setId(cursor.getLong(0));
        name.setName(cursor.getString(1));
        name.setGender(cursor.getString(2));
        name.setMeaning(cursor.getString(3));
        // Any nonzero value counts as favorite, so 1 or 2 both give true.
        name.setFavorite(cursor.getInt(4) == 0 ? false : true);

        return name;
    }
}
