/*
 * Part of the stand-in for the Facebook sign-in and Graph client (see Facebook): an error
 * answered by a request.
 */
package com.mitatec.facebook;

public class FacebookError extends Exception {

    public FacebookError(String message) {
        super(message);
    }
}
