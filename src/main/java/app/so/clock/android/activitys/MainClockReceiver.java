/*
 * Broadcast receiver that calls refreshView on the main clock activity for every intent it
 * receives, without reading any extras.
 */
package app.so.clock.android.activitys;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class MainClockReceiver extends BroadcastReceiver{
	final MainClockActivity activity;
	MainClockReceiver(MainClockActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void onReceive(Context context, Intent intent) {
        activity.refreshView();
	}
}
