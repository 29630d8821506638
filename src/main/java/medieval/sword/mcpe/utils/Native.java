/*
 * Keeps a process-wide cache of native ads loaded through SDKManager, with all state in static
 * fields shared by every caller. refresh appends to ads, adRegs and names together, so an index
 * into ads also picks the Ad used for reporting it. setActivity must be called first, because
 * loading, reporting and opening links all use the stored activity. get rotates currentPosition
 * through the cache, click reports and opens the entry at that position, and itVisible fires
 * beacons and an impression for a given index. positionsToShow and adsPositions compute list slots
 * for ads, each reusing one shared list.
 */
package medieval.sword.mcpe.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.inappertising.ads.SDKManager;
import com.inappertising.ads.ad.AdParameters;
import com.inappertising.ads.ad.AdParametersBuilder;
import com.inappertising.ads.ad.AdSize;
import com.inappertising.ads.ad.models.Ad;
import com.inappertising.ads.net.tasks.NativeAdOptTask;
import com.inappertising.ads.tracking.ModernTracker;
import com.inappertising.ads.tracking.Track;
import com.inappertising.ads.utils.PixelLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class Native {
    private static Activity activity;
    public static ArrayList<JSONObject> ads = new ArrayList<>();
    private static ArrayList<Ad> adRegs = new ArrayList<>();
    public static int currentPosition = 0;
    /**
     * 0 after a successful parse, -1 before any load and after a failed one; isInitialized tests
     * for 0.
     */
    public static int state = -1;
    private static boolean refreshInProgress = false;
    private static List<Integer> positionsToShow = new ArrayList<>();
    private static ArrayList<String> names = new ArrayList<>();
    private static List<Integer> adsPositionsList = new ArrayList<>();

    public static void refresh() {
        // A call made while a load is pending returns at once; the flag is cleared only in the
        // listener callbacks.
        if (Native.refreshInProgress) {
            return;
        }
        Native.refreshInProgress = true;

        SDKManager.loadNativeAds(activity, new NativeAdOptTask.NativeAdListener() {

            @Override
            public void onOptionLoaded(String response, Ad ad) {
                try {
                    JSONArray jsonArray = new JSONArray(response);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject obj = (JSONObject) jsonArray.get(i);
                        String name = obj.getString("title");
                        // names keeps titles across refreshes, so a title already cached is
                        // skipped, except that the first entry is always added while the cache is
                        // empty. Every object in one response gets the same Ad, so adRegs can hold
                        // one Ad several times.
                        if (!Native.names.contains(name) || Native.ads.size() == 0) {
                            Native.names.add(name);
                            Native.ads.add(obj);
                            Native.adRegs.add(ad);
                        }

                    }
                    // Set to 0 even when every title was a duplicate and nothing was added.
                    Native.state = 0;
                } catch (Throwable e) {
                    e.printStackTrace();
                    Native.state = -1;
                }
                Native.refreshInProgress = false;

            }

            @Override
            public void onOptionLoadFailed(String s) {
                Native.state = -1;
                Native.refreshInProgress = false;
            }
        },AdSize.DEFAULT, false);
    }

    public static int total() {
        return Native.ads == null ? 0 : Native.ads.size();
    }

    public static boolean isInitialized() {
        return Native.state == 0;
    }

    /**
     * The position advances before the read: with three ads and currentPosition 0, the call
     * returns ads[1]. With an empty cache it returns a new empty JSONObject.
     */
    public static JSONObject get() {
        advancePosition();
        return Native.ads == null || Native.ads.size() == 0 ? new JSONObject() : Native.ads.get(currentPosition);
    }

    /**
     * The result depends only on the ad count, capped at three slots: with positionsForNative 5
     * and three or more ads it is [10, 15, 19]. An empty cache falls to the default and also
     * yields three slots. The returned list is overwritten by the next call.
     */
    public static List<Integer> positionsToShow(int positionsForNative) {
        Native.positionsToShow.clear();
        switch (total()) {

            case 1:
                Native.positionsToShow.add(1 * 2 * positionsForNative);
                break;
            case 2:
                Native.positionsToShow.add(1 * 2 * positionsForNative);
                Native.positionsToShow.add(1 * 3 * positionsForNative);
                break;
            default:
                Native.positionsToShow.add(1 * 2 * positionsForNative);
                Native.positionsToShow.add(1 * 3 * positionsForNative);
                Native.positionsToShow.add(1 * 4 * positionsForNative - 1);
                break;
        }
        return Native.positionsToShow;
    }

    /**
     * One slot per cached ad, leaving room for the ads placed before it: with 4 and not shifted,
     * three ads give 5, 10, 15, and shifted gives 6, 11, 16.
     */
    public static List<Integer> adsPositions(int positionsForNative, boolean shifted) {
        Native.adsPositionsList.clear();
        for (int i = 0; i < Native.ads.size(); i++) {
            if (!shifted)
                Native.adsPositionsList.add((i + 1) * positionsForNative + i + 1);
            else
                Native.adsPositionsList.add((i + 1) * positionsForNative + i + 2);
        }
        return Native.adsPositionsList;
    }

    /**
     * Wraps to 0 at the end, and also when the cache is empty.
     */
    private static void advancePosition() {
        Native.currentPosition++;
        if (Native.currentPosition >= Native.ads.size())
            Native.currentPosition = 0;
    }

    public static int current() {
        return Native.currentPosition;
    }


    /**
     * Reports and opens the entry at currentPosition, which callers point at the ad they show. The
     * report and the browser launch are in separate try blocks, so a failure in one does not skip
     * the other.
     */
    public static void click() {
        try {
            forceSendClick(Native.adRegs.get(Native.currentPosition), AdParametersBuilder.createTypicalBuilder(Native.activity, "nr_game").build(), "native");
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        try {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(Native.ads.get(Native.currentPosition).getString("url")));
            browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Native.activity.getApplicationContext().startActivity(browserIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    /**
     * index must be valid for both ads and adRegs. The beacon URLs from the entry's "beacons"
     * array and the impression report are in separate try blocks, so a failure in the first does
     * not skip the second.
     */
    public static void itVisible(int index) {
        try {
            JSONArray jsonArray = ads.get(index).getJSONArray("beacons");
            List<String> list = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                list.add(jsonArray.getString(i));
            }
            PixelLoader.loadPixels(list, Native.activity);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        try {
            forceSendImpression(Native.adRegs.get(index), AdParametersBuilder.createTypicalBuilder(Native.activity, "nr_game").build(), "native");
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Sends the click through ModernTracker and then passes the same params to Track.
     */
    public static void forceSendClick(Ad ad, AdParameters adParameters, String requst_type) {
        Map<String, String> params = adParameters.toMap();
        addRegParams(params, ad, requst_type);
        ModernTracker.getInstance(Native.activity).sendEvent(ModernTracker.TrackEvent.CLICK, params);
        Track.a(Native.activity).a(params);
    }

    /**
     * Does nothing if either argument is null. Otherwise it adds the network name and request
     * type, then each ad key numbered from 1: two keys become reg1 and reg2.
     */
    public static void addRegParams(Map<String, String> params, Ad ad, String requst_type) {
        if (ad == null || params == null)
            return;
        params.put("network", ad.getName());
        params.put("request_type", requst_type);
        int i = 1;
        for (String key : ad.getKeys()) {
            params.put("reg" + i++, key);
        }
    }

    /**
     * Unlike forceSendClick, the impression goes only to ModernTracker.
     */
    public static void forceSendImpression(Ad ad, AdParameters adParameters, String requst_type) {
        Map<String, String> params = adParameters.toMap();
        addRegParams(params, ad, requst_type);
        ModernTracker.getInstance(Native.activity).sendEvent(ModernTracker.TrackEvent.IMPRESSION, params);
    }

    /**
     * Must run before refresh, click or itVisible, which all read this field.
     */
    public static void setActivity(Activity activity) {
        Native.activity = activity;
    }
}
