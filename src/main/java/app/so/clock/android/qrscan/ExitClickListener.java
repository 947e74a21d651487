/*
 * Dialog button listener that stops any decode loop by setting finished and closes the scanner
 * activity.
 */
package app.so.clock.android.qrscan;

import android.content.DialogInterface;

final class ExitClickListener implements DialogInterface.OnClickListener {
	final CameraPreviewActivity activity;
	
	ExitClickListener(CameraPreviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface arg0, int arg1) {
		activity.finished = true;
		activity.finish();
	}
}
