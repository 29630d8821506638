/*
 * Builds ad request parameters for four placements. Every builder reads the app key, affiliate id,
 * publisher id and market from string resources, so changing those resources changes all four.
 * They differ in placement key and, for the two banner formats, in size and scale-to-fit. Each
 * call builds a new object from the given Context.
 */
package medieval.sword.mcpe.utils;

import android.content.Context;

import com.inappertising.ads.ad.AdParameters;
import com.inappertising.ads.ad.AdParametersBuilder;
import com.inappertising.ads.ad.AdSize;

import medieval.sword.mcpe.R;

public class BannerUtils {


    /**
     * Smart banner under placement key r_game, scaled to fit.
     */
    public static AdParameters getAdParams(Context context) {
        AdParametersBuilder params = new AdParametersBuilder()
                .setAppKey(context.getString(R.string.app_key))
                .setAffId(context.getString(R.string.aff_id))
                .setPlacementKey("r_game")
                .setPublisherId(context.getString(R.string.user_id))
                .setMarket(context.getString(R.string.market))
                .setScaleToFit(true)
                .setSize(AdSize.SMART_BANNER);
        return params.build();
    }

    /**
     * Same fields as getAdParams, but with placement rr_game and a fixed 300 by 250 rectangle.
     */
    public static AdParameters getAdParams300(Context context) {
        AdParametersBuilder params300 = new AdParametersBuilder()
                .setAppKey(context.getString(R.string.app_key))
                .setAffId(context.getString(R.string.aff_id))
                .setPlacementKey("rr_game")
                .setPublisherId(context.getString(R.string.user_id))
                .setMarket(context.getString(R.string.market))
                .setScaleToFit(true)
                .setSize(AdSize.RECTANGLE_300x250);

        return params300.build();
    }


    /**
     * No size or scaling is set here, so the library's defaults apply; only the placement key
     * ir_game sets this apart from getVideoParams.
     */
    public static AdParameters getFSParams(Context context) {
        AdParametersBuilder params = new AdParametersBuilder()
                .setAppKey(context.getString(R.string.app_key))
                .setAffId(context.getString(R.string.aff_id))
                .setPlacementKey("ir_game")
                .setPublisherId(context.getString(R.string.user_id))
                .setMarket(context.getString(R.string.market));

        return params.build();
    }

    public static AdParameters getVideoParams(Context context) {
        AdParametersBuilder params = new AdParametersBuilder()
                .setAppKey(context.getString(R.string.app_key))
                .setAffId(context.getString(R.string.aff_id))
                .setPlacementKey("vr_game")
                .setPublisherId(context.getString(R.string.user_id))
                .setMarket(context.getString(R.string.market));

        return params.build();
    }

}
