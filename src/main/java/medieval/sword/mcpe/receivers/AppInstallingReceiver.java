/*
 * Watches package install and change broadcasts and sends a crosspromo_install analytics event
 * when the affected app is a non-system package listed in CrossreferActivity.packageNames. The
 * package name is cut from the intent's data string and looked up through PackageManager to read
 * its flags before the list check. Other actions are ignored.
 */
package medieval.sword.mcpe.receivers;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.inappertising.ads.tracking.ModernTracker;

import java.util.List;

import medieval.sword.mcpe.activities.CrossreferActivity;
import medieval.sword.mcpe.activities.MainActivity;

public class AppInstallingReceiver extends BroadcastReceiver {
    public static final String APP_PERMISSIONS_NOTIFICATION = "android.intent.APP_PERMISSIONS_NOTIFICATION";
    public static final String NEW_APP_INSTALLED = "android.intent.action.NEW_APP_INSTALLED";

    private static NotificationManager mNotificationManager;
    private List<Integer> perms;
    private String shareResultText;
    private static String packageName;

    @Override
    @SuppressLint("StringFormatInvalid")
    public void onReceive(Context context, Intent intent) {

        if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED) ||
                intent.getAction().equals(Intent.ACTION_PACKAGE_CHANGED)) {

            try {
                // A data string of package:com.example.app splits on the colon so that index 1 is
                // com.example.app; the result lands in a static field shared by every instance.
                packageName = intent.getDataString().split(":", -1)[1];
                ApplicationInfo app = context.getPackageManager().
                        getApplicationInfo(packageName, 0);
                if (!isSystemPackage(app)) {
                    if (CrossreferActivity.packageNames.contains(packageName)) {
                        ModernTracker.getInstance(context).sendEvent("crosspromo_install", MainActivity.getAnalyticsParams());
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                // A package that can't be found ends here: the trace is printed and no event is
                // sent.
                e.printStackTrace();
            }
        }
    }

    /**
     * True when the FLAG_SYSTEM bit is set in the application's flags.
     */
    public static boolean isSystemPackage(ApplicationInfo applicationInfo) {
        return ((applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0);
    }
}
