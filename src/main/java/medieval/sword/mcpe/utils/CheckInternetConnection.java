/*
 * Reports whether the active network is both connected and available, returning false as soon as
 * either check fails.
 */
package medieval.sword.mcpe.utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class CheckInternetConnection {

	public static boolean internetEnabled(Activity activity) {
		ConnectivityManager conMgr = (ConnectivityManager) activity
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo netInfo = conMgr.getActiveNetworkInfo();

		// With no active network the NetworkInfo is null, for example in airplane mode.
		if (netInfo == null) {
			return false;
		}

		if (!netInfo.isConnected()) {
			return false;
		}

		return netInfo.isAvailable();
	}
}
