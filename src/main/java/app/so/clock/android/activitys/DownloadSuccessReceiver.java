/*
 * On a download-success broadcast, shows a long toast saying the download succeeded, but only when
 * the intent carries the downloaded file path extra.
 */
package app.so.clock.android.activitys;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

final class DownloadSuccessReceiver extends BroadcastReceiver{
	final TabBarActivity activity;
	DownloadSuccessReceiver(TabBarActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void onReceive(Context context, Intent intent) {
        Log.i("TabBarActivity", "onReceiveBroadcast:app.so.util.thread.DownAppServer.downpppok");
        if(intent!=null){
            String file = intent.getStringExtra("app.so.util.thread.DownAppServer.downpppfile");
            // The path itself is not used; only its presence is checked, so a missing extra shows
            // nothing.
            if(file!=null)
                Toast.makeText(activity, "下载成功", Toast.LENGTH_LONG).show();
        }
    }
}
