/*
 * On the color-changed broadcast that TabBarActivity registers it for, recolors the tab buttons
 * for the current tab using the color type now in Preferences.
 */
package app.so.clock.android.activitys;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class TabRefreshReceiver extends BroadcastReceiver {

		final TabBarActivity activity;
		TabRefreshReceiver(TabBarActivity activity) {
			super();
			this.activity = activity;
		}

		public final void onReceive(Context context, final Intent intent) {
			this.activity.updateTabColors();
		}

	}
