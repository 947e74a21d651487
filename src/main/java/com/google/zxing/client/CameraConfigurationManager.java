package com.google.zxing.client;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.util.DisplayMetrics;

/**
 * Camera configuration: the screen size as the camera sees it and the display orientation.
 */
public final class CameraConfigurationManager {
	private final Context context;

	public CameraConfigurationManager(Context context) {
		this.context = context;
	}

	/**
	 * Screen size with the long side first, as the sensor's landscape frames are, so that
	 * CameraConfigurationUtils.findBestPreviewSizeValue compares like with like.
	 */
	public Point getScreenResolution() {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		// Max and min rather than width and height, so the result is the same whichever way the
		// device is held. For example, a 1080x1920 portrait screen gives (1920, 1080).
		return new Point(Math.max(metrics.widthPixels, metrics.heightPixels),
				Math.min(metrics.widthPixels, metrics.heightPixels));
	}

	/**
	 * Degrees for Camera.setDisplayOrientation: 90 in portrait, 0 in landscape.
	 */
	public int getDisplayOrientation() {
		// Every orientation other than landscape gives 90, including an undefined one.
		return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
				? 0 : 90;
	}
}
