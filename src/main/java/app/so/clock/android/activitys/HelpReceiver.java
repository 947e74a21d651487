/*
 * Broadcast receiver that ignores the intent's contents and calls refreshView on the help activity
 * whenever it fires.
 */
package app.so.clock.android.activitys;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class HelpReceiver extends BroadcastReceiver{
	final HelpActivity activity;
	HelpReceiver(HelpActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void onReceive(Context context, Intent intent) {
		activity.refreshView();
	}
}
