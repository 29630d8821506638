/*
 * Stand-in for the ad network SDK, which no registry serves: an ad network with nothing to serve.
 */
package com.inappertising.ads.utils;

import android.content.Context;
import android.util.Log;

import java.util.List;

/** Logs each beacon URL under the tag PixelLoader, instead of loading it. */
public class PixelLoader {
    public static void loadPixels(List<String> urls, Context context) {
        for (String url : urls) {
            Log.i("PixelLoader", url);
        }
    }
}
