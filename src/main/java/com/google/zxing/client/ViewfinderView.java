package com.google.zxing.client;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.google.zxing.ResultPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * Laid over the camera preview: dims it outside the framing rectangle, the part of each frame that
 * is decoded, and marks the possible result points the decoder reports.
 */
public final class ViewfinderView extends View {
	/**
	 * Caps the point list; the oldest point goes first once a 21st arrives.
	 */
	private static final int MAX_POINTS = 20;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final List<ResultPoint> points = new ArrayList<ResultPoint>();
	private Point previewSize;
	private Rect framingRect;

	public ViewfinderView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Sets the preview size; the framing rectangle is a centred square of 5/8 of the frame's short
	 * side.
	 */
	public synchronized void setPreviewSize(Point previewSize) {
		this.previewSize = previewSize;
		// Multiplying before dividing keeps integer precision. For example, a 1280x720 preview
		// gives side 450, left 415 and top 135.
		int side = Math.min(previewSize.x, previewSize.y) * 5 / 8;
		int left = (previewSize.x - side) / 2;
		int top = (previewSize.y - side) / 2;
		framingRect = new Rect(left, top, left + side, top + side);
		// Old points are in the previous frame's coordinates, so they are dropped.
		points.clear();
		postInvalidate();
	}

	/**
	 * The framing rectangle in preview-frame pixels; null until the preview size is known.
	 */
	public synchronized Rect getFramingRect() {
		return framingRect;
	}

	/**
	 * Adds a possible result point, in framing-rectangle coordinates.
	 */
	public synchronized void addPossibleResultPoint(ResultPoint point) {
		points.add(point);
		if (points.size() > MAX_POINTS) {
			points.remove(0);
		}
		postInvalidate();
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		// Nothing is drawn before setPreviewSize has run; toView needs previewSize too.
		if (framingRect == null) {
			return;
		}
		int width = getWidth();
		int height = getHeight();
		float[] a = toView(framingRect.left, framingRect.top);
		float[] b = toView(framingRect.right, framingRect.bottom);
		RectF frame = new RectF(a[0], a[1], b[0], b[1]);
		// After the 90-degree turn the mapped corners swap order, so sort restores left < right
		// and top < bottom.
		frame.sort();

		paint.setStyle(Paint.Style.FILL);
		paint.setColor(0x80000000);
		// Four bands around the frame, half-transparent black, leaving the framing square
		// undimmed.
		canvas.drawRect(0, 0, width, frame.top, paint);
		canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
		canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
		canvas.drawRect(0, frame.bottom, width, height, paint);

		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(3);
		paint.setColor(0xFF00FF00);
		canvas.drawRect(frame, paint);

		paint.setStyle(Paint.Style.FILL);
		paint.setColor(0xFFFFFF00);
		for (ResultPoint point : points) {
			float[] p = toView(framingRect.left + point.getX(), framingRect.top + point.getY());
			canvas.drawCircle(p[0], p[1], 6, paint);
		}
	}

	/**
	 * Maps a preview-frame pixel onto this view. When the view and the frame differ in orientation,
	 * the preview is shown turned 90 degrees clockwise (setDisplayOrientation(90)).
	 */
	private float[] toView(float x, float y) {
		int width = getWidth();
		int height = getHeight();
		// Turns only when exactly one of the view and the frame is portrait. For example, with a
		// 720x1280 view and a 1280x720 frame, frame point (0,0) maps to (720,0), the top-right
		// corner.
		if ((height > width) != (previewSize.y > previewSize.x)) {
			return new float[] { (previewSize.y - y) * width / previewSize.y,
					x * height / previewSize.x };
		}
		return new float[] { x * width / previewSize.x, y * height / previewSize.y };
	}
}
