/*
 * Every message, whatever its what value, makes this handler call the static
 * SecondTimeActivity.updateElapsedTime with the activity it was built with.
 */
package app.so.clock.android.clock;

import android.os.Handler;
import android.os.Message;

final class SecondTimeHandler extends Handler {
	final SecondTimeActivity activity;

	SecondTimeHandler(SecondTimeActivity activity) {
		// The no-argument Handler constructor binds the handler to the looper of the thread that
		// creates it.
		super();
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message message) {
		super.handleMessage(message);
		SecondTimeActivity.updateElapsedTime(activity);
	}
}
