/*
 * Constants shared through an interface: a catalog URL, home block titles, item identifiers,
 * prices and preference keys, a download folder name, and Universal Image Loader options. Those
 * options cache images in memory and on disk, fade them in over 1500 ms when they load from the
 * network or disk but not from the memory cache, and decode them as RGB_565, which uses two bytes
 * per pixel.
 */
package medieval.sword.mcpe.utils;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

public interface Constants {

    // JSON
    String JSON_CROSS_PROMO_LINK = "http://crosspromo.example/crosspromo_catalog.json";

    // Pages types
    String[] HOME_BLOCK_LIST = new String[]{"Main characters", "Unusual", "Popular", "Best",};
    /**
     * Holds the same four titles as HOME_BLOCK_LIST in the same order, so one index selects either
     * language.
     */
    String[] HOME_BLOCK_LIST_RU = new String[]{"Главные герои", "Необычные", "Популярные", "Лучшие",};
    int ITEM_BUTTON_GET_ALL_SKINS = 8;
    int ITEM_NATIVE = 12;

    // SharedPreferences
    String APP_NAME = "application_name";

    // InAppBilling
    String GETTING_COINS = "GETTING_COINS";
    int PRICE_FOR_ALL_CONTENT = 50;

    int PRICE_FOR_SKINS = 10;
    String SPENDING_COINS_LIST = "SPENDING_COINS_LIST";

    int PRICE_FOR_MODS = 40;
    String SPENDING_COINS_PROMO = "SPENDING_COINS_PROMO";

    int PRICE_FOR_MAPS = 30;
    String SPENDING_COINS_PAGES = "SPENDING_COINS_PAGES";

    String PAGES_LIST = "pages_list";

    /**
     * Name of the folder ImageDownloader creates at the external storage root.
     */
    String DOWNLOAD_DIR_SKINS = "Minecraft";

    //ImageLoader
    /**
     * Holder of images DisplayImageOptions
     */
    DisplayImageOptions optionsCustomProgress = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheInMemory()
            .displayer(new FadeInBitmapDisplayer(1500, true, true, false))
            .cacheOnDisk(true)
            .considerExifParams(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();

}
