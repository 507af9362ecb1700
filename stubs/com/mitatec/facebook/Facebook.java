/*
 * Stand-in for the Facebook sign-in and Graph client, which can't be had here. The login dialog
 * is a plain form where the person types first name, last name and e-mail: OK starts a session
 * with that profile, Cancel fails the login. AsyncFacebookRunner answers requests from this
 * session. Only the members the app calls are here.
 */
package com.mitatec.facebook;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class Facebook {

    final String mAppId;
    String mAccessToken;
    String mFirstName;
    String mLastName;
    String mEmail;
    /** The posts made to the wall in this session. */
    final List<Bundle> mFeed = new ArrayList<Bundle>();

    public Facebook(String appId) {
        mAppId = appId;
    }

    public boolean isSessionValid() {
        return mAccessToken != null;
    }

    /**
     * The login form; its fields are tagged "first_name", "last_name" and "email".
     */
    public Dialog getAuthDialog(Activity activity, String[] permissions, final LoginDialogListener listener) {
        final LinearLayout form = new LinearLayout(activity);
        form.setOrientation(LinearLayout.VERTICAL);
        final EditText firstName = field(form, "first_name", "First name");
        final EditText lastName = field(form, "last_name", "Last name");
        final EditText email = field(form, "email", "E-mail");
        return new AlertDialog.Builder(activity)
                .setTitle("Log in to Facebook")
                .setView(form)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mFirstName = firstName.getText().toString();
                        mLastName = lastName.getText().toString();
                        mEmail = email.getText().toString();
                        mAccessToken = UUID.randomUUID().toString();
                        Log.i("Facebook", "session for " + mEmail + " in app " + mAppId);
                        listener.onComplete();
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onCancel();
                    }
                })
                .create();
    }

    private static EditText field(LinearLayout form, String tag, String hint) {
        EditText field = new EditText(form.getContext());
        field.setTag(tag);
        field.setHint(hint);
        field.setSingleLine();
        form.addView(field);
        return field;
    }

    void logout() {
        mAccessToken = null;
        mFirstName = null;
        mLastName = null;
        mEmail = null;
        mFeed.clear();
    }
}
