/*
 * Dialog button listener that only logs the click; it changes no scan state, so decoding is not
 * restarted.
 */
package app.so.clock.android.qrscan;

import android.content.DialogInterface;
import android.util.Log;

final class CancelClickListener implements DialogInterface.OnClickListener {
	final CameraPreviewActivity activity;

	CancelClickListener(CameraPreviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface arg0, int arg1) {
		Log.i("exit ", "onCancel");

	}
}
