/*
 * Stand-in for the ad network SDK, which no registry serves: an ad network with nothing to serve.
 */
package com.inappertising.ads.ad;

import java.util.HashMap;
import java.util.Map;

public class AdParameters {
    private final Map<String, String> values;

    AdParameters(Map<String, String> values) {
        this.values = new HashMap<>(values);
    }

    /** A copy of what the builder was given, which the caller may add to. */
    public Map<String, String> toMap() {
        return new HashMap<>(values);
    }
}
