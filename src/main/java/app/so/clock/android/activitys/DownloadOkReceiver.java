/*
 * Handles the download-finished broadcast for PinPaiActivity. It drops both download receivers. If
 * the broadcast carries no downloaded-file path, it opens the stored download URL with an
 * ACTION_VIEW intent instead.
 */
package app.so.clock.android.activitys;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

final class DownloadOkReceiver extends BroadcastReceiver {

		final PinPaiActivity activity;
		DownloadOkReceiver(PinPaiActivity activity) {
			super();
			this.activity = activity;
		}

		@Override
		public final void onReceive(Context context, final Intent intent) {
			Log.i("TabBarActivity",
					"onReceiveBroadcast:"
							+
							"app.so.util.thread.DownAppServer.downpppok");
				// Both are unregistered here, matching how PinPaiHandler registers them as a pair.
				this.activity.unregisterReceiver(this.activity.okReceiver);
				this.activity.unregisterReceiver(this.activity.failReceiver);
			
				String s0 = null;
				if(intent!=null)
				{
					s0 = intent.getStringExtra("app.so.util.thread.DownAppServer.downpppfile");
				}
				
				// When a file path is present nothing more happens here; a null intent counts as
				// having no path.
				if(s0==null)
				{
				Uri uri = Uri.parse(this.activity.downloadUrl);
				Intent intent0 = new Intent(Intent.ACTION_VIEW, uri);

				this.activity.startActivity(intent0);
				}

		}

	}
