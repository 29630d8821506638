/*
 * Keeps an in-memory list of strings that is loaded from, and saved to, a JSON array string in
 * SharedPreferencesFile. Only initMapCreatedLink and addArrayCreatedLink create the list, so one
 * of them must run before clearArrayCreatedLink. saveCreatedLink writes the whole list back as one
 * array.
 */
package medieval.sword.mcpe.utils;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class CreateLinkUtils {

    private static List<String> arrayCreatedLink;

    public static void initMapCreatedLink() {
        if (arrayCreatedLink == null) {
            arrayCreatedLink = new ArrayList<>();
        }
        // Clearing first makes each call a full reload rather than an append.
        arrayCreatedLink.clear();

        String jsonStr = SharedPreferencesFile.getSaveCreatedLinkJson();

        // An empty or missing stored string leaves the list empty.
        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                JSONArray jArray = new JSONArray(jsonStr);
                int keys = jArray.length();
                for (int i = 0; i < keys; i++) {
                    String value;
                    try {
                        value = jArray.getString(i);
                    } catch (JSONException e) {
                        // An unreadable element becomes an empty string, so later elements keep
                        // their positions; a malformed array string throws before anything is
                        // added.
                        value = "";
                    }
                    arrayCreatedLink.add(value);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    public static void clearArrayCreatedLink() {
        arrayCreatedLink.clear();
    }

    public static List getArrayCreatedLink() {
        return arrayCreatedLink;
    }

    public static void addArrayCreatedLink(String name) {
        if (arrayCreatedLink == null) {
            arrayCreatedLink = new ArrayList<>();
        }
        arrayCreatedLink.add(name);
    }

    public static void saveCreatedLink() {
        JSONArray json = new JSONArray(arrayCreatedLink);
        SharedPreferencesFile.setSaveCreatedLinksJson(json.toString());
    }
}
