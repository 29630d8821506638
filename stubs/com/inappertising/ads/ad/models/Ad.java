/*
 * Stand-in for the ad network SDK, which no registry serves: an ad network with nothing to serve.
 */
package com.inappertising.ads.ad.models;

import java.util.List;

/** One ad as delivered by the network: its network name and its registration keys. */
public class Ad {
    private final String name;
    private final List<String> keys;

    public Ad(String name, List<String> keys) {
        this.name = name;
        this.keys = keys;
    }

    public String getName() {
        return name;
    }

    public List<String> getKeys() {
        return keys;
    }
}
