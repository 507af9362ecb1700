/*
 * Drives the names list screen through Robolectric, starting from a fresh install. It covers the
 * welcome dialog, the sorted list with its letter sections, and the search box with its empty
 * message. It also covers favouriting from a row and from the long-press menu, surviving a
 * rotation, the prompts tied to launch counts, and sending a newsletter signup to the test server.
 * Each test starts the activity through AppTestCase helpers and reads rows by position. It calls
 * idle() between an action and its checks. Launch-dependent behaviour is set up beforehand by
 * writing the PrefsManager keys whose values change what the activity does.
 */
package com.mitatec.babynames.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.mitatec.babynames.AppTestCase;
import com.mitatec.babynames.R;
import com.mitatec.babynames.prefs.PrefsManager;
import com.pontiflex.mobile.webview.sdk.AdManagerFactory;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class NamesListTest extends AppTestCase {

    /**
     * With no prefs set, the first start shows the Welcome dialog and all 42 names sorted by name,
     * Abigail first. Each row carries the name, the gender and origin line, the meaning and an
     * origin flag.
     */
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
        // Sections are letters counted from A, so 'O' - 'A' = 14 is the section for O, and its
        // position is the row where the names starting with O begin.
        int olivia = indexer.getPositionForSection('O' - 'A');
        assertEquals("Olivia", text(row(activity, olivia), R.id.baby_name));
        // Latin has no flag of its own and borrows Italy's
        assertEquals(R.drawable.flag_7, flag(row(activity, olivia)));
    }

    @Test
    public void searchKeepsNamesStartingWithTheTextAndTheEmptyMessageClearsIt() {
        NamesList activity = startNamesList().get();
        EditText search = activity.findViewById(R.id.search_box);

        // The search keeps names that start with the text, so "isa" leaves 5 rows with Isaac
        // first.
        search.setText("isa");
        idle();
        assertEquals(5, list(activity).getCount());
        assertEquals("Isaac", text(row(activity, 0), R.id.baby_name));
        // The activity consumes Enter pressed in the search box and returns true.
        assertTrue(activity.onKey(search, KeyEvent.KEYCODE_ENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER)));

        // A text with an apostrophe matches no name, so the ViewFlipper shows the empty message
        // instead of the list, and the message quotes the search as typed.
        search.setText("O'B");
        idle();
        ViewFlipper content = activity.findViewById(R.id.content);
        TextView empty = activity.findViewById(R.id.list_empty_message);
        assertEquals(empty, content.getCurrentView());
        assertEquals("No names match. Tap here to clear the search.\n"
                + "Current settings: Top names, boys and girls, names that start with \"O'B\"",
                empty.getText().toString());

        // While a search is set, tapping the message clears the box, which flips back to the list
        // with all 42 names.
        empty.performClick();
        idle();
        assertEquals("", search.getText().toString());
        assertEquals(list(activity), content.getCurrentView());
        assertEquals(42, list(activity).getCount());
    }

    @Test
    public void favouritesFromTheRowBoxAndTheLongPressMenu() {
        NamesList activity = startNamesList().get();

        // The row's check box favourites the name at once and confirms with a toast.
        CheckBox box = row(activity, 0).findViewById(R.id.baby_list_item_add_favorite);
        box.performClick();
        assertEquals("Favorited 'Abigail'", ShadowToast.getTextOfLatestToast());
        assertTrue(isFavorite(activity, "Abigail"));

        ListView list = list(activity);
        // A long press on the second row opens a context menu shown as a dialog titled with the
        // name. Item 1 favourites it, after which the row's check box is redrawn as ticked.
        assertTrue(list.showContextMenuForChild(list.getChildAt(1)));
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Aidan", shadowOf(menu).getTitle().toString());
        shadowOf(menu).clickOnItem(1);
        idle();
        assertEquals("Favorited 'Aidan'", ShadowToast.getTextOfLatestToast());
        assertTrue(isFavorite(activity, "Aidan"));
        assertTrue(((CheckBox) row(activity, 1).findViewById(R.id.baby_list_item_add_favorite)).isChecked());

        // Item 0 of the same menu opens NameMeaning, passing the row's database id as the name_id
        // extra; Aidan's id is 31 in the test data.
        assertTrue(list.showContextMenuForChild(list.getChildAt(1)));
        menu = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(menu).clickOnItem(0);
        Intent meaning = shadowOf(activity).getNextStartedActivity();
        assertEquals(NameMeaning.class.getName(), meaning.getComponent().getClassName());
        assertEquals(31, meaning.getLongExtra("name_id", -1));
    }

    @Test
    public void rotationKeepsTheSearchAndTheList() {
        ActivityController<NamesList> controller = startNamesList();
        ((EditText) controller.get().findViewById(R.id.search_box)).setText("isa");
        idle();

        // recreate() rebuilds the activity as a rotation would. The search text must survive, so
        // the list is still narrowed to the 5 names for "isa".
        controller.recreate();
        idle();
        assertEquals(5, list(controller.get()).getCount());
        assertEquals("Isaac", text(row(controller.get(), 0), R.id.baby_name));
    }

    /**
     * The launch count lives in the pref "coNunter". Setting first_time_app_is_launched to false
     * skips the welcome, so this start is the second launch: it asks to link Facebook, and OK
     * opens an activity with configure_facebook set.
     */
    @Test
    public void launchPromptsOnTheSecondFifthAndEighthLaunch() throws Exception {
        startServer();
        PrefsManager prefs = PrefsManager.getInstance(RuntimeEnvironment.getApplication());
        prefs.setBoolean("first_time_app_is_launched", false);

        NamesList second = startNamesList().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Facebook account", shadowOf(dialog).getTitle().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(shadowOf(second).getNextStartedActivity().getBooleanExtra("configure_facebook", false));

        // A stored count of 4 makes the next start the fifth launch, which asks for a rating; OK
        // opens the market entry for the app's package.
        prefs.setLong("coNunter", 4);
        NamesList fifth = startNamesList().get();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Rate Baby Names", shadowOf(dialog).getTitle().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("market://details?id=com.mitatec.babynames", shadowOf(fifth).getNextStartedActivity().getDataString());

        // A count of 7 makes the eighth launch, which offers the newsletter. Of the two accounts,
        // the address sent is the com.google one, URL-encoded as ann%40gmail.com. Exactly one
        // signup reaches the server and the sent flag is stored.
        prefs.setLong("coNunter", 7);
        AccountManager accounts = AccountManager.get(RuntimeEnvironment.getApplication());
        shadowOf(accounts).addAccount(new Account("ann@gmail.com", "com.google"));
        shadowOf(accounts).addAccount(new Account("ann", "com.example"));
        startNamesList();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Baby name news", shadowOf(dialog).getTitle().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(1, server.signups.size());
        assertTrue(server.signups.get(0).contains("&email=ann%40gmail.com&"));
        assertTrue(prefs.is("already_sent_to_contactology"));
    }

    /**
     * Registration data set on the ad manager becomes the signup. With no server running, the
     * first launch leaves already_sent_to_contactology false. The launch after startServer() sends
     * the data with an empty last_name and Zip, then sets that flag and clears ask_for_facebook.
     */
    @Test
    public void registrationDataFromTheAdSdkIsSentAsASignupOnceTheServerAnswers() throws Exception {
        PrefsManager prefs = PrefsManager.getInstance(RuntimeEnvironment.getApplication());
        prefs.setBoolean("first_time_app_is_launched", false);
        prefs.setBoolean("ask_for_facebook", true);
        AdManagerFactory.StandInAdManager ads =
                (AdManagerFactory.StandInAdManager) AdManagerFactory.createInstance(RuntimeEnvironment.getApplication());
        ads.setRegistrationData("first_name", "Ann");
        ads.setRegistrationData("email", "ann@example.com");

        startNamesList();
        assertFalse(prefs.is("already_sent_to_contactology"));

        startServer();
        startNamesList();
        assertTrue(server.signups.get(0).contains("&email=ann%40example.com&lid=31&first_name=Ann&last_name=&Zip=&"));
        assertTrue(prefs.is("already_sent_to_contactology"));
        assertFalse(prefs.is("ask_for_facebook"));
    }
}
