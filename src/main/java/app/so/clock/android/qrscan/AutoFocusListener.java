/*
 * Receives the camera's auto-focus completion for the scanner; the focus outcome is not acted on.
 */
package app.so.clock.android.qrscan;

import android.hardware.Camera;

final class AutoFocusListener implements Camera.AutoFocusCallback {
	final CameraPreviewActivity activity;
	
	AutoFocusListener(CameraPreviewActivity activity){
		this.activity = activity;		
	}
	@Override
	public final void onAutoFocus(boolean success, Camera camera) {
	}
}
