/*
 * Stand-in for the Pontiflex ad SDK's manager (see AdManagerFactory): only the members the app
 * calls.
 */
package com.pontiflex.mobile.webview.sdk;

public interface IAdManager {

    enum RegistrationMode {
        RegistrationAtLaunch
    }

    void setRegistrationRequired(boolean required);

    void setRegistrationMode(RegistrationMode mode);

    /**
     * @return the value the person typed in the registration form, or null.
     */
    String getRegistrationData(String key);
}
