package com.mitatec.babynames.ui;

import android.app.Activity;
import android.util.Log;

/**
 * Base class of the app's activities: records the pages seen and the clicks made. No analytics
 * service is set up, so they go to the log.
 */
public class AnalyticsActivity extends Activity {

    private static final String TAG = "analytics";

    protected void track(String page) {
        Log.i(TAG, "page: " + page);
    }

    protected void trackClickEvent(String label) {
        Log.i(TAG, "click: " + label);
    }
}
