/*
 * Timer task that, while scanning is set, posts message 1 to the activity's handler, which then
 * asks the camera to auto-focus.
 */
package app.so.clock.android.qrscan;

import android.os.Message;

import java.util.TimerTask;

final class AutoFocusTask extends TimerTask {
	final CameraPreviewActivity activity;
	
	AutoFocusTask(CameraPreviewActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void run() {
		if (activity.scanning) {
			Message message = new Message();
			message.what = 1;
	
			activity.handler.sendMessage(message);
		}
	}
}
