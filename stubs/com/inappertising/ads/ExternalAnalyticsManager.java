/*
 * Stand-in for the ad network SDK, which no registry serves: an ad network with nothing to serve.
 */
package com.inappertising.ads;

import android.content.Context;

public class ExternalAnalyticsManager {
    public static void stopAllMetrics(Context context) {
    }
}
