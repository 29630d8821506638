/*
 * Clears static state, runs the splash the way a launcher would, waits on background work by
 * polling while idling the main looper, lays out lists, searches logs and serves fixed HTTP
 * bodies. skipSplash feeds launchMain: the intent the splash's touch starts is the one
 * MainActivity is built from, after which launchMain waits for the pager adapter.
 */
package medieval.sword.mcpe;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import medieval.sword.mcpe.activities.CrossreferActivity;
import medieval.sword.mcpe.activities.MainActivity;
import medieval.sword.mcpe.utils.Native;
import medieval.sword.mcpe.utils.SharedPreferencesFile;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

/** Starts the app as a user does, and clears the app's static state between tests. */
final class RunningApp {

    /** Robolectric keeps the app's static fields from one test to the next. */
    static void reset() {
        // Set through reflection, while the other static fields are written directly.
        ReflectionHelpers.setStaticField(SharedPreferencesFile.class, "sPref", null);
        Native.ads.clear();
        // -1 and 0 are the values the tests treat as Native's fresh state.
        Native.state = -1;
        Native.currentPosition = 0;
        CrossreferActivity.packageNames.clear();
    }

    /**
     * Checks up to 101 times, sleeping 100 ms and idling the main looper between checks (about 10
     * s), so results posted from background threads get delivered; fails with timed out.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        boolean ok = done.getAsBoolean();
        for (int i = 0; i < 100 && !ok; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            ok = done.getAsBoolean();
        }
        assertTrue("timed out", ok);
    }

    /** Starts the manifest's launcher intent, the splash, and returns the intent that a touch leads to. */
    static Intent skipSplash() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The launcher intent names the splash class, so no class is hard-coded here.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity splash = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        // One ACTION_DOWN at 0,0 is the touch that skips the splash.
        splash.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        Intent[] next = new Intent[1];
        // The one-element array lets the lambda keep the intent it found.
        waitFor(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        return next[0];
    }

    /** The main screen, opened by the splash, once its pager is built. */
    static ActivityController<MainActivity> launchMain() throws Exception {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, skipSplash()).setup();
        ViewPager pager = main.get().findViewById(R.id.pager);
        // The pager's adapter is set after setup returns, so this polls until it appears.
        waitFor(() -> pager.getAdapter() != null);
        return main;
    }

    /** The first page's list, laid out. */
    static RecyclerView list(MainActivity main) {
        RecyclerView list = main.findViewById(R.id.recyclerView);
        // An exact 480 by 8000 size is tall enough that every row, up to position 11 in the tests,
        // is laid out and has a view holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 8000);
        return list;
    }

    static boolean logged(String tag, String text) {
        // Substring match against any message logged under the tag.
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(item -> item.msg.contains(text));
    }

    /** Answers each path with the body after it, on 127.0.0.1:port (0 for any free port). */
    static HttpServer serve(int port, String... pathsAndBodies) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        // Arguments come in path-then-body pairs; an odd count throws
        // ArrayIndexOutOfBoundsException on the missing body.
        for (int i = 0; i < pathsAndBodies.length; i += 2) {
            byte[] bytes = pathsAndBodies[i + 1].getBytes(StandardCharsets.UTF_8);
            server.createContext(pathsAndBodies[i], exchange -> {
                // The content length is the body's UTF-8 byte length, then the body is written and
                // the exchange closed.
                exchange.sendResponseHeaders(200, bytes.length);
                exchange.getResponseBody().write(bytes);
                exchange.close();
            });
        }
        server.start();
        return server;
    }
}
