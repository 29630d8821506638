/*
 * Stand-in for the ad network SDK, which no registry serves: an ad network with nothing to serve.
 */
package com.inappertising.ads.tracking;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/** Logs each event with its parameters under the tag ModernTracker, instead of sending it. */
public class ModernTracker {
    public static final class TrackEvent {
        public static final String CONVERSION = "CONVERSION";
        public static final String IMPRESSION = "IMPRESSION";
        public static final String CLICK = "CLICK";
    }

    private static final ModernTracker instance = new ModernTracker();

    public static ModernTracker getInstance(Context context) {
        return instance;
    }

    public void sendEvent(String event, Map<String, String> params) {
        Log.i("ModernTracker", event + " " + params);
    }
}
