/*
 * Posts one status to Twitter off the UI thread. onPreExecute shows a "tweeting" toast.
 * doInBackground builds a client from the saved account and sends the text. onPostExecute turns
 * the outcome into a success or error toast.
 */
package com.mitatec.babynames.twitter;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.mitatec.babynames.R;
import com.mitatec.babynames.util.ToastUtils;

import twitter4j.TwitterException;

/**
 * Tweets a text with the saved Twitter account in the background, and tells whether it worked.
 */
public class BaseAsyncTweet extends AsyncTask<Void, Void, Boolean> {

    private final Context mContext;
    private final String mText;

    public BaseAsyncTweet(Context context, String text) {
        mContext = context;
        mText = text;
    }

    @Override
    protected void onPreExecute() {
        ToastUtils.showCustomToast(mContext, R.string.tweeting, R.drawable.ic_dialog_twitter);
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        try {
            // With no saved account, getSavedAccount returns null and the client is built without
            // an access token.
            BaseAuthChecker.createTwitter(BaseAuthChecker.getSavedAccount(mContext)).updateStatus(mText);
            return true;
        } catch (TwitterException e) {
            Log.e("BaseAsyncTweet", "Couldn't tweet", e);
            // Only TwitterException is caught here; a false result leads to the error toast in
            // onPostExecute.
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean tweeted) {
        if (tweeted) {
            ToastUtils.showSuccessToast(mContext, R.string.success_tweet);
        } else {
            ToastUtils.showErrorToast(mContext, R.string.error_tweeting);
        }
    }
}
