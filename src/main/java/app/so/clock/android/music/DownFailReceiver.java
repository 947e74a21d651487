/*
 * Broadcast receiver bound to the music download screen that shows a long failure toast whenever
 * it is delivered, without reading the intent's contents.
 */
package app.so.clock.android.music;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

final class DownFailReceiver  extends BroadcastReceiver{

	final DownMusicActivity activity;

	DownFailReceiver(DownMusicActivity a) {
		activity = a;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.i("TabBarActivity", "onReceiveBroadcast:app.so.clock.android.music.DownMusicServer.downfail");
		Toast.makeText(activity,  "下载失败",
				Toast.LENGTH_LONG).show();
	}
	
}
