/*
 * Camera preview callback that stores each incoming frame in the activity's frameData, replacing
 * the previous frame for the decode loop.
 */
package app.so.clock.android.qrscan;

import android.hardware.Camera;

final class PreviewFrameListener implements Camera.PreviewCallback {
	final CameraPreviewActivity activity;
	
	PreviewFrameListener(CameraPreviewActivity activity){
		this.activity = activity;
		
	}
	@Override
	public final void onPreviewFrame(byte[] data, Camera camera) {
		activity.frameData =data;
	}
}
