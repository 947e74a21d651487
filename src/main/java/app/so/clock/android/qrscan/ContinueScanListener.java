/*
 * Dialog button listener that resumes scanning by clearing finished and resultFound and starting a
 * new decode loop thread.
 */
package app.so.clock.android.qrscan;

import android.content.DialogInterface;

final class ContinueScanListener implements DialogInterface.OnClickListener {
	final CameraPreviewActivity activity;

	ContinueScanListener(CameraPreviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface arg0, int arg1) {
		activity.finished = false;
		activity.resultFound = false;
		Thread t = new Thread(new DecodeLoop(activity));
		t.start();

	}
}
