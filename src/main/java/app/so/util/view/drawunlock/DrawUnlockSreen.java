/*
 * Draws a dark track with a blue knob that follows the finger up and down. It calls the unlock
 * listener once a drag has moved more than a third of the view height from where the touch began.
 * onTouchEvent records the drag distance and invalidates; onDraw reads dragY to place the knob.
 */
package app.so.util.view.drawunlock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Slide-to-close area ("上下滑动关闭闹钟"): a vertical drag over about a third of the view's height
 * calls the listener's onUnlock once per gesture.
 */
public class DrawUnlockSreen extends View {

	private UnlockListener listener = null;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float startY = 0;
	private float dragY = 0;
	private boolean unlocked = false;

	public DrawUnlockSreen(Context context) {
		super(context);
	}

	public DrawUnlockSreen(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setUnlockListener(UnlockListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startY = event.getY();
			dragY = 0;
			// The flag is reset on each touch-down, so a gesture fires the listener at most once.
			unlocked = false;
			break;
		case MotionEvent.ACTION_MOVE:
			dragY = event.getY() - startY;
			// Either direction counts: in a 300 px tall view, a drag of 101 px up or down fires
			// the listener.
			if (!unlocked && Math.abs(dragY) > getHeight() / 3f) {
				unlocked = true;
				if (listener != null) {
					listener.onUnlock();
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Releasing the finger snaps the knob back to the centre without firing anything.
			dragY = 0;
			break;
		}
		invalidate();
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float w = getWidth();
		float h = getHeight();
		// the track, and the knob that follows the finger
		paint.setColor(Color.rgb(60, 60, 60));
		canvas.drawRect(0, 0, w, h, paint);
		float r = Math.min(w, h) / 8;
		// The knob centre is clamped between r and h - r so the whole circle stays inside the
		// view.
		float y = Math.max(r, Math.min(h - r, h / 2 + dragY));
		paint.setColor(Color.rgb(46, 125, 215));
		canvas.drawCircle(w / 2, y, r, paint);
		paint.setColor(Color.WHITE);
		paint.setTextSize(32);
		paint.setTextAlign(Paint.Align.CENTER);
		canvas.drawText("上下滑动关闭闹钟", w / 2, 40, paint);
	}
}
