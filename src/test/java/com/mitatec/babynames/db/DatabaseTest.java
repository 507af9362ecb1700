/*
 * Checks how Condition writes its SQL text, and how the database behaves when broken or when
 * queried through a join. Each test opens the app's own DatabaseHelper on the Robolectric
 * application.
 */
package com.mitatec.babynames.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.database.Cursor;

import com.mitatec.babynames.AppTestCase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class DatabaseTest extends AppTestCase {

    @Test
    public void conditionWritesJoinsListsAndQuotedValuesIntoTheClause() {
        // groupBy sets its own field, so calling it mid-chain adds nothing to the where text;
        // escaping doubles the quote in O'B.
        Condition condition = new Condition().that("rank").greaterThan(0)
                .and().that("name").like("O'B%")
                .and().that("ListNames", "_id").in(new String[] { "1", "4" }).groupBy("Names", "_id")
                .and().that("Names", "_id").equalsTo("ListNames", "name_id")
                .orderBy("name").asc().limit(5);

        assertEquals("rank > 0 AND name LIKE 'O''B%' AND ListNames._id IN ('1', '4')"
                + " AND Names._id = ListNames.name_id", condition.getWhere());
        assertEquals("Names._id", condition.getGroupBy());
        assertEquals("name ASC", condition.getOrder());
        assertEquals(5, condition.getLimit());
        // An empty builder gives null, not an empty string.
        assertNull(new Condition().getWhere());
    }

    @Test
    public void aBrokenDatabaseIsCreatedAgainOnStart() {
        DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication()).open();
        // Dropping a table leaves the database file in place; the test then expects NamesList to
        // come up listing all 42 names.
        db.getWritableDatabase().execSQL("DROP TABLE Names");
        db.close();

        assertEquals(42, list(startNamesList().get()).getCount());
    }

    @Test
    public void aJoinWithNoLimitReturnsEveryRow() {
        DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication()).open();
        Condition condition = new Condition().that("ListNames", "_id").in(new String[] { "3" })
                .and().that("Names", "_id").equalsTo("ListNames", "name_id")
                .groupBy("Names", "_id").orderBy("name").asc();

        // ListNames is joined as an extra table: the where clause ties its name_id to Names._id,
        // and GROUP BY keeps one row per name.
        Cursor cursor = new NameDao(db).getCursorFindAllWhere(new String[] { "ListNames" }, condition);
        // the eight Nature names, the LIMIT left out
        assertEquals(8, cursor.getCount());
        cursor.close();
        db.close();
    }
}
