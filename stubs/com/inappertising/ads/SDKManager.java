/*
 * Stand-in for the ad network SDK, which no registry serves: an ad network with nothing to serve.
 */
package com.inappertising.ads;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.inappertising.ads.ad.AdParameters;
import com.inappertising.ads.ad.AdSize;
import com.inappertising.ads.appwall.utils.AppwallRewardListener;
import com.inappertising.ads.net.tasks.NativeAdOptTask;

import java.util.ArrayList;
import java.util.List;

public class SDKManager {
    private static final String PREFS = "inappertising_sdk";
    private static final String COUNT_RUNNING = "count_running";

    private static final List<AppwallRewardListener> rewardListeners = new ArrayList<>();
    private static Interstitial interstitial;
    private static Video video;

    /** Counts the app's starts: each call is one start, and the count so far is returned. */
    public static int getCountRunning(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        int count = prefs.getInt(COUNT_RUNNING, 0) + 1;
        prefs.edit().putInt(COUNT_RUNNING, count).apply();
        return count;
    }

    /** Nothing to load: the listener is never called back. */
    public static void loadNativeAds(Activity activity, NativeAdOptTask.NativeAdListener listener, AdSize size, boolean shifted) {
    }

    public static void addRewardListener(AppwallRewardListener listener) {
        rewardListeners.add(listener);
    }

    public static void removeRewardListener(AppwallRewardListener listener) {
        rewardListeners.remove(listener);
    }

    /** The app wall has no offers, so it grants nothing. */
    public static void showIncentAppWall(Context context, boolean b, String title, boolean b2, String currency, int rate) {
    }

    public static void createInterstitialAd(Activity activity, AdParameters parameters) {
        if (interstitial != null) {
            throw new IllegalStateException("An interstitial ad already exists");
        }
        interstitial = new Interstitial();
    }

    public static void setInterstitialListener(Interstitial.InterstitialListener listener) {
    }

    public static void preloadInterstitialAd() {
    }

    public static void showInterstitialAd() {
    }

    public static void destroyInterstitialAd() {
        interstitial = null;
    }

    public static void createVideoAd(Activity activity) {
        if (video != null) {
            throw new IllegalStateException("A video ad already exists");
        }
        video = new Video();
    }

    public static void setVideoListener(Video.VideoAdListener listener) {
    }

    public static void preloadVideoAd() {
    }

    public static void showVideoAd() {
    }

    public static void destroyVideoAd() {
        video = null;
    }
}
