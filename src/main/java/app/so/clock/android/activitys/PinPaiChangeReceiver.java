/*
 * Listens for the pipaiopenChange broadcast that PinPaiActivity registers it for, and on each one
 * re-reads the stored URL from Preferences and loads it.
 */
package app.so.clock.android.activitys;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

final class PinPaiChangeReceiver extends BroadcastReceiver {
		final  PinPaiActivity activity;
		PinPaiChangeReceiver(PinPaiActivity activity) {
			super();
			this.activity = activity;
		}

		@Override
		public final void onReceive(Context context, final Intent intent) {
			Log.i("PinPaiActivity","onReceiveBroadcast:"
			+
			"app.so.clock.android.activitys.TabActivity.pipaiopenChange");

			
			this.activity.loadPinPaiUrl();

		}

	}
