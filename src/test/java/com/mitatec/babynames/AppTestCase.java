package com.mitatec.babynames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mitatec.babynames.db.Condition;
import com.mitatec.babynames.db.DatabaseHelper;
import com.mitatec.babynames.db.NameDao;
import com.mitatec.babynames.ui.NamesList;
import com.mitatec.babynames.ui.Settings;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import standin.StandInServer;

/**
 * Runs AsyncTasks inline, as Robolectric's paused looper otherwise leaves them waiting, and starts
 * the screens the way the app does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    @Before
    public void runTasksInline() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** The stand-in server, on port 80 where stubs/hosts sends the app's fixed host names. */
    protected StandInServer server;

    protected void startServer() throws IOException {
        server = new StandInServer(80);
        server.start();
    }

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for work on other threads (the Facebook client answers on one). */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    protected static ActivityController<NamesList> startNamesList() {
        ActivityController<NamesList> controller = Robolectric.buildActivity(NamesList.class).setup();
        idle();
        return controller;
    }

    /** Comes back to the list, which reloads when a filter changed meanwhile. */
    protected static NamesList reload(ActivityController<NamesList> names) {
        idle();
        names.pause().resume();
        idle();
        return names.get();
    }

    protected static ActivityController<Settings> startSettings() {
        ActivityController<Settings> controller = Robolectric.buildActivity(Settings.class).setup();
        idle();
        return controller;
    }

    /** The text a Settings row shows. */
    protected static String rowContent(Activity settings, int row) {
        return ((TextView) settings.findViewById(row).findViewById(R.id.setting_content)).getText().toString();
    }

    /** Fills in and confirms the Facebook login form that is showing. */
    protected static void logInToFacebook(String firstName, String lastName, String email) {
        AlertDialog login = ShadowAlertDialog.getLatestAlertDialog();
        View form = login.getWindow().getDecorView();
        ((EditText) form.findViewWithTag("first_name")).setText(firstName);
        ((EditText) form.findViewWithTag("last_name")).setText(lastName);
        ((EditText) form.findViewWithTag("email")).setText(email);
        login.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * Plays the browser that Settings opened for the Twitter login: the account authorizes the
     * app, and the callback comes back to Settings.
     */
    protected static void authorizeTwitter(ActivityController<Settings> settings, String screenName)
            throws IOException {
        String authorize = shadowOf(settings.get()).getNextStartedActivity().getDataString();
        HttpURLConnection browser = (HttpURLConnection) new URL(authorize + "&screen_name=" + screenName)
                .openConnection();
        browser.setInstanceFollowRedirects(false);
        Intent callback = new Intent(Intent.ACTION_VIEW, Uri.parse(browser.getHeaderField("Location")))
                .addCategory(Intent.CATEGORY_BROWSABLE);
        // the manifest sends the callback to Settings, whose launch mode hands it to the open one
        ActivityInfo receiver = settings.get().getPackageManager().resolveActivity(callback, 0).activityInfo;
        assertEquals(Settings.class.getName(), receiver.name);
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, receiver.launchMode);
        settings.newIntent(callback);
        idle();
    }

    protected static ListView list(Activity activity) {
        return activity.findViewById(R.id.list);
    }

    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    protected static int flag(View view) {
        return shadowOf(((ImageView) view.findViewById(R.id.flag)).getDrawable()).getCreatedFromResId();
    }

    protected static boolean isFavorite(Context context, String name) {
        DatabaseHelper db = new DatabaseHelper(context).open();
        try {
            return new NameDao(db).findFirstWhere(new Condition().that("name").equalsTo(name)).isFavorite();
        } finally {
            db.close();
        }
    }

    /** The row at position, bound by the list's adapter. */
    protected static View row(Activity activity, int position) {
        ListView list = list(activity);
        return list.getAdapter().getView(position, null, list);
    }
}
