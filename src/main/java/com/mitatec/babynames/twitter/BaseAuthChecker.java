package com.mitatec.babynames.twitter;

import android.content.Context;
import android.os.AsyncTask;

import com.mitatec.babynames.prefs.PrefsManager;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;

/**
 * Checks in the background whether the saved Twitter account can be used, and hands the result
 * to the callback on the UI thread.
 */
public class BaseAuthChecker extends AsyncTask<Void, Void, Integer> {

    /** The result codes handed to OnAuthCheckerResult. */
    public static final int VERIFIED = 0;
    public static final int NO_ACCOUNT = 1;
    public static final int NETWORK_PROBLEM = 2;
    public static final int OTHER_PROBLEM = 3;

    /** The application's consumer key and secret, the ones Settings signs the login with. */
    static final String CONSUMER_KEY = "YOUR_TWITTER_CONSUMER_KEY";
    static final String CONSUMER_SECRET = "YOUR_TWITTER_CONSUMER_SECRET";

    public interface OnAuthCheckerResult {
        /**
         * @param status VERIFIED, NO_ACCOUNT, NETWORK_PROBLEM or OTHER_PROBLEM
         * @param twitter the client for the saved account
         */
        void onAuthChecker(int status, Twitter twitter);
    }

    private final OnAuthCheckerResult mCallback;
    private final Twitter mTwitter;
    private final boolean mHasAccount;

    public BaseAuthChecker(Context context, OnAuthCheckerResult callback) {
        mCallback = callback;
        AccessToken account = getSavedAccount(context);
        mHasAccount = account != null;
        mTwitter = createTwitter(account);
    }

    /**
     * A client signed with the application's consumer, and with the account's token when given.
     */
    static Twitter createTwitter(AccessToken accessToken) {
        Twitter twitter = new TwitterFactory().getInstance();
        twitter.setOAuthConsumer(CONSUMER_KEY, CONSUMER_SECRET);
        if (accessToken != null) {
            twitter.setOAuthAccessToken(accessToken);
        }
        return twitter;
    }

    /**
     * The account saved by Settings when it was linked, or null.
     */
    static AccessToken getSavedAccount(Context context) {
        PrefsManager prefs = PrefsManager.getInstance(context);
        String token = prefs.get("oauth_token");
        String secret = prefs.get("oauth_token_secret");
        return token == null || secret == null ? null : new AccessToken(token, secret);
    }

    @Override
    protected Integer doInBackground(Void... params) {
        if (!mHasAccount) {
            return NO_ACCOUNT;
        }
        try {
            mTwitter.verifyCredentials();
            return VERIFIED;
        } catch (TwitterException e) {
            return e.isCausedByNetworkIssue() ? NETWORK_PROBLEM : OTHER_PROBLEM;
        }
    }

    @Override
    protected void onPostExecute(Integer status) {
        mCallback.onAuthChecker(status, mTwitter);
    }
}
