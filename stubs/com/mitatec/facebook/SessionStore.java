/*
 * Part of the stand-in for the Facebook sign-in and Graph client (see Facebook): keeps the
 * session in SharedPreferences.
 */
package com.mitatec.facebook;

import android.content.Context;
import android.content.SharedPreferences;

public class SessionStore {

    private static final String PREFS = "facebook-session";

    public static boolean save(Context context, Facebook session) {
        return prefs(context).edit()
                .putString("access_token", session.mAccessToken)
                .putString("first_name", session.mFirstName)
                .putString("last_name", session.mLastName)
                .putString("email", session.mEmail)
                .commit();
    }

    public static boolean restore(Context context, Facebook session) {
        SharedPreferences prefs = prefs(context);
        session.mAccessToken = prefs.getString("access_token", null);
        session.mFirstName = prefs.getString("first_name", null);
        session.mLastName = prefs.getString("last_name", null);
        session.mEmail = prefs.getString("email", null);
        return session.isSessionValid();
    }

    public static void clear(Context context) {
        prefs(context).edit().clear().commit();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
