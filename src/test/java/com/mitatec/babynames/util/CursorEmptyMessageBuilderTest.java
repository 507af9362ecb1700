/*
 * Checks the HTML message shown when the list is empty. The message is built from prefs and
 * NamesList.State, joining origin, categories, gender, favourites and search text with commas.
 */
package com.mitatec.babynames.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.mitatec.babynames.AppTestCase;
import com.mitatec.babynames.prefs.PrefsManager;
import com.mitatec.babynames.ui.NamesList;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class CursorEmptyMessageBuilderTest extends AppTestCase {

    @Test
    public void messageSumsUpOriginCategoriesGenderFavouritesAndSearch() {
        Context context = RuntimeEnvironment.getApplication();
        PrefsManager prefs = PrefsManager.getInstance(context);
        // Origin 6 reads as Irish. The categories come out as Biblical, Nature and Classic, not
        // sorted by name, and a search text makes the bold line offer to clear it.
        prefs.setLong("origin filter", 6);
        prefs.set("category filter", "1,3,4");
        prefs.setBoolean("favorites", true);
        NamesList.State state = new NamesList.State();
        state.currentGender = "F";
        state.currentNameFilter = "Ai";

        assertEquals("<b>No names match. Tap here to clear the search.</b><br/><i>Current settings: Irish"
                + " in the categories Biblical, Nature and Classic, girls only, favorites only,"
                + " names that start with \"Ai\"</i>", CursorEmptyMessageBuilder.getCursorEmptyMessage(context, state));

        // every category ticked is no category filter
        prefs.set("category filter", "1,2,3,4");
        // Without a search text the bold line offers to change the settings instead, and removing
        // the favorites pref drops that part.
        prefs.remove("favorites");
        state.currentNameFilter = null;
        state.currentGender = "M";
        assertEquals("<b>No names match. Tap here to change the settings.</b><br/><i>Current settings: Irish,"
                + " boys only</i>", CursorEmptyMessageBuilder.getCursorEmptyMessage(context, state));
    }
}
