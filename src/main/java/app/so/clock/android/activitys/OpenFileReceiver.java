/*
 * On an open-file broadcast, reads the downloaded file path from the intent and passes it, with
 * the tab activity, to ApkInstaller.openFile.
 */
package app.so.clock.android.activitys;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import app.so.util.common.ApkInstaller;

final class OpenFileReceiver extends BroadcastReceiver{
	final TabBarActivity activity;
	OpenFileReceiver(TabBarActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void onReceive(Context context, Intent intent) {
        Log.i("TabBarActivity", "onReceiveBroadcast:app.so.util.thread.DownAppServer.openfile");
        if(intent!=null){
            String file = intent.getStringExtra("app.so.util.thread.DownAppServer.downpppfile");
            // A null intent or a missing path extra does nothing, so openFile never receives a
            // null path.
            if(file!=null)
                ApkInstaller.openFile(activity, file);
        }
    }
}
