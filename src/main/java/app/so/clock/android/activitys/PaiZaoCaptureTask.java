/*
 * Timer task that posts message 51 to PaiZaoActivity's handler, so PaiZaoHandler runs autoFocus on
 * the handler's thread rather than the timer's.
 */
package app.so.clock.android.activitys;

import android.os.Message;

import java.util.TimerTask;

final class PaiZaoCaptureTask extends TimerTask {
		final PaiZaoActivity activity;

		PaiZaoCaptureTask(PaiZaoActivity activity) {
			super();
			this.activity = activity;
		}

		public final void run() {
			Message m = new Message();
			m.what = 51;
			this.activity.handler.sendMessage(m);
		}

	}
