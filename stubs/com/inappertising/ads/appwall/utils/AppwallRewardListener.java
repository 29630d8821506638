/*
 * Stand-in for the ad network SDK, which no registry serves: an ad network with nothing to serve.
 */
package com.inappertising.ads.appwall.utils;

public interface AppwallRewardListener {
    void onInstallOffer(int coins);
}
