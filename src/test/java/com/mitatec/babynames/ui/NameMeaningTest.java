/*
 * Drives the NameMeaning screen through Robolectric: opening a name by id or by name and gender,
 * browsing related names with a back history, toggling a favourite, sharing by e-mail, Facebook
 * and Twitter, and surviving recreation. Helpers build the activity from an intent, read the
 * related-name containers and send back-key pairs. Sharing tests link an account through Settings
 * and then resume the paused page. AsyncTasks run inline via AppTestCase, so their results show
 * after idle().
 */
package com.mitatec.babynames.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.mitatec.babynames.AppTestCase;
import com.mitatec.babynames.R;
import com.mitatec.babynames.prefs.PrefsManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class NameMeaningTest extends AppTestCase {

    private static ActivityController<NameMeaning> open(Intent intent) {
        // Setting the class lets an intent carrying only extras start NameMeaning; setup runs
        // create through resume, and idle drains posted work.
        intent.setClass(RuntimeEnvironment.getApplication(), NameMeaning.class);
        ActivityController<NameMeaning> controller = Robolectric.buildActivity(NameMeaning.class, intent).setup();
        idle();
        return controller;
    }

    private static ActivityController<NameMeaning> open(long id) {
        // Pages opened by id pass it under name_id; in these tests id 10 is Isabella.
        return open(new Intent().putExtra("name_id", id));
    }

    /** The names listed in a container of related names. */
    private static List<String> names(NameMeaning page, int container) {
        List<String> names = new ArrayList<String>();
        ViewGroup group = page.findViewById(container);
        // Children without a baby_name view are skipped, so the result lists only the name rows,
        // in order.
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i).findViewById(R.id.baby_name) != null) {
                names.add(text(group.getChildAt(i), R.id.baby_name));
            }
        }
        return names;
    }

    private static View related(NameMeaning page, int container, String name) {
        ViewGroup group = page.findViewById(container);
        // For example, Elizabeth at name index 1 is child 2; a missing name gives indexOf -1, so
        // index -2, and getChildAt returns null.
        int index = 2 * names(page, container).indexOf(name); // rows alternate with separators
        return group.getChildAt(index);
    }

    private static boolean back(NameMeaning page) {
        // Sends the down event and then the up event, as a real key press does; the result of the
        // up handler is returned, true meaning the page handled back.
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        return page.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void pageShowsANameWithItsRelatedNamesAndStepsBackThroughThem() {
        NameMeaning page = open(10).get();

        assertEquals("Isabella", text(page.getWindow().getDecorView(), R.id.title_text));
        assertEquals("Origin: Italian", text(page.getWindow().getDecorView(), R.id.origin));
        assertEquals(R.drawable.flag_7, flag(page.getWindow().getDecorView()));
        assertEquals("Pledged to God", text(page.getWindow().getDecorView(), R.id.meaning));
        assertEquals("Names starting with Isa", text(page.getWindow().getDecorView(), R.id.names_start_with_hdr));
        assertEquals(List.of("Isaac", "Isabel", "Isabelle", "Isadora"), names(page, R.id.names_start_with));
        assertEquals(List.of("Elisa", "Elizabeth", "Isabel", "Isabelle"), names(page, R.id.similar_names));

        // Each click records the shown name, so the two backs below return first to Elizabeth and
        // then to Isabella.
        related(page, R.id.similar_names, "Elizabeth").performClick();
        assertEquals("Elizabeth", text(page.getWindow().getDecorView(), R.id.title_text));
        // The similar list leaves out the name shown: Isabella now appears and Elizabeth does not.
        assertEquals(List.of("Elisa", "Isabel", "Isabella", "Isabelle"), names(page, R.id.similar_names));
        related(page, R.id.names_start_with, "Elisa").performClick();
        assertEquals("Elisa", text(page.getWindow().getDecorView(), R.id.title_text));

        assertTrue(back(page));
        assertEquals("Elizabeth", text(page.getWindow().getDecorView(), R.id.title_text));
        assertTrue(back(page));
        assertEquals("Isabella", text(page.getWindow().getDecorView(), R.id.title_text));

        // Home goes back to NamesList with exactly FLAG_ACTIVITY_CLEAR_TOP set and no other flag.
        page.findViewById(R.id.title_home_btn).performClick();
        Intent home = shadowOf(page).getNextStartedActivity();
        assertEquals(NamesList.class.getName(), home.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, home.getFlags());
    }

    @Test
    public void relatedListsAreCappedAtFiveAndHiddenWhenEmpty() {
        // Name 1 has no names starting like it, so that header is hidden; its similar names stop
        // at five, sorted by name.
        NameMeaning page = open(1).get();

        assertEquals(View.GONE, page.findViewById(R.id.names_start_with_hdr).getVisibility());
        assertEquals(List.of("Giovanni", "Hans", "Jane", "Jean", "Sean"), names(page, R.id.similar_names));
    }

    @Test
    public void favouriteBoxUpdatesTheNameAndTheListReloadsOnReturn() {
        ActivityController<NamesList> names = startNamesList();
        // The list is started first and left behind the page, so the reload on return can be
        // checked.
        NameMeaning page = open(10).get();

        ((CheckBox) page.findViewById(R.id.baby_list_item_add_favorite)).performClick();
        // isFavorite reads the Names row directly, so this shows the box wrote to the database and
        // not only to the view.
        assertTrue(isFavorite(page, "Isabella"));

        NamesList list = reload(names);
        int isabella = 0;
        // Row positions aren't fixed, so the loop scans bound rows until it finds Isabella; it
        // assumes she is listed.
        while (!"Isabella".equals(text(row(list, isabella), R.id.baby_name))) {
            isabella++;
        }
        assertTrue(((CheckBox) row(list, isabella).findViewById(R.id.baby_list_item_add_favorite)).isChecked());
    }

    @Test
    public void otherAppsOpenANameByNameAndGender() {
        // A lower-case "isabella" with gender 2 still opens Isabella.
        NameMeaning page = open(new Intent()
                .putExtra("com.mitatec.babynames.NAME", "isabella")
                .putExtra("com.mitatec.babynames.GENDER", 2)).get();
        assertEquals("Isabella", text(page.getWindow().getDecorView(), R.id.title_text));

        // finishing in onCreate, the page goes no further, as on Android
        page = Robolectric.buildActivity(NameMeaning.class, new Intent(page, NameMeaning.class)
                .putExtra("com.mitatec.babynames.NAME", "Isabella")).create().get();
        // Only create is run, since a page without a gender stops there with this toast.
        assertEquals("No name was given to show.", ShadowToast.getTextOfLatestToast());
        assertTrue(page.isFinishing());

        page = Robolectric.buildActivity(NameMeaning.class, new Intent(page, NameMeaning.class)
                .putExtra("com.mitatec.babynames.NAME", "Isabella")
                .putExtra("com.mitatec.babynames.GENDER", 1)).create().get();
        // With gender 1 Isabella isn't found; besides toasting and finishing, the page starts
        // NamesList.
        assertEquals("Couldn't find that name.", ShadowToast.getTextOfLatestToast());
        assertTrue(page.isFinishing());
        assertEquals(NamesList.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void shareByEmailSendsTheNameAndText() {
        NameMeaning page = open(10).get();

        page.findViewById(R.id.share_btn).performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Share via", shadowOf(picker).getTitle().toString());
        // Item 0 of the "Share via" picker is e-mail.
        shadowOf(picker).clickOnItem(0);

        Intent email = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, email.getAction());
        assertEquals("text/html", email.getType());
        assertEquals("Isabella", email.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(email.getCharSequenceExtra(Intent.EXTRA_TEXT).toString()
                .startsWith("I like the baby name Isabella, of Italian origin.\n"));
    }

    /**
     * Shares through a menu item while no account is linked: the page asks to link one and opens
     * Settings for it, leaving the page paused.
     */
    private static ActivityController<Settings> shareUnlinked(ActivityController<NameMeaning> page, int item,
            String title) {
        // In these tests item 0 is Facebook and item 1 is Twitter.
        shadowOf(page.get()).clickMenuItem(item);
        idle();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(title, shadowOf(ask).getTitle().toString());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // Pausing mirrors the page going behind Settings, so the later resume is what carries on
        // with the share.
        page.pause();
        ActivityController<Settings> settings = Robolectric.buildActivity(Settings.class,
                shadowOf(page.get()).getNextStartedActivity()).setup();
        idle();
        return settings;
    }

    @Test
    public void facebookShareAsksToLinkThenSharesOnReturn() throws Exception {
        // The app's fixed host names reach the local server started here on port 80.
        startServer();
        ActivityController<NameMeaning> page = open(10);

        Settings settings = shareUnlinked(page, 0, "Facebook account").get();
        logInToFacebook("Ann", "Lee", "ann@example.com");
        // The Facebook client answers on another thread, so waitFor polls until Settings finishes.
        waitFor(settings::isFinishing);

        page.resume();
        waitFor(() -> "Shared".equals(ShadowToast.getTextOfLatestToast()));
        // The progress indicator must be hidden again once the share completes.
        assertEquals(View.GONE, page.get().findViewById(R.id.title_refresh_progress).getVisibility());
    }

    @Test
    public void tweetAsksToLinkThenTweetsOnReturn() throws Exception {
        startServer();
        ActivityController<NameMeaning> page = open(10);

        ActivityController<Settings> settings = shareUnlinked(page, 1, "Twitter");
        // authorizeTwitter follows the authorize URL and delivers the callback to the open
        // Settings, which then finishes.
        authorizeTwitter(settings, "ann");
        assertTrue(settings.get().isFinishing());

        page.resume();
        idle();
        assertEquals("Your tweet was sent.", ShadowToast.getTextOfLatestToast());
        // The server records each status with its account's screen name, so this single entry is
        // one tweet from ann.
        assertEquals(List.of("ann: I like the baby name Isabella!"), server.statuses);
    }

    @Test
    public void tweetWithoutTheServerTellsOfNetworkTrouble() {
        PrefsManager prefs = PrefsManager.getInstance(RuntimeEnvironment.getApplication());
        // A saved token pair makes the account count as linked without any login; no server is
        // started, so the check fails on the network.
        prefs.set("oauth_token", "token");
        prefs.set("oauth_token_secret", "secret");

        shadowOf(open(10).get()).clickMenuItem(1);
        idle();
        assertEquals("Couldn't reach Twitter. Check your connection and try again.",
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rotationKeepsTheNamesSeen() {
        ActivityController<NameMeaning> controller = open(10);
        related(controller.get(), R.id.similar_names, "Elizabeth").performClick();

        // recreate destroys and rebuilds the activity, so the history of names seen has to come
        // back from saved state.
        controller.recreate();
        idle();
        NameMeaning page = controller.get();
        assertEquals("Elizabeth", text(page.getWindow().getDecorView(), R.id.title_text));
        assertTrue(back(page));
        assertEquals("Isabella", text(page.getWindow().getDecorView(), R.id.title_text));
    }
}
