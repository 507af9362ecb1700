/*
 * Stand-in for the Airpush ad SDK, which can't be had here: no ads are shown, the constructor
 * does nothing.
 */
package com.airpush.android;

import android.content.Context;

public class Airpush {

    public Airpush(Context context, String appId, String apiKey) {
    }
}
