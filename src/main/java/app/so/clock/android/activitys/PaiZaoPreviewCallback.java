/*
 * Turns camera preview frames into Bitmaps for PaiZaoActivity. A frame is converted from its YUV
 * bytes at the camera's current preview size, and the result is kept in the activity's
 * capturedBitmap.
 */
package app.so.clock.android.activitys;

import android.graphics.Bitmap;
import android.hardware.Camera;
import android.util.Log;

import app.so.util.common.YuvBitmapConverter;

final class PaiZaoPreviewCallback implements Camera.PreviewCallback {
		final PaiZaoActivity activity;

		PaiZaoPreviewCallback(PaiZaoActivity activity) {
			this.activity = activity;
		}

		public final void onPreviewFrame(byte[] data, Camera camera) {
			// The activity's timestamp field holds this shifted value, one second behind the
			// clock, not the raw time.
			long now = System.currentTimeMillis() - 1000L;
			if (now > this.activity.timestamp) {
				this.activity.timestamp = now;
				Log.i("onPreviewFrame", "data len:" + data.length);

				Camera.Size size = camera.getParameters().getPreviewSize();
				final Bitmap b = YuvBitmapConverter.convert(data, size.width,
						size.height);

				// A failed conversion returns null and leaves the previous capturedBitmap in
				// place.
				if (b != null) {
					this.activity.capturedBitmap = b;
				}
			}
		}

	}
