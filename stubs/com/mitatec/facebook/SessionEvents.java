/*
 * Part of the stand-in for the Facebook sign-in and Graph client (see Facebook): tells the auth
 * listeners how a login ended.
 */
package com.mitatec.facebook;

import java.util.ArrayList;
import java.util.List;

public class SessionEvents {

    private static final List<AuthListener> AUTH_LISTENERS = new ArrayList<AuthListener>();

    public interface AuthListener {
        void onAuthSucceed();

        void onAuthFail(String error);
    }

    public static synchronized void addAuthListener(AuthListener listener) {
        AUTH_LISTENERS.add(listener);
    }

    public static synchronized void removeAllAuthListeners() {
        AUTH_LISTENERS.clear();
    }

    static synchronized void onLoginSuccess() {
        for (AuthListener listener : AUTH_LISTENERS) {
            listener.onAuthSucceed();
        }
    }

    static synchronized void onLoginError(String error) {
        for (AuthListener listener : AUTH_LISTENERS) {
            listener.onAuthFail(error);
        }
    }
}
