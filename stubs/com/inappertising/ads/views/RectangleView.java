/*
 * Stand-in for the ad network SDK, which no registry serves: an ad network with nothing to serve.
 */
package com.inappertising.ads.views;

import android.content.Context;
import android.util.AttributeSet;

/** An empty 300x250 ad view, like BannerView. */
public class RectangleView extends BannerView {
    public RectangleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
