package com.mitatec.babynames.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.mitatec.babynames.model.Name;

import java.util.ArrayList;
import java.util.List;

/**
 * DAO class for the Names table. Each name is read with its origin.
 */
public class NameDao extends Dao<Name> {

    private final OriginDao mOriginDao;

    /**
     * Columns are read by position: 0 id, 1 name, 2 gender, 3 meaning, 4 rank, 5 favorite flag,
     * 6 origin id.
     */
    public NameDao(DatabaseHelper dbHelper) {
        super(dbHelper, "Names");
        mOriginDao = new OriginDao(dbHelper);
    }

    @Override
    protected ContentValues getValuesFromBean(Name bean) {
        ContentValues values = new ContentValues();
        values.put("_id", bean.getId());
        values.put("name", bean.getName());
        values.put("gender", bean.getGender());
        values.put("meaning", bean.getMeaning());
        values.put("rank", bean.getRank());
        values.put("is_favorite", bean.isFavorite());
        values.put("origin_id", bean.getOrigin() == null ? null : bean.getOrigin().getId());
        return values;
    }

    @Override
    protected Name getBeanFromCursor(Cursor cursor) {
        Name name = new Name();
        name.setId(cursor.getLong(0));
        name.setName(cursor.getString(1));
        name.setGender(cursor.getString(2));
        name.setMeaning(cursor.getString(3));
        name.setRank(cursor.getInt(4));
        name.setFavorite(cursor.getInt(5) != 0);
        // A row without an origin id gets a null origin.
        if (!cursor.isNull(6)) {
            name.setOrigin(mOriginDao.findFirstWhere(
                    new Condition().that("_id").equalsTo(cursor.getLong(6))));
        }
        return name;
    }

    /**
     * The other names with the same meaning as the given one, sorted by name.
     */
    public List<Name> getSimilarNames(long nameId, int limit) {
        Cursor cursor = getDb().getWritableDatabase().rawQuery(
                "SELECT * FROM Names WHERE meaning = (SELECT meaning FROM Names WHERE _id = ?)"
                        + " AND _id <> ? ORDER BY name ASC LIMIT ?",
                new String[] { String.valueOf(nameId), String.valueOf(nameId), String.valueOf(limit) });
        List<Name> names = new ArrayList<Name>();
        while (cursor.moveToNext()) {
            names.add(getBeanFromCursor(cursor));
        }
        cursor.close();
        return names;
    }
}
