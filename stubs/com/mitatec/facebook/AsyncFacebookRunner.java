/*
 * Part of the stand-in for the Facebook sign-in and Graph client (see Facebook): answers the
 * requests the app makes from the session, each on a background thread. "me" answers the
 * profile typed at login; a POST to "me/feed" keeps the post and answers its id.
 */
package com.mitatec.facebook;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class AsyncFacebookRunner {

    private final Facebook mFacebook;

    public AsyncFacebookRunner(Facebook facebook) {
        mFacebook = facebook;
    }

    public void request(String graphPath, BaseRequestListener listener) {
        request(graphPath, new Bundle(), "GET", listener, null);
    }

    public void request(final String graphPath, final Bundle parameters, final String httpMethod,
            final BaseRequestListener listener, final Object state) {
        new Thread() {
            @Override
            public void run() {
                try {
                    listener.onComplete(answer(graphPath, parameters, httpMethod), state);
                } catch (FacebookError e) {
                    listener.onFacebookError(e, state);
                }
            }
        }.start();
    }

    public void logout(Context context, final BaseRequestListener listener) {
        new Thread() {
            @Override
            public void run() {
                mFacebook.logout();
                listener.onComplete("true", null);
            }
        }.start();
    }

    /**
     * Answers come from the session's own fields with no network call, unlike the Graph API, which
     * the Facebook client reaches over HTTPS. Only GET me and POST me/feed are answered; anything
     * else throws FacebookError.
     */
    private String answer(String graphPath, Bundle parameters, String httpMethod) throws FacebookError {
        if (!mFacebook.isSessionValid()) {
            throw new FacebookError("An active access token must be used");
        }
        try {
            if ("me".equals(graphPath) && "GET".equals(httpMethod)) {
                return new JSONObject()
                        .put("first_name", mFacebook.mFirstName)
                        .put("last_name", mFacebook.mLastName)
                        .put("email", mFacebook.mEmail)
                        .toString();
            }
            if ("me/feed".equals(graphPath) && "POST".equals(httpMethod)) {
                synchronized (mFacebook.mFeed) {
                    mFacebook.mFeed.add(parameters);
                    Log.i("Facebook", "posted: " + parameters.getString("message"));
                    return new JSONObject().put("id", mFacebook.mAccessToken + "_" + mFacebook.mFeed.size()).toString();
                }
            }
        } catch (JSONException e) {
            throw new FacebookError(e.getMessage());
        }
        throw new FacebookError("Unknown path " + httpMethod + " " + graphPath);
    }
}
