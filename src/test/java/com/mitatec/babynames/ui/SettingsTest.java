/*
 * Drives the Settings screen next to a running names list. Each setting row must show its new
 * value and must change what the list shows once that list is reloaded: origin, sorting,
 * categories, gender and favourites. It also links and unlinks Facebook and Twitter against the
 * test server, and saves a personal field through its text dialog. Rows are clicked by view id
 * through click(), which returns whichever dialog opened last.
 */
package com.mitatec.babynames.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ViewFlipper;

import com.mitatec.babynames.AppTestCase;
import com.mitatec.babynames.R;
import com.mitatec.babynames.prefs.PrefsManager;
import com.mitatec.facebook.Facebook;
import com.mitatec.facebook.SessionStore;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class SettingsTest extends AppTestCase {

    /**
     * The latest dialog is returned even when the click opens none, so callers whose rows toggle
     * directly ignore the result.
     */
    private static AlertDialog click(Settings settings, int row) {
        settings.findViewById(row).performClick();
        idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void originAndSortingChangeWhatTheListShows() {
        ActivityController<NamesList> names = startNamesList();
        Settings settings = startSettings().get();

        // Item 6 of the origin list is Irish; after a reload the list holds the 7 Irish names,
        // Aidan first.
        shadowOf(click(settings, R.id.country_filter)).clickOnItem(6);
        assertEquals("Irish", rowContent(settings, R.id.country_filter));
        NamesList list = reload(names);
        assertEquals(7, list(list).getCount());
        assertEquals("Aidan", text(row(list, 0), R.id.baby_name));

        // Item 1 of the sorting list is by rank.
        shadowOf(click(settings, R.id.sorting)).clickOnItem(1);
        assertEquals("By rank", rowContent(settings, R.id.sorting));
        // Under rank sorting, three unranked names come before Liam, who is at row 3.
        list = reload(names);
        // rank 0 first, then the ranked ones
        assertEquals("Liam", text(row(list, 3), R.id.baby_name));
    }

    @Test
    public void categoriesFilterTheListAndTheLastOneStaysTicked() {
        ActivityController<NamesList> names = startNamesList();
        Settings settings = startSettings().get();
        // While no category is unticked, the row reads All.
        assertEquals("All", rowContent(settings, R.id.category_filter));

        AlertDialog dialog = click(settings, R.id.category_filter);
        // sorted by name: Biblical, Classic, Nature, Royal; keep Classic and Royal
        shadowOf(dialog).clickOnItem(0);
        // Every category starts ticked, so both clicks untick, and the row then lists the two that
        // are left.
        shadowOf(dialog).clickOnItem(2);
        dialog.dismiss();
        idle();
        assertEquals("Classic, Royal", rowContent(settings, R.id.category_filter));
        // Elizabeth, in both, is listed once
        assertEquals(14, list(reload(names)).getCount());

        dialog = click(settings, R.id.category_filter);
        shadowOf(dialog).clickOnItem(1);
        // Unticking Classic leaves Royal alone, so the click on Royal is refused with a toast and
        // Royal stays ticked.
        shadowOf(dialog).clickOnItem(3);
        assertEquals("At least one category must stay selected.", ShadowToast.getTextOfLatestToast());
        dialog.dismiss();
        idle();
        assertEquals("Royal", rowContent(settings, R.id.category_filter));
        reload(names);

        // the dialog comes back as it was left; ticking the others again lifts the filter
        dialog = click(settings, R.id.category_filter);
        // Ticking the other three again ticks all four, which counts as no filter: the row reads
        // All and all 42 names come back.
        shadowOf(dialog).clickOnItem(0);
        shadowOf(dialog).clickOnItem(1);
        shadowOf(dialog).clickOnItem(2);
        dialog.dismiss();
        idle();
        assertEquals("All", rowContent(settings, R.id.category_filter));
        assertEquals(42, list(reload(names)).getCount());
    }

    @Test
    public void genderAndFavouritesFilterTheListButBothGendersCantBeOff() {
        ActivityController<NamesList> names = startNamesList();
        Settings settings = startSettings().get();

        // The gender rows toggle without a dialog; with boys off, 23 of the 42 names are left.
        click(settings, R.id.boy_filter);
        assertEquals("Disabled", rowContent(settings, R.id.boy_filter));
        assertEquals(23, list(reload(names)).getCount());

        // Turning girls off as well is refused with a toast, and the row keeps Enabled.
        click(settings, R.id.girl_filter);
        assertEquals("You can't turn off both boys and girls.", ShadowToast.getTextOfLatestToast());
        assertEquals("Enabled", rowContent(settings, R.id.girl_filter));

        // Nothing is favourited in this test, so favourites only empties the list and the flipper
        // shows the message.
        click(settings, R.id.favorites);
        NamesList list = reload(names);
        View empty = list.findViewById(R.id.list_empty_message);
        assertEquals(empty, ((ViewFlipper) list.findViewById(R.id.content)).getCurrentView());
        // with no search to clear, a tap on the message opens Settings
        empty.performClick();
        assertEquals(Settings.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void facebookLinkFillsThePersonalRowsAndSendsTheSignupThenUnlinks() throws Exception {
        startServer();
        Settings settings = startSettings().get();

        // The Facebook row opens the login form. The profile comes back from a request run on a
        // background thread, so waitFor polls until the row shows the e-mail.
        settings.findViewById(R.id.facebook).performClick();
        logInToFacebook("Ann", "Lee", "ann@example.com");
        waitFor(() -> rowContent(settings, R.id.facebook).equals("Connected as ann@example.com"));
        assertEquals("Ann", rowContent(settings, R.id.first_name));
        assertEquals("Lee", rowContent(settings, R.id.last_name));
        assertEquals("ann@example.com", rowContent(settings, R.id.email));
        // The signup goes out after the profile arrives, also off the main thread, with first and
        // last name taken from Facebook.
        waitFor(() -> PrefsManager.getInstance(settings).is("already_sent_to_contactology"));
        assertTrue(server.signups.get(0).contains("&email=ann%40example.com&lid=31&first_name=Ann&last_name=Lee&Zip="));

        // On a linked row the dialog's neutral button logs out, which finishes asynchronously. The
        // test therefore waits for the toast before checking that the row is empty and that
        // SessionStore.restore finds no saved session.
        click(settings, R.id.facebook).getButton(AlertDialog.BUTTON_NEUTRAL).performClick();

        idle();
        waitFor(() -> "Logged out of Facebook.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", rowContent(settings, R.id.facebook));
        assertFalse(SessionStore.restore(settings, new Facebook("")));
    }

    @Test
    public void twitterLinksThroughTheCallbackAndUnlinks() throws Exception {
        startServer();
        ActivityController<Settings> controller = startSettings();
        Settings settings = controller.get();

        // authorizeTwitter completes the sign-in through the callback after the click, and the row
        // then reads Connected as ann.
        click(settings, R.id.twitter);
        authorizeTwitter(controller, "ann");
        assertEquals("Connected as ann", rowContent(settings, R.id.twitter));

        // While the dialog of a linked row is open, the row shows the bare user name. The dialog's
        // neutral button unlinks, drops the oauth_token pref and empties the row.
        AlertDialog linked = click(settings, R.id.twitter);
        assertEquals("ann", rowContent(settings, R.id.twitter));
        linked.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        idle();
        assertEquals("Your Twitter account was unlinked.", ShadowToast.getTextOfLatestToast());
        assertEquals("", rowContent(settings, R.id.twitter));
        assertNull(PrefsManager.getInstance(settings).get("oauth_token"));
    }

    @Test
    public void personalFieldIsSavedThroughItsDialog() {
        Settings settings = startSettings().get();

        // The zip row's dialog holds one EditText; OK stores its text under the pref "zip" and
        // shows it in the row.
        AlertDialog dialog = click(settings, R.id.zip_code);
        ((EditText) shadowOf(dialog).getView()).setText("90210");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();

        assertEquals("90210", PrefsManager.getInstance(settings).get("zip"));
        assertEquals("90210", rowContent(settings, R.id.zip_code));
    }
}
