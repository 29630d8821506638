/*
 * Stand-in for the ad network SDK, which no registry serves: an ad network with nothing to serve.
 */
package com.inappertising.ads.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.inappertising.ads.ad.AdParameters;

/** An empty banner: a load never calls its listener back. It keeps the listener for a test to call. */
public class BannerView extends FrameLayout {
    private Listener listener;

    public interface Listener {
        void onAdLoaded();

        void onAdLoadFailed();
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdParameters parameters) {
    }

    public void setLoadingOnBackground(boolean loadingOnBackground) {
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void destroy() {
    }
}
