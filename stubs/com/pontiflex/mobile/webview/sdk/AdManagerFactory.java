/*
 * Stand-in for the Pontiflex ad SDK, which can't be had here. It shows no ads and no
 * registration form, so no registration data is ever made: getRegistrationData answers null,
 * unless a test put data in itself through StandInAdManager.setRegistrationData.
 */
package com.pontiflex.mobile.webview.sdk;

import android.app.Application;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

public class AdManagerFactory {

    private static final Map<Application, StandInAdManager> MANAGERS =
            new WeakHashMap<Application, StandInAdManager>();

    /**
     * @return the one manager of the application.
     */
    public static synchronized IAdManager createInstance(Application application) {
        StandInAdManager manager = MANAGERS.get(application);
        if (manager == null) {
            manager = new StandInAdManager();
            MANAGERS.put(application, manager);
        }
        return manager;
    }

    public static class StandInAdManager implements IAdManager {

        private final Map<String, String> mRegistrationData = new HashMap<String, String>();

        /** No registration form is shown here, so when it would show changes nothing. */
        @Override
        public void setRegistrationRequired(boolean required) {
        }

        @Override
        public void setRegistrationMode(RegistrationMode mode) {
        }

        @Override
        public synchronized String getRegistrationData(String key) {
            return mRegistrationData.get(key);
        }

        /** For tests only: what a registration form would have collected. */
        public synchronized void setRegistrationData(String key, String value) {
            mRegistrationData.put(key, value);
        }
    }
}
