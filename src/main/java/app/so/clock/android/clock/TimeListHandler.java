/*
 * Runs a one-second refresh loop for TimeListActivity: message 0 redraws the adapter and, while
 * clocks is non-empty, posts another message 0 after 1000 ms.
 */
package app.so.clock.android.clock;

import android.os.Handler;
import android.os.Message;

final class TimeListHandler extends Handler {
	final TimeListActivity activity;

	TimeListHandler(TimeListActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 0:
			this.activity.adapter.notifyDataSetChanged();
			// An empty list ends the loop; it restarts only when message 0 is sent again.
			if (this.activity.clocks.size() > 0) {
				this.activity.handler.sendEmptyMessageDelayed(
						0, 1000);
			}
			break;
		default:
			break;
		}
	}
}
