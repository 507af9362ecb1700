/*
 * Reports the outcome of a Facebook wall post. Both completion and Facebook errors go through
 * finish, which posts to the activity's UI thread, runs the optional callback and then shows a
 * success or error toast.
 */
package com.mitatec.babynames.facebook;

import android.app.Activity;

import com.mitatec.babynames.R;
import com.mitatec.babynames.util.ToastUtils;
import com.mitatec.facebook.BaseRequestListener;
import com.mitatec.facebook.FacebookError;

/**
 * Listens to a post to the wall: on the UI thread it runs the callback, if any, and tells whether
 * the name was shared.
 */
public class SharerListener extends BaseRequestListener {

    private final Activity mActivity;
    private Runnable mCallback;

    public SharerListener(Activity activity) {
        mActivity = activity;
    }

    /**
     * Returns this so the callback can be chained onto construction; with no callback set, finish
     * only shows the toast.
     */
    public SharerListener setCallback(Runnable callback) {
        mCallback = callback;
        return this;
    }

    @Override
    public void onComplete(String response, Object state) {
        finish(R.string.shared, true);
    }

    @Override
    public void onFacebookError(FacebookError e, Object state) {
        // The base listener handles the error first, then the error toast is queued.
        super.onFacebookError(e, state);
        finish(R.string.error_sharing, false);
    }

    private void finish(final int messageId, final boolean success) {
        // The Facebook client answers on another thread, so the callback and toast are posted to
        // the UI thread; the callback always runs before the toast.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mCallback != null) {
                    mCallback.run();
                }
                if (success) {
                    ToastUtils.showSuccessToast(mActivity, messageId);
                } else {
                    ToastUtils.showErrorToast(mActivity, messageId);
                }
            }
        });
    }
}
