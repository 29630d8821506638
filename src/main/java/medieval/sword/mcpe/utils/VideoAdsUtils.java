/*
 * Sets up SDKManager video ads: preload creates the video ad, attaches a listener whose callbacks
 * all do nothing and starts loading. show plays the ad and immediately starts loading the next
 * one.
 */
package medieval.sword.mcpe.utils;

import android.app.Activity;

import com.inappertising.ads.SDKManager;
import com.inappertising.ads.Video;

public class VideoAdsUtils {
    public static void preload(Activity context){
        Video.VideoAdListener videoAdListener = new Video.VideoAdListener() {
            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdFailedToLoad(String error) {

            }

            @Override
            public void onClicked() {

            }

            @Override
            public void onDismiss() {

            }

            @Override
            public void onAdShowed() {

            }
        };

        // If creation throws, the existing video ad is destroyed and creation is retried once; a
        // second failure propagates to the caller.
        try {
            SDKManager.createVideoAd(context);
        } catch (Exception ex){
            SDKManager.destroyVideoAd();
            SDKManager.createVideoAd(context);
        }
        SDKManager.setVideoListener(videoAdListener);
        SDKManager.preloadVideoAd();
    }

    public static void show(){
        SDKManager.showVideoAd();
        // Preloading straight after showing readies an ad for the next call.
        SDKManager.preloadVideoAd();
    }
}
