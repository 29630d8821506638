/*
 * Turns a cross-promotion JSON object into CrossPromoOfferModel items by reading name, icon and
 * url from each element of its applications array. Entries whose url contains this app's own
 * package name are skipped.
 */
package medieval.sword.mcpe.utils;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import medieval.sword.mcpe.model.CrossPromoOfferModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonParser {
    private static final  String APPLICATIONS = "applications";
    private static final  String NAME = "name";
    private static final  String ICON = "icon";
    private static final  String URL = "url";

    public static List<CrossPromoOfferModel> parseLinkModel(JSONObject response, Context context) {
        List<CrossPromoOfferModel> mCrossPromoModelsList = new ArrayList<>();
        // A null response yields an empty list rather than null.
        if (response != null) {
            try {
                JSONArray applicationsArray = response.getJSONArray(APPLICATIONS);
                for (int i = 0; i < applicationsArray.length(); i++) {
                    JSONObject applicationObject = applicationsArray.getJSONObject(i);
                    String name = applicationObject.getString(NAME);
                    String icon = applicationObject.getString(ICON);
                    String url = applicationObject.getString(URL);
                    if (!url.contains(context.getPackageName())) {
                        mCrossPromoModelsList.add(new CrossPromoOfferModel(name, icon, url));
                    }
                }

            } catch (JSONException e) {
                // A missing field or wrong type ends the loop, but entries already added are kept;
                // for example, if the third entry has no url, the first two are returned.
                e.printStackTrace();
            }
        }
        return mCrossPromoModelsList;
    }
}
