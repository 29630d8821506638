/*
 * Robolectric tests of the main screen and the screens it opens: title, coin count and tabs, the
 * popup's More skins and Instruction entries, rewarded coins, and what each launch triggers. Every
 * test starts the app through RunningApp, which runs the splash and waits for the pager.
 * openFromPopup reaches popup items by searching every window's views, because the popup is not
 * part of the activity's own view tree. Tests that need promo JSON serve it from a local
 * HttpServer on port 80 and stop it in finally.
 */
package medieval.sword.mcpe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.util.ArrayList;
import java.util.List;

import medieval.sword.mcpe.activities.CrossreferActivity;
import medieval.sword.mcpe.activities.InstructionActivity;
import medieval.sword.mcpe.activities.MainActivity;
import medieval.sword.mcpe.model.PagesModel;
import medieval.sword.mcpe.utils.SharedPreferencesFile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Before
    public void setUp() {
        RunningApp.reset();
    }

    @Test
    public void showsNameCoinsAndOneTabPerPageAfterTheFailedCatalogueRequest() throws Exception {
        // Written straight into the preferences file before launch, so the header must read the
        // saved count on start: 42 shows as the text 42.
        RuntimeEnvironment.getApplication().getSharedPreferences("SharedPreferencesFile", 0)
                .edit().putInt("coins_count", 42).commit();
        MainActivity main = RunningApp.launchMain().get();
        assertEquals("Medieval Sword Skins", main.getSupportActionBar().getTitle());
        assertEquals("42", ((TextView) main.findViewById(R.id.coins_count)).getText().toString());
        TabLayout tabs = main.findViewById(R.id.tabLayout);
        assertEquals(View.VISIBLE, tabs.getVisibility());
        assertEquals(2, tabs.getTabCount());
        assertEquals("Swordsmen", tabs.getTabAt(1).getText());
        // No server is running, so the catalogue request fails, yet the first page still has rows.
        assertTrue(((RecyclerView) main.findViewById(R.id.recyclerView)).getAdapter().getItemCount() > 0);
    }

    @Test
    public void hidesTheTabStripForASinglePage() throws Exception {
        Intent intent = RunningApp.skipSplash();
        List<PagesModel> pages = (List<PagesModel>) intent.getSerializableExtra("pages_list");
        // Cutting the extra down to the first page gives a single-page launch, which hides the tab
        // strip.
        intent.putExtra("pages_list", new ArrayList<>(pages.subList(0, 1)));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        assertEquals(View.GONE, main.findViewById(R.id.tabLayout).getVisibility());
    }

    /** Taps the menu's action, then the popup's item with this title; returns the started intent. */
    private static Intent openFromPopup(MainActivity main, String title) {
        // action_dots opens a popup whose list sits in a separate window.
        main.findViewById(R.id.action_dots).performClick();
        ListView items = null;
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        // items keeps the last ListView found across all windows; if none is found, the loop below
        // throws a NullPointerException.
        for (String root : windows.getViewRootNames()) {
            ListView found = find(windows.getRootView(root), ListView.class);
            items = found != null ? found : items;
        }
        // Every item whose text equals the title is clicked, with its position passed as both
        // position and id.
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (items.getAdapter().getItem(i).toString().equals(title)) {
                items.performItemClick(items.getAdapter().getView(i, null, items), i, i);
            }
        }
        return shadowOf(main).getNextStartedActivity();
    }

    /**
     * Depth-first search that returns the first view of the type, the start view included, or null
     * when there is none.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void moreSkinsListsTheFetchedCampaignsAndOpensTheirStorePages() throws Exception {
        HttpServer server = RunningApp.serve(80, "/promo/cros.json",
                "{\"campaings\":[{\"icon\":\"\",\"title\":\"Castle Builder\",\"description\":\"Build a castle\","
                        + "\"packagename\":\"castle.builder\"}]}");
        try {
            MainActivity main = RunningApp.launchMain().get();
            Intent intent = openFromPopup(main, "More skins");
            assertEquals(CrossreferActivity.class.getName(), intent.getComponent().getClassName());
            CrossreferActivity more = Robolectric.buildActivity(CrossreferActivity.class, intent).setup().get();
            RecyclerView list = more.findViewById(R.id.recycler_view_crossrefer);
            // Measured and laid out by hand so the row views exist as children.
            list.measure(0, 0);
            list.layout(0, 0, 480, 800);
            assertEquals(1, list.getChildCount());
            assertEquals("Castle Builder", ((TextView) list.getChildAt(0).findViewById(R.id.crossrefer_title)).getText());
            // Fetching the campaigns also fills the static packageNames with each campaign's
            // package.
            assertEquals(List.of("castle.builder"), CrossreferActivity.packageNames);
            list.getChildAt(0).performClick();
            assertEquals("market://details?id=castle.builder", shadowOf(more).getNextStartedActivity().getDataString());
            // checkActivities(true) makes an unresolvable start throw; the second tap must get
            // through because the adapter catches it.
            shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
            list.getChildAt(0).performClick();
            more.findViewById(R.id.icon_back).performClick();
            assertTrue(more.isFinishing());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void moreSkinsWithoutJsonShowsAnEmptyList() throws Exception {
        // With no server the fetch fails and the list stays empty.
        MainActivity main = RunningApp.launchMain().get();
        Intent intent = openFromPopup(main, "More skins");
        CrossreferActivity more = Robolectric.buildActivity(CrossreferActivity.class, intent).setup().get();
        assertEquals(0, ((RecyclerView) more.findViewById(R.id.recycler_view_crossrefer)).getAdapter().getItemCount());
    }

    @Test
    public void instructionOpensFromThePopupAndGoesBack() throws Exception {
        MainActivity main = RunningApp.launchMain().get();
        Intent intent = openFromPopup(main, "Instruction");
        assertEquals(InstructionActivity.class.getName(), intent.getComponent().getClassName());
        InstructionActivity instruction = Robolectric.buildActivity(InstructionActivity.class, intent).setup().get();
        assertEquals("Instruction", instruction.getSupportActionBar().getTitle());
        // Home in the action bar finishes the instruction screen.
        shadowOf(instruction).clickMenuItem(android.R.id.home);
        assertTrue(instruction.isFinishing());
    }

    @Test
    public void rewardedCoinsAreAddedShownAndTracked() throws Exception {
        MainActivity main = RunningApp.launchMain().get();
        // Tapping the coins layout gives nothing by itself; coins arrive only through the reward
        // listener.
        main.findViewById(R.id.layout_coins).performClick();
        assertEquals(0, SharedPreferencesFile.getCoinsCount());
        // Two offers add up, 0 + 7 + 5 = 12, while the toast names only the latest amount.
        main.revardListener.onInstallOffer(7);
        main.revardListener.onInstallOffer(5);
        assertEquals(12, SharedPreferencesFile.getCoinsCount());
        assertEquals("12", ((TextView) main.findViewById(R.id.coins_count)).getText().toString());
        assertEquals("You got 5 coins", ShadowToast.getTextOfLatestToast());
        assertTrue(RunningApp.logged("ModernTracker", "GETTING_COINS"));
    }

    @Test
    public void launchAdsAndConversionFollowTheStartCount() throws Exception {
        // Each launchMain counts as one start: no CONVERSION after the first, no dialog after the
        // second, CONVERSION logged by the third.
        ActivityController<MainActivity> first = RunningApp.launchMain();
        assertFalse(RunningApp.logged("ModernTracker", "CONVERSION"));
        RunningApp.launchMain();
        assertNull(ShadowDialog.getLatestDialog());
        RunningApp.launchMain();
        assertTrue(RunningApp.logged("ModernTracker", "CONVERSION"));
        // The last launch, after the first screen is destroyed, passes as long as it does not
        // throw.
        first.destroy();
        RunningApp.launchMain();
    }
}
