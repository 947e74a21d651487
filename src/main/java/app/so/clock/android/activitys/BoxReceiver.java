/*
 * Broadcast receiver that, for any intent it is registered for, refreshes the owning box
 * activity's menu through the static refreshMenu helper.
 */
package app.so.clock.android.activitys;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class BoxReceiver extends BroadcastReceiver{
	final BoxActivity activity;
	BoxReceiver(BoxActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void onReceive(Context context, Intent intent) {
		BoxActivity.refreshMenu(activity);
	}
}
