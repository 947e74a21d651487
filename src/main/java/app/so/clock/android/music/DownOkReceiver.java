/*
 * Receiver on the music download screen that toasts success only when the intent carries the
 * downfile extra, and failure when the extra or the intent itself is missing.
 */
package app.so.clock.android.music;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

final class DownOkReceiver extends BroadcastReceiver{

	final DownMusicActivity activity;

	DownOkReceiver(DownMusicActivity a) {
		activity = a;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.i("TabBarActivity", "onReceiveBroadcast:app.so.clock.android.music.DownMusicServer.downok");
		if (intent != null) {

			String file = intent
					.getStringExtra("app.so.clock.android.music.DownMusicServer.downfile");
			// The extra is the path DownMusicTask sends on success; only its presence is checked.
			if (file != null) {
				Toast.makeText(activity,  "下载成功",
						Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(activity,  "下载失败",
						Toast.LENGTH_LONG).show();
			}
		} else {
			Toast.makeText(activity,  "下载失败",
					Toast.LENGTH_LONG).show();
		}		
	}
}
