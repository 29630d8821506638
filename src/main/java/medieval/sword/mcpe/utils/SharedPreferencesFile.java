/*
 * Wraps one private SharedPreferences file, named after the class, holding the coin count, saved
 * link JSON, ad height and last ad time. initSharedReferences must run before any getter or
 * setter, since they all use the static sPref and throw NullPointerException while it is null.
 * Later init calls keep the first instance. Setters use apply, which updates memory at once and
 * writes to disk in the background.
 */
package medieval.sword.mcpe.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesFile {
    private static final String APP_SHARED_PREFS = SharedPreferencesFile.class.getSimpleName();
    private static final String COINS_COUNT = "coins_count";
    private static final String IS_SECOND_FRAGMENT_UNLOCKED = "is_second_fragment_unlocked";
    private static final String IS_THIRD_FRAGMENT_UNLOCKED = "is_third_fragment_unlocked";
    private static final String IS_FOURTH_FRAGMENT_UNLOCKED = "is_fourth_fragment_unlocked";
    private static final String CREATED_LINK_JSON = "created_list_json";
    private static final String HEIGHT_300_250 = "HEIGHT_300_250";
    private static final String TIME_ADS_SHOWED = "time_ads_showed";


    private static SharedPreferences sPref;

    public static void initSharedReferences(Context context){
        if (sPref == null) {
            sPref = context.getSharedPreferences(APP_SHARED_PREFS, Context.MODE_PRIVATE);
        }
    }

    /**
     * Package-private, so only classes in this utils package read or write the ad time; it is 0
     * until first stored.
     */
    static long getAdsTime (){
        return sPref.getLong(TIME_ADS_SHOWED, 0);
    }

    static void setAdsTime(long adsTime){
        SharedPreferences.Editor ed = sPref.edit();
        ed.putLong(TIME_ADS_SHOWED,adsTime);
        ed.apply();
    }

    public static int getCoinsCount(){
        return sPref.getInt(COINS_COUNT, 0);
    }

    public static void setCoinsCount(int coinsCount){
        SharedPreferences.Editor ed = sPref.edit();
        ed.putInt(COINS_COUNT,coinsCount);
        ed.apply();
    }

    public static boolean isFourthFragmentUnlocked(){
        return sPref.getBoolean(IS_FOURTH_FRAGMENT_UNLOCKED, false);
    }

    public static String getSaveCreatedLinkJson(){
        // Returns "" when no link JSON has been saved.
        return sPref.getString(CREATED_LINK_JSON, "");
    }

    public static void setSaveCreatedLinksJson(String jSonLink){
        SharedPreferences.Editor ed = sPref.edit();
        ed.putString(CREATED_LINK_JSON,jSonLink);
        ed.apply();
    }

    public static int getAdsHeight (){
        // Defaults to 250 when no height has been stored.
        return sPref.getInt(HEIGHT_300_250, 250);
    }

    public static void setAdsHeight(int height){
        SharedPreferences.Editor ed = sPref.edit();
        ed.putInt(HEIGHT_300_250,height);
        ed.apply();
    }
}
