/*
 * Receives the camera's autofocus result for PaiZaoActivity and does nothing with it, whether
 * focusing succeeded or failed.
 */
package app.so.clock.android.activitys;

import android.hardware.Camera;

final class PaiZaoAutoFocusCallback implements Camera.AutoFocusCallback {
		final PaiZaoActivity activity;

		PaiZaoAutoFocusCallback(PaiZaoActivity activity) {
			this.activity = activity;
		}

		public final void onAutoFocus(boolean success, Camera camera) {

		}

	}
