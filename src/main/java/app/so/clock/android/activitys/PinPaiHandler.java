/*
 * Updates PinPaiActivity's buttons from page-load messages sent by PinPaiWebViewClient: 0 means a
 * page finished, and 1 means a page started, with its URL in obj. When the started URL is an
 * archive link, it records downloadUrl, registers the two download receivers and starts the
 * DownAppServer service.
 */
package app.so.clock.android.activitys;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import app.so.util.thread.DownAppServer;

final class PinPaiHandler extends Handler {
		final PinPaiActivity activity;
		PinPaiHandler(PinPaiActivity activity) {
			super();
			this.activity = activity;
		}

		@Override
		public final void handleMessage(Message msg) {
			super.handleMessage(msg);

			// Page finished: re-enable the refresh button and stop its spinning.
			if (msg.what == 0) {
				this.activity.refreshButton.setClickable(true);
				this.activity.refreshButton.clearAnimation();
			} else if (msg.what == 1) {
				this.activity.refreshButton.setClickable(false);
				this.activity.refreshButton.startAnimation(this.activity.rotateAnimation);
				if (msg.obj != null) {
					String url0 = (String) msg.obj;
					
					// Being back on the stored URL hides cancel; any other page shows it so the
					// user can return.
					if(url0.equals(activity.url))
					{
						this.activity.cancelButton.setVisibility(View.GONE);
					}
					else
					{
						
						this.activity.cancelButton.setVisibility(View.VISIBLE);
						if (url0.toLowerCase().indexOf(".apk") > 0
								|| url0.toLowerCase().indexOf(".zip") > 0
								|| url0.toLowerCase().indexOf(".rar") > 0) {
							this.activity.downloadUrl = url0;

							Intent intent = new Intent();
							intent.setAction("app.so.util.thread.DownAppServer");
							intent.setClass(this.activity, DownAppServer.class);
							intent
									.putExtra(
											"app.so.util.thread.DownAppServer.url",
											url0);

							IntentFilter fil = new IntentFilter();
							fil
									.addAction("app.so.util.thread.DownAppServer.downpppok");
							// Both receivers are registered before startService so the result
							// broadcast can reach them; whichever fires first unregisters both.
							this.activity.registerReceiver(this.activity.okReceiver, fil);//注册广播接收器

							fil = new IntentFilter();
							fil
									.addAction("app.so.util.thread.DownAppServer.downpppfail");
							this.activity.registerReceiver(this.activity.failReceiver, fil);//注册广播接收器

							this.activity.startService(intent);

							Toast.makeText(this.activity, "开始下载,请等待", Toast.LENGTH_LONG).show();

						}
					
				}}

			}
		}
	}
