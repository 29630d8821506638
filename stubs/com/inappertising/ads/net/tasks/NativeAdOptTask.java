/*
 * Stand-in for the ad network SDK, which no registry serves: an ad network with nothing to serve.
 */
package com.inappertising.ads.net.tasks;

import com.inappertising.ads.ad.models.Ad;

public class NativeAdOptTask {
    public interface NativeAdListener {
        void onOptionLoaded(String response, Ad ad);

        void onOptionLoadFailed(String error);
    }
}
