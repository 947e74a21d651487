/*
 * Forwards WebView load progress to the activity's window progress bar and passes received titles
 * through unchanged.
 */
package app.so.clock.android.activitys;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class PinPaiChromeClient extends WebChromeClient {
		final  PinPaiActivity activity;
		PinPaiChromeClient(PinPaiActivity activity) {
			super();
			this.activity = activity;
		}

		/**
		 * WebView reports 0 to 100, while Activity.setProgress takes 0 to 10000, so 45 becomes
		 * 4500.
		 */
		@Override
		public final void onProgressChanged(WebView view, int newProgress) {
			//设置标题栏中的进度信息
			this.activity.setProgress(newProgress * 100);
			super.onProgressChanged(view, newProgress);
		}

		@Override
		public final void onReceivedTitle(WebView view, String title) {

			super.onReceivedTitle(view, title);
		}

	}
