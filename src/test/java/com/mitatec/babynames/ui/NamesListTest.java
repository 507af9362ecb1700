package com.mitatec.babynames.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.mitatec.babynames.AppTestCase;
import com.mitatec.babynames.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class NamesListTest extends AppTestCase {

    @Test
    public void firstStartCreatesTheDatabaseWelcomesAndListsTopNamesByName() {
        NamesList activity = startNamesList().get();

        AlertDialog welcome = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Welcome", shadowOf(welcome).getTitle().toString());

        ListView list = list(activity);
        assertEquals(42, list.getCount());
        assertEquals("Abigail", text(row(activity, 0), R.id.baby_name));
        assertEquals("(Female, Origin: Hebrew)", text(row(activity, 0), R.id.meta));
        assertEquals("Father's joy", text(row(activity, 0), R.id.meaning));
        assertEquals(R.drawable.flag_5, flag(row(activity, 0)));
        SectionIndexer indexer = (SectionIndexer) list.getAdapter();
        int olivia = indexer.getPositionForSection('O' - 'A');
        assertEquals("Olivia", text(row(activity, olivia), R.id.baby_name));
        // Latin has no flag of its own and borrows Italy's
        assertEquals(R.drawable.flag_7, flag(row(activity, olivia)));
    }

    static String text(android.view.View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static int flag(android.view.View row) {
        return shadowOf(((ImageView) row.findViewById(R.id.flag)).getDrawable()).getCreatedFromResId();
    }
}
