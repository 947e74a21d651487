package com.google.zxing.client;

import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;

/**
 * Hands the points the decoder finds on to the viewfinder; called on the decode thread.
 */
public final class ViewfinderResultPointCallback implements ResultPointCallback {
	private final ViewfinderView viewfinderView;

	public ViewfinderResultPointCallback(ViewfinderView viewfinderView) {
		this.viewfinderView = viewfinderView;
	}

	@Override
	public void foundPossibleResultPoint(ResultPoint point) {
		// Passed straight through without switching threads. The target method is synchronized and
		// redraws through postInvalidate, which may be called off the UI thread.
		viewfinderView.addPossibleResultPoint(point);
	}
}
