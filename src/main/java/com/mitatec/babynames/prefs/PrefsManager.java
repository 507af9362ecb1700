package com.mitatec.babynames.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Calendar;

/**
 * Reads and writes the application's default shared preferences.
 */
public class PrefsManager {

    private static PrefsManager sInstance;

    private final Context mContext;
    private final SharedPreferences mPrefs;

    private PrefsManager(Context context) {
        mContext = context;
        mPrefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * The instance for the given context's application; a new application gets a new instance.
     */
    public static synchronized PrefsManager getInstance(Context context) {
        Context application = context.getApplicationContext();
        if (sInstance == null || sInstance.mContext != application) {
            sInstance = new PrefsManager(application);
        }
        return sInstance;
    }

    public boolean is(String key) {
        return is(key, false);
    }

    public boolean is(String key, boolean def) {
        return mPrefs.getBoolean(key, def);
    }

    public String get(String key) {
        return get(key, null);
    }

    public String get(String key, String def) {
        return mPrefs.getString(key, def);
    }

    public long getLong(String key) {
        return getLong(key, 0);
    }

    public long getLong(String key, long def) {
        return mPrefs.getLong(key, def);
    }

    /**
     * @return the date stored under key as milliseconds, or null when there is none.
     */
    public Calendar getCalendar(String key) {
        if (!mPrefs.contains(key)) {
            return null;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(getLong(key));
        return calendar;
    }

    /**
     * Stores the value, or removes the key when the value is null.
     */
    public void set(String key, String value) {
        if (value == null) {
            remove(key);
        } else {
            mPrefs.edit().putString(key, value).commit();
        }
    }

    public void setBoolean(String key, boolean value) {
        mPrefs.edit().putBoolean(key, value).commit();
    }

    public void setLong(String key, long value) {
        mPrefs.edit().putLong(key, value).commit();
    }

    public void remove(String key) {
        mPrefs.edit().remove(key).commit();
    }
}
