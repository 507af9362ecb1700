package com.mitatec.babynames.facebook;

/**
 * Facebook settings shared by the screens.
 */
public class FacebookConstants {

    /** Permissions asked for on login: the e-mail for the signup, and posting to the wall. */
    public static final String[] PERMISSIONS = new String[] { "email", "publish_stream" };
}
