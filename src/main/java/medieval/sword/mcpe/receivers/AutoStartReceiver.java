/*
 * Starts AutoStartService on every broadcast it receives, without reading the incoming intent's
 * action or extras.
 */
package medieval.sword.mcpe.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AutoStartReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Intent serviceIntent = new Intent(context, AutoStartService.class);
		context.startService(serviceIntent);
	}

}
