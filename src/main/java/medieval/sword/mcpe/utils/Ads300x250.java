/*
 * Builds a dialog with a RectangleView and a close button, then requests an ad with BannerUtils'
 * 300x250 parameters. The dialog is shown only from onAdLoaded, and that moment is saved as the
 * ads time. A call within an hour of the last shown ad returns before building anything, and a
 * failed load leaves the dialog unshown.
 */
package medieval.sword.mcpe.utils;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;

import com.inappertising.ads.views.BannerView;
import com.inappertising.ads.views.RectangleView;

import medieval.sword.mcpe.R;

/**
 * Shows a 300x250 ad in a dialog once it has loaded, at most once an hour.
 */
public class Ads300x250 {
    /**
     * One hour: 60 * 60 * 1000 = 3,600,000 ms.
     */
    private static final long MIN_INTERVAL_MS = 60 * 60 * 1000;

    public static void from(final Activity activity) {
        if (System.currentTimeMillis() - SharedPreferencesFile.getAdsTime() < MIN_INTERVAL_MS) {
            return;
        }
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_300x250);
        dialog.findViewById(R.id.button_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        RectangleView rectangleView = dialog.findViewById(R.id.rectangle_view);
        rectangleView.setListener(new BannerView.Listener() {
            @Override
            public void onAdLoaded() {
                dialog.show();
                // Saved when the ad actually shows rather than when requested, so a failed load
                // does not start the one-hour wait.
                SharedPreferencesFile.setAdsTime(System.currentTimeMillis());
            }

            @Override
            public void onAdLoadFailed() {
            }
        });
        rectangleView.loadAd(BannerUtils.getAdParams300(activity));
    }
}
