/*
 * Part of the stand-in for the Facebook sign-in and Graph client (see Facebook): the listener of
 * a request, called on a background thread.
 */
package com.mitatec.facebook;

import android.util.Log;

public abstract class BaseRequestListener {

    public abstract void onComplete(String response, Object state);

    public void onFacebookError(FacebookError e, Object state) {
        Log.e("Facebook", e.getMessage());
    }
}
