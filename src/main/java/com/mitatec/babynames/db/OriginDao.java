/*
 * Maps rows of the Origins table to Origin beans and back for the generic Dao base; NameDao uses
 * it to look up each name's origin by id.
 */
package com.mitatec.babynames.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.mitatec.babynames.model.Origin;

/**
 * DAO class for the Origins table.
 */
public class OriginDao extends Dao<Origin> {

    /**
     * Columns are read by position (0 id, 1 origin).
     */
    public OriginDao(DatabaseHelper dbHelper) {
        super(dbHelper, "Origins");
    }

    @Override
    protected ContentValues getValuesFromBean(Origin bean) {
        ContentValues values = new ContentValues();
        values.put("_id", bean.getId());
        values.put("origin", bean.getOrigin());
        return values;
    }

    @Override
    protected Origin getBeanFromCursor(Cursor cursor) {
        Origin origin = new Origin();
        origin.setId(cursor.getLong(0));
        origin.setOrigin(cursor.getString(1));

        return origin;
    }
}
