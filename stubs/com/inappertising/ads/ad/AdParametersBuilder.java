/*
 * Stand-in for the ad network SDK, which no registry serves: an ad network with nothing to serve.
 */
package com.inappertising.ads.ad;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class AdParametersBuilder {
    private final Map<String, String> values = new HashMap<>();

    /** Fills the app's settings from its string resources app_key, aff_id, user_id and market. */
    public static AdParametersBuilder createTypicalBuilder(Context context) {
        return new AdParametersBuilder()
                .setAppKey(appString(context, "app_key"))
                .setAffId(appString(context, "aff_id"))
                .setPublisherId(appString(context, "user_id"))
                .setMarket(appString(context, "market"));
    }

    public static AdParametersBuilder createTypicalBuilder(Context context, String placementKey) {
        return createTypicalBuilder(context).setPlacementKey(placementKey);
    }

    private static String appString(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return id == 0 ? null : context.getString(id);
    }

    private AdParametersBuilder put(String key, String value) {
        values.put(key, value);
        return this;
    }

    public AdParametersBuilder setAppKey(String appKey) {
        return put("app", appKey);
    }

    public AdParametersBuilder setAffId(String affId) {
        return put("aff", affId);
    }

    public AdParametersBuilder setPlacementKey(String placementKey) {
        return put("placement", placementKey);
    }

    public AdParametersBuilder setPublisherId(String publisherId) {
        return put("pub", publisherId);
    }

    public AdParametersBuilder setMarket(String market) {
        return put("market", market);
    }

    public AdParametersBuilder setScaleToFit(boolean scaleToFit) {
        return put("scale_to_fit", String.valueOf(scaleToFit));
    }

    public AdParametersBuilder setSize(AdSize size) {
        return put("size", size.name());
    }

    public AdParameters build() {
        return new AdParameters(values);
    }
}
