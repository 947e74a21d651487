/*
 * Runs PaiZaoActivity's autoFocus on message 51, the code that PaiZaoCaptureTask posts from its
 * timer; it ignores every other code.
 */
package app.so.clock.android.activitys;

import android.os.Handler;
import android.os.Message;

final class PaiZaoHandler extends Handler {

		final PaiZaoActivity activity;

		PaiZaoHandler(PaiZaoActivity activity) {
			super();
			this.activity = activity;
		}

		@Override
		public final void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			
			case 51:
				this.activity.autoFocus();
				
				break;
			default:
				break;
			}
		}

	}
