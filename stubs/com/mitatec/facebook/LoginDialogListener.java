/*
 * Part of the stand-in for the Facebook sign-in and Graph client (see Facebook): ends the login
 * dialog by telling the auth listeners of SessionEvents.
 */
package com.mitatec.facebook;

public class LoginDialogListener {

    public void onComplete() {
        SessionEvents.onLoginSuccess();
    }

    public void onCancel() {
        SessionEvents.onLoginError("Login cancelled");
    }
}
