/*
 * Reports WebView page loads to PinPaiActivity's handler. Each page start sends message 1 carrying
 * the URL, and each page finish sends an empty message 0, so PinPaiHandler updates the buttons on
 * the handler's thread.
 */
package app.so.clock.android.activitys;

import android.graphics.Bitmap;
import android.os.Message;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class PinPaiWebViewClient extends WebViewClient {
		final PinPaiActivity activity;
		PinPaiWebViewClient(PinPaiActivity activity) {
			super();
			this.activity = activity;
		}

		@Override
		public final void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			this.activity.handler.sendEmptyMessage(0);
		};

		@Override
		public final void onPageStarted(WebView view, String url, Bitmap favicon) {
			Log.i("onPageStarted", url);
			Message msg = new Message();
			msg.what = 1;
			msg.obj = url;
			this.activity.handler.sendMessage(msg);
			super.onPageStarted(view, url, favicon);
		}
	}
