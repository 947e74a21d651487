/*
 * Reacts to a failed-download broadcast by passing the URL carried in the intent to the tab
 * activity's startHttpDownProgress.
 */
package app.so.clock.android.activitys;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

final class DownloadFailReceiver2 extends BroadcastReceiver{
    final TabBarActivity activity;
	DownloadFailReceiver2(TabBarActivity activity){
		this.activity = activity;
	}
    @Override
    public final void onReceive(Context context, Intent intent) {
        Log.i("TabBarActivity", "onReceiveBroadcast:app.so.util.thread.DownAppServer.downpppfail");
        if(intent!=null){
            // getStringExtra gives null when the extra is absent, and that null is passed on
            // without a check.
            String url = intent.getStringExtra("app.so.util.thread.DownAppServer.url");
            activity.startHttpDownProgress(url);
        }
    }
}
