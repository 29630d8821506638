/*
 * Stand-in for the ad network SDK, which no registry serves: an ad network with nothing to serve.
 */
package com.inappertising.ads.tracking;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/** Logs the parameters it is given under the tag Track, instead of sending them. */
public class Track {
    private static final Track instance = new Track();

    public static Track a(Context context) {
        return instance;
    }

    public void a(Map<String, String> params) {
        Log.i("Track", String.valueOf(params));
    }
}
