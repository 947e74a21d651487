/*
 * Handles the download-failed broadcast for PinPaiActivity: it drops both download receivers, then
 * opens the remembered download URL with an ACTION_VIEW intent.
 */
package app.so.clock.android.activitys;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

final class DownloadFailReceiver extends BroadcastReceiver {

		final PinPaiActivity activity;
		DownloadFailReceiver(PinPaiActivity activity) {
			super();
			this.activity = activity;
		}

		@Override
		public final void onReceive(Context context, final Intent intent) {

				// PinPaiHandler registers both receivers together for each download, so both are
				// removed here; the next archive link registers them again.
				this.activity.unregisterReceiver(this.activity.failReceiver);
				this.activity.unregisterReceiver(this.activity.okReceiver);
			
			Log.i("TabBarActivity",
					"onReceiveBroadcast:"
							+
							"app.so.util.thread.DownAppServer.downpppfail");

			
				// downloadUrl is the link PinPaiHandler stored before it started the download
				// service.
				Uri uri = Uri.parse(this.activity.downloadUrl);
				Intent intent0 = new Intent(Intent.ACTION_VIEW, uri);

				this.activity.startActivity(intent0);

		}

	}
