/*
 * Robolectric tests of the skins list on the main screen and of the preview and landing screens it
 * opens. Rows are reached through RunningApp.list, which lays the list out so each position has a
 * view holder; launch sets the coin count once the screen is up. The tests cover row order and ad
 * slots, item counts, the cross-promo slot, unlocking and its persistence, the no-coins dialog,
 * the get-all button, preview downloads to the game folder in slow, failing and offline cases,
 * rectangle ad sizing, refresh stopping and native ad positions.
 */
package medieval.sword.mcpe;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.inappertising.ads.views.BannerView;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;

import medieval.sword.mcpe.activities.LandingActivity;
import medieval.sword.mcpe.activities.MainActivity;
import medieval.sword.mcpe.activities.SkinPreviewActivity;
import medieval.sword.mcpe.adapters.MainActivityFragmentAdapter;
import medieval.sword.mcpe.model.SkinModel;
import medieval.sword.mcpe.utils.Native;
import medieval.sword.mcpe.utils.SharedPreferencesFile;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SkinsListTest {
    /**
     * Set by launch; each call replaces it with a fresh main screen.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        RunningApp.reset();
    }

    private void launch(int coins) throws Exception {
        main = RunningApp.launchMain().get();
        // Written after the screen opens; the taps that follow spend or check these coins.
        SharedPreferencesFile.setCoinsCount(coins);
    }

    private View row(int position) {
        // Lays the list out again before each lookup, so the row reflects the latest binding.
        return RunningApp.list(main).findViewHolderForAdapterPosition(position).itemView;
    }

    private String text(int position, int id) {
        return ((TextView) row(position).findViewById(id)).getText().toString();
    }

    @Test
    public void rowsHoldTheButtonAdSlotsAndSkinsInOrder() throws Exception {
        launch(0);
        // Seven skins on the first page plus five other rows (0, 2, 5, 10, 11) give 12 positions.
        assertEquals(12, RunningApp.list(main).getAdapter().getItemCount());
        // Row 0 is the get-all-skins button, priced 50.
        assertEquals("50", text(0, R.id.price));
        // Row 2 is the cross-promo slot, hidden while no catalogue has loaded.
        assertEquals(View.GONE, row(2).findViewById(R.id.native_outer_view).getVisibility());
        // Row 5 holds the rectangle ad.
        assertTrue(row(5).findViewById(R.id.rectangle_view) != null);
        // Rows 10 and 11 are native ad slots, hidden while no native ads are loaded.
        assertEquals(View.GONE, row(10).findViewById(R.id.native_outer_view).getVisibility());
        assertEquals(View.GONE, row(11).findViewById(R.id.native_outer_view).getVisibility());
        String[] names = {"Black Knight", "Crusader", "Templar", "Paladin", "Squire", "Royal Guard"};
        int[] positions = {1, 3, 4, 6, 7, 8};
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], text(positions[i], R.id.item_text));
        }
        // Row 9 is the seventh skin: its text is hidden and it costs 30 to unlock.
        assertEquals(View.GONE, row(9).findViewById(R.id.item_text).getVisibility());
        assertEquals("Unlock 30", text(9, R.id.text_button));
        // An unlocked skin shows Download with no lock; a locked one shows Unlock with its price
        // and the lock layout.
        assertEquals("Download", text(3, R.id.text_button));
        assertEquals(View.GONE, row(3).findViewById(R.id.layout_lock).getVisibility());
        assertEquals("Unlock 10", text(4, R.id.text_button));
        assertEquals(View.VISIBLE, row(4).findViewById(R.id.layout_lock).getVisibility());
    }

    @Test
    public void itemCountAddsTheButtonAndAdSlotsToTheSkins() {
        Context context = RuntimeEnvironment.getApplication();
        // A null list counts as empty, leaving only the two fixed rows.
        MainActivityFragmentAdapter empty = new MainActivityFragmentAdapter(context, true, null);
        empty.setLists(null);
        assertEquals(2, empty.getItemCount());
        MainActivityFragmentAdapter three = new MainActivityFragmentAdapter(context, true, null);
        // Three skins give 7 rows, four more than the skins.
        three.setLists(Collections.nCopies(3, new SkinModel("", "", "a.png", "0", "", 1)));
        assertEquals(7, three.getItemCount());
    }

    @Test
    public void crossPromoSlotShowsAnOfferOtherThanThisAppAndOpensIt() throws Exception {
        // The catalogue lists this app and another one; the slot must show the other one.
        HttpServer server = RunningApp.serve(80, "/crosspromo_catalog.json", "{\"applications\":["
                + "{\"name\":\"Self\",\"icon\":\"\",\"url\":\"market://details?id=medieval.sword.mcpe\"},"
                + "{\"name\":\"Castle\",\"icon\":\"http://catalog.example/castle.png\",\"url\":\"market://details?id=castle.builder\"}]}");
        try {
            launch(0);
        } finally {
            // Stopped once launch has fetched the catalogue; the rows are read afterwards.
            server.stop(0);
        }
        View slot = row(2).findViewById(R.id.native_outer_view);
        assertEquals(View.VISIBLE, slot.getVisibility());
        slot.performClick();
        assertEquals("market://details?id=castle.builder", shadowOf(main).getNextStartedActivity().getDataString());
        // With activity checks on, a second click on the unresolvable store URI must not crash.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        slot.performClick();
    }

    @Test
    public void unlockingTakesThePriceAndSurvivesARestart() throws Exception {
        // 15 coins and a price of 10 leave 15 - 10 = 5; the header updates, the spend is tracked
        // and the row turns to Download.
        launch(15);
        row(4).findViewById(R.id.download_button).performClick();
        assertEquals(5, SharedPreferencesFile.getCoinsCount());
        assertEquals("5", ((TextView) main.findViewById(R.id.coins_count)).getText().toString());
        assertTrue(RunningApp.logged("ModernTracker", "SPENDING_COINS_LIST"));
        assertEquals("Download", text(4, R.id.text_button));

        // A fresh launch keeps row 4 unlocked, so unlocks persist; row 6 cannot be paid with 5
        // coins, shows a dialog and leaves the coins at 5.
        launch(5);
        assertEquals("Download", text(4, R.id.text_button));
        row(6).findViewById(R.id.download_button).performClick();
        assertEquals(5, SharedPreferencesFile.getCoinsCount());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void noCoinsDialogOffersCoinsAndCancels() throws Exception {
        launch(0);
        row(4).findViewById(R.id.download_button).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Get coins keeps the dialog open; cancel closes it.
        dialog.findViewById(R.id.button_get_coins).performClick();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.button_cancel).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void getAllSkinsTakesFiftyAndOpensTheLandingPage() throws Exception {
        // 49 coins is one short of the 50 price: a dialog shows and nothing is taken.
        launch(49);
        row(0).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(49, SharedPreferencesFile.getCoinsCount());

        // With 60 coins a tap takes 50, leaving 10, and opens the landing page.
        SharedPreferencesFile.setCoinsCount(60);
        row(0).performClick();
        assertEquals(10, SharedPreferencesFile.getCoinsCount());
        assertTrue(RunningApp.logged("ModernTracker", "SPENDING_COINS_PROMO"));
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(LandingActivity.class.getName(), intent.getComponent().getClassName());
        LandingActivity landing = Robolectric.buildActivity(LandingActivity.class, intent).setup().get();
        WebView page = landing.findViewById(R.id.landing_web_view);
        // The WebView loads the string resource set for the landing page.
        assertEquals("http://landing.example/skins", shadowOf(page).getLastLoadedUrl());
        shadowOf(landing).clickMenuItem(android.R.id.home);
        assertTrue(landing.isFinishing());
    }

    @Test
    public void downloadOnAnUnlockedSkinOpensItsPreview() throws Exception {
        launch(0);
        // Row 1 is unlocked even at 0 coins, so Download goes straight to the preview with the
        // skin's link and icon URLs.
        row(1).findViewById(R.id.download_button).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SkinPreviewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("http://skins.example/skins/black_knight.png", intent.getStringExtra("linkUrl"));
        assertEquals("http://skins.example/icons/black_knight.png", intent.getStringExtra("imageUrl"));
        SkinPreviewActivity preview = Robolectric.buildActivity(SkinPreviewActivity.class, intent).setup().get();
        assertEquals("Knights", preview.getSupportActionBar().getTitle());
        // The shown name is the skin file's name without its .png ending.
        assertEquals("black_knight", ((TextView) preview.findViewById(R.id.txt_skin_name)).getText());
        assertTrue(preview.findViewById(R.id.rectangle_view) != null);
        preview.findViewById(R.id.button_create_skin).performClick();
        // Create skin opens the store page of a skin editor; the second click, with activity
        // checks on, must not crash.
        assertEquals("market://details?id=skin.editor.minecraftpe", shadowOf(preview).getNextStartedActivity().getDataString());
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        preview.findViewById(R.id.button_create_skin).performClick();
        shadowOf(preview).clickMenuItem(android.R.id.home);
        assertTrue(preview.isFinishing());
    }

    /**
     * Opens a preview straight from an intent, with the same URL for image and link and the fixed
     * file name viking.png.
     */
    private SkinPreviewActivity preview(String linkUrl) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SkinPreviewActivity.class)
                .putExtra("imageUrl", linkUrl).putExtra("linkUrl", linkUrl).putExtra("imageName", "viking.png");
        return Robolectric.buildActivity(SkinPreviewActivity.class, intent).setup().get();
    }

    @Test
    public void previewDownloadsTheSkinIntoTheGameFolder() throws Exception {
        // Port 0 lets the system pick a free port, read back to build the URL.
        HttpServer server = RunningApp.serve(0, "/viking.png", "skin-bytes");
        try {
            SkinPreviewActivity preview = preview("http://127.0.0.1:" + server.getAddress().getPort() + "/viking.png");
            preview.findViewById(R.id.btn_download).performClick();
            NotificationManager notifications = preview.getSystemService(NotificationManager.class);
            // A notification titled with the file name appears once the download starts.
            assertEquals("viking.png", shadowOf(notifications).getAllNotifications().get(0)
                    .extras.getString("android.title"));
            File dir = new File(Environment.getExternalStorageDirectory(), "Minecraft");
            // The file lands in a Minecraft folder on external storage, announced by a toast
            // naming that folder.
            RunningApp.waitFor(() -> ("Skin saved to " + dir.getAbsolutePath()).equals(ShadowToast.getTextOfLatestToast()));
            assertEquals("skin-bytes", new String(Files.readAllBytes(new File(dir, "viking.png").toPath())));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void previewDownloadOfUnknownLengthOrThatFailsIsNotShownAsDone() throws Exception {
        // Holds the slow response open after its first 10 bytes until the latch is released.
        CountDownLatch rest = new CountDownLatch(1);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/slow.png", exchange -> {
            // A length of 0 makes the server send the body chunked, so the download's total size
            // is unknown.
            exchange.sendResponseHeaders(200, 0);
            exchange.getResponseBody().write(new byte[10]);
            exchange.getResponseBody().flush();
            try {
                rest.await();
            } catch (InterruptedException ignored) {
            }
            exchange.close();
        });
        server.createContext("/missing.png", exchange -> {
            // A 404 with no body (-1) makes this download fail.
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        // A thread pool lets the stalled response and the later request be served at the same
        // time.
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            SkinPreviewActivity slow = preview(base + "/slow.png");
            slow.findViewById(R.id.btn_download).performClick();
            File file = new File(Environment.getExternalStorageDirectory(), "Minecraft/viking.png");
            // With 10 bytes on disk but no known total, the notification still reads 0%.
            RunningApp.waitFor(() -> file.length() == 10);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("Downloaded 0%", shadowOf(slow.getSystemService(NotificationManager.class))
                    .getAllNotifications().get(0).extras.getString("android.text"));
            rest.countDown();
            // Once the rest of the body arrives the first toast appears; its text is not checked.
            RunningApp.waitFor(() -> ShadowToast.shownToastCount() == 1);
            preview(base + "/missing.png").findViewById(R.id.btn_download).performClick();
            RunningApp.waitFor(() -> ShadowToast.shownToastCount() == 2);
            // The missing file ends in a second toast saying the download failed.
            assertEquals("Download failed", ShadowToast.getTextOfLatestToast());
        } finally {
            rest.countDown();
            server.stop(0);
        }
    }

    @Test
    public void previewDownloadWithoutNetworkOnlyWarns() throws Exception {
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // No active network: the tap only shows a toast and writes no file.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        preview("http://127.0.0.1:9/viking.png").findViewById(R.id.btn_download).performClick();
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(Environment.getExternalStorageDirectory(), "Minecraft/viking.png").exists());
    }

    @Test
    public void rectangleCallbacksSizeItsSlotWithoutLoadingItAgain() throws Exception {
        launch(0);
        // Read from the view's listener field so the callbacks can be fired by hand.
        BannerView.Listener listener = ReflectionHelpers.getField(row(5).findViewById(R.id.rectangle_view), "listener");
        listener.onAdLoaded();
        // A loaded ad sizes row 5 to 255 pixels and a failed one to 1; the listener stays the same
        // object, so no new request was set up.
        assertEquals(255, row(5).getHeight());
        listener.onAdLoadFailed();
        assertEquals(1, row(5).getHeight());
        assertSame(listener, ReflectionHelpers.getField(row(5).findViewById(R.id.rectangle_view), "listener"));
    }

    @Test
    public void listStopsRefreshingWhenItsScreenCloses() throws Exception {
        ActivityController<MainActivity> controller = RunningApp.launchMain();
        int[] refreshes = {0};
        RunningApp.list(controller.get()).getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                refreshes[0]++;
            }
        });
        // 31 s of looper time gives one refresh; after destroy, 90 s more add none.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertEquals(1, refreshes[0]);
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(90));
        assertEquals(1, refreshes[0]);
    }

    @Test
    public void nativeSlotsShowLoadedAdsAndOpenTheirUrl() throws Exception {
        launch(0);
        for (String name : new String[]{"Dragon", "Castle"}) {
            // Two native ads are put straight into the static list, and state 0 lets the slots
            // show them.
            Native.ads.add(new JSONObject("{\"title\":\"" + name + "\",\"description\":\"Fly\","
                    + "\"image\":\"http://ads.example/d.png\",\"url\":\"http://ads.example/" + name + "\"}"));
        }
        Native.state = 0;
        RunningApp.list(main).getAdapter().notifyDataSetChanged();
        // Only row 10 shows an ad; which of the two is not fixed, so its title is read and used to
        // check the click URL.
        assertEquals(View.VISIBLE, row(10).findViewById(R.id.native_outer_view).getVisibility());
        String shown = text(10, R.id.native_title);
        assertEquals("Fly", text(10, R.id.native_text));
        assertEquals(View.GONE, row(11).findViewById(R.id.native_outer_view).getVisibility());
        // Both the call-to-action and the main image open the ad's url.
        for (int id : new int[]{R.id.native_cta, R.id.native_main_image}) {
            row(10).findViewById(id).performClick();
            Intent browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals("http://ads.example/" + shown, browser.getDataString());
        }
    }

    @Test
    public void nativePositionListsScaleWithTheAdCount() throws Exception {
        List<List<Integer>> shown = new ArrayList<>();
        // Sampled with 0 to 3 ads: no ads gives [10, 15, 19], then one position per ad: [10], [10,
        // 15], [10, 15, 19].
        for (int ads = 0; ads <= 3; ads++) {
            shown.add(new ArrayList<>(Native.positionsToShow(5)));
            Native.ads.add(new JSONObject());
        }
        assertEquals(List.of(List.of(10, 15, 19), List.of(10), List.of(10, 15), List.of(10, 15, 19)), shown);
        // Back to two ads: adsPositions(5, false) gives 6, 12, 18, and the true flag shifts each
        // by one to 7, 13, 19.
        Native.ads.remove(0);
        assertArrayEquals(new Object[]{6, 12, 18}, Native.adsPositions(5, false).toArray());
        assertArrayEquals(new Object[]{7, 13, 19}, Native.adsPositions(5, true).toArray());
    }
}
