/*
 * Registers an AppInstallingReceiver for package-added and package-changed broadcasts when created
 * and unregisters that same instance when destroyed, so installs are heard only while the service
 * lives. onStartCommand returns START_STICKY, asking the system to recreate the service if it is
 * killed.
 */
package medieval.sword.mcpe.receivers;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

/**
 * Started at boot by AutoStartReceiver. While it runs, AppInstallingReceiver hears package
 * installs and changes; it is registered here and nowhere else.
 */
public class AutoStartService extends Service {
    private AppInstallingReceiver appInstallingReceiver;

    @Override
    public void onCreate() {
        super.onCreate();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_CHANGED);
        // Package broadcasts carry a package URI as data; a filter without this scheme would match
        // none of them.
        filter.addDataScheme("package");
        appInstallingReceiver = new AppInstallingReceiver();
        registerReceiver(appInstallingReceiver, filter);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(appInstallingReceiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
