/*
 * Stand-in for the ad network SDK, which no registry serves: an ad network with nothing to serve.
 */
package com.inappertising.ads;

public class Video {
    public interface VideoAdListener {
        void onAdLoaded();

        void onAdFailedToLoad(String error);

        void onClicked();

        void onDismiss();

        void onAdShowed();
    }
}
