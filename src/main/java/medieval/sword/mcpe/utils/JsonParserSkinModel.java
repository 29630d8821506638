/*
 * Builds a PagesModel from one page's JSON. A locale code picks which localized page-name and
 * item-text keys to read, then each entry of the "items" array becomes a SkinModel numbered from
 * the level offset. Optional string fields fall back to an empty string through
 * getElementStringJson, while the items array, each price and the page name are required and throw
 * JSONException if absent. The image name of each free item is also passed to CreateLinkUtils.
 */
package medieval.sword.mcpe.utils;

import java.util.ArrayList;
import java.util.List;

import medieval.sword.mcpe.model.PagesModel;
import medieval.sword.mcpe.model.SkinModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonParserSkinModel {

    public static PagesModel parseJSON(JSONObject jsonObject, int level, String locale) throws JSONException {
        String TAG_PAGE_NAME;
        String TAG_ITEM_TEXT;
        // Only "ru", "es" and "pt" have their own keys; any other code, e.g. "de", reads the
        // English keys. locale must be non-null, because switching on a null String throws
        // NullPointerException.
        switch (locale){
            case "ru":
                TAG_PAGE_NAME = "pageNameRu";
                TAG_ITEM_TEXT = "itemTextRu";
                break;
            case "es":
                TAG_PAGE_NAME = "pageNameEs";
                TAG_ITEM_TEXT = "itemTextEs";
                break;
            case "pt":
                TAG_PAGE_NAME = "pageNamePt";
                TAG_ITEM_TEXT = "itemTextPt";
                break;
            default:
                TAG_PAGE_NAME = "pageNameEn";
                TAG_ITEM_TEXT = "itemTextEn";
                break;
        }
        final String TAG_ICON_PATH = "iconPath";
        final String TAG_LINK_URL = "linkUrl";
        final String TAG_IMG_NAME = "imgName";
        final String TAG_PRICE = "price";

        PagesModel pagesModel = new PagesModel();
        List<SkinModel> skinModelList = new ArrayList<>();

        JSONArray responseArray = jsonObject.getJSONArray("items");
        for (int i = 0;i < responseArray.length(); i++) {
            JSONObject responseObject = responseArray.getJSONObject(i);
            String iconPath = JsonParserSkinModel.getElementStringJson(responseObject, TAG_ICON_PATH);
            String linkUrl = JsonParserSkinModel.getElementStringJson(responseObject, TAG_LINK_URL);
            String imgName = JsonParserSkinModel.getElementStringJson(responseObject, TAG_IMG_NAME);
            String itemText = JsonParserSkinModel.getElementStringJson(responseObject, TAG_ITEM_TEXT);
            int price = responseObject.getInt(TAG_PRICE);
            // For each free item the link store is initialized, the image name is added and the
            // store is saved, so a page with three free items saves three times.
            if (price == 0) {
                CreateLinkUtils.initMapCreatedLink();
                CreateLinkUtils.addArrayCreatedLink(imgName);
                CreateLinkUtils.saveCreatedLink();
            }
            // Skin numbers continue from level: with level 10, the third item (i = 2) is numbered
            // "12".
            String numberSkin = String.valueOf(level + i);
            skinModelList.add(new SkinModel(iconPath,linkUrl,imgName,numberSkin,itemText,price));
        }
        // The page name is read after the loop, so a missing name key throws only once every item
        // is parsed, and the built list is lost.
        pagesModel.setPageName(jsonObject.getString(TAG_PAGE_NAME));
        pagesModel.setSkinModelList(skinModelList);
        return pagesModel;
    }

    /**
     * Returns "" when getString throws, e.g. for a missing key, so an absent optional field never
     * stops the parse.
     */
    private static String getElementStringJson (JSONObject jsonObject, String tag){
        String result = "";
        try {
            result = jsonObject.getString(tag);
        } catch (JSONException e){}
        return result;
    }

}
