/*
 * Robolectric tests for install tracking, the boot-started service, ad request parameters, video
 * preload, native ad beacons and clicks, and registration parameters. Installs are simulated by
 * adding a PackageInfo to the shadow package manager and delivering package intents. Tracking is
 * checked by counting ModernTracker log lines that start with crosspromo_install. setUp clears
 * static state through RunningApp.reset, since package lists and native ad state live in static
 * fields that Robolectric keeps between tests.
 */
package medieval.sword.mcpe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;

import com.inappertising.ads.ad.AdParametersBuilder;
import com.inappertising.ads.ad.models.Ad;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import medieval.sword.mcpe.activities.CrossreferActivity;
import medieval.sword.mcpe.receivers.AppInstallingReceiver;
import medieval.sword.mcpe.receivers.AutoStartService;
import medieval.sword.mcpe.utils.BannerUtils;
import medieval.sword.mcpe.utils.Native;
import medieval.sword.mcpe.utils.VideoAdsUtils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class InstallAndAdsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        RunningApp.reset();
    }

    /**
     * Adds a package to the shadow package manager; system sets FLAG_SYSTEM, and the tests expect
     * such packages not to be tracked.
     */
    private void install(String packageName, boolean system) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /**
     * The broadcast a real install sends: ACTION_PACKAGE_ADDED with a package URI naming the app.
     */
    private static Intent added(String packageName) {
        return new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + packageName));
    }

    /**
     * Each tracked install adds one matching log line, so the count equals the number of tracked
     * installs.
     */
    private static long installsTracked() {
        return ShadowLog.getLogsForTag("ModernTracker").stream()
                .filter(item -> item.msg.startsWith("crosspromo_install")).count();
    }

    @Test
    public void installOfAListedUserPackageIsTrackedWithTheAnalyticsParams() throws Exception {
        RunningApp.launchMain();
        // Both listed packages are installed, so only the system flag tells them apart; other.app
        // is installed but not listed.
        CrossreferActivity.packageNames.addAll(List.of("castle.builder", "system.app"));
        install("castle.builder", false);
        install("system.app", true);
        install("other.app", false);
        AppInstallingReceiver receiver = new AppInstallingReceiver();
        // An unlisted user package and a listed system package: neither is counted.
        receiver.onReceive(app, added("other.app"));
        receiver.onReceive(app, added("system.app"));
        assertEquals(0, installsTracked());
        // PACKAGE_CHANGED for a listed user package is counted too, not only PACKAGE_ADDED.
        receiver.onReceive(app, new Intent(Intent.ACTION_PACKAGE_CHANGED, Uri.parse("package:castle.builder")));
        assertEquals(1, installsTracked());
        // The tracked event carries the app's analytics name as its app parameter.
        assertTrue(RunningApp.logged("ModernTracker", "app=medieval_sword_mcpe"));
    }

    @Test
    public void bootStartsTheServiceThatHearsInstallsWhileItRuns() {
        // The boot broadcast reaches the manifest receiver only once the main looper is idled,
        // before the started service is read.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(AutoStartService.class.getName(), started.getComponent().getClassName());

        CrossreferActivity.packageNames.add("castle.builder");
        install("castle.builder", false);
        // Built from the intent the boot receiver started; create() registers the package
        // receiver.
        ServiceController<AutoStartService> service = Robolectric.buildService(AutoStartService.class, started).create();
        assertEquals(android.app.Service.START_STICKY, service.get().onStartCommand(started, 0, 1));
        // While the service lives, the install broadcast reaches the receiver and is counted once.
        app.sendBroadcast(added("castle.builder"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, installsTracked());
        // Destroying the service unregisters the receiver, so the same broadcast leaves the count
        // at 1.
        service.destroy();
        app.sendBroadcast(added("castle.builder"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, installsTracked());
    }

    @Test
    public void adParamsCarryTheAccountSettingsAndPlacement() {
        // The banner parameters carry the app name, affiliate and publisher ids, market and
        // placement; the 300x250 parameters differ only in the placement checked here.
        Map<String, String> banner = BannerUtils.getAdParams(app).toMap();
        assertEquals("medieval_sword_mcpe", banner.get("app"));
        assertEquals("1001", banner.get("aff"));
        assertEquals("2002", banner.get("pub"));
        assertEquals("google", banner.get("market"));
        assertEquals("r_game", banner.get("placement"));
        assertEquals("rr_game", BannerUtils.getAdParams300(app).toMap().get("placement"));
    }

    @Test
    public void videoPreloadRetriesAfterDestroyingTheExistingAd() {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        // No assertion: the second preload, made while an ad already exists, passes as long as it
        // does not throw.
        VideoAdsUtils.preload(activity);
        VideoAdsUtils.preload(activity);
    }

    @Test
    public void visibleAndClickedNativeAdsLoadBeaconsAndOpenTheBrowser() throws Exception {
        Native.setActivity(Robolectric.buildActivity(Activity.class).get());
        Native.ads.add(new JSONObject("{\"url\":\"http://ads.example/dragon\","
                + "\"beacons\":[\"http://ads.example/b1\",\"http://ads.example/b2\"]}"));
        // Marking position 0 visible loads every URL in the ad's beacons array, each logged under
        // PixelLoader.
        Native.itVisible(0);
        assertTrue(RunningApp.logged("PixelLoader", "http://ads.example/b1"));
        assertTrue(RunningApp.logged("PixelLoader", "http://ads.example/b2"));
        // The click opens the ad's url in a new task, checked through the started intent's data
        // and flags.
        Native.click();
        Intent browser = shadowOf(app).getNextStartedActivity();
        assertEquals("http://ads.example/dragon", browser.getDataString());
        assertTrue((browser.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void regParamsAddNetworkTypeAndKeysUnlessTheAdIsNull() {
        Map<String, String> params = AdParametersBuilder.createTypicalBuilder(app, "nr_game").build().toMap();
        Map<String, String> before = new HashMap<>(params);
        // A null ad leaves the parameters untouched, compared with the copy taken before.
        Native.addRegParams(params, null, "native");
        assertEquals(before, params);
        // Two keys give reg1 and reg2, numbered from 1, plus network and request_type; no reg3
        // appears.
        Native.addRegParams(params, new Ad("network_a", List.of("k1", "k2")), "native");
        assertEquals("network_a", params.get("network"));
        assertEquals("native", params.get("request_type"));
        assertEquals("k1", params.get("reg1"));
        assertEquals("k2", params.get("reg2"));
        assertFalse(params.containsKey("reg3"));
    }
}
