/*
 * Draws a column of adapter items with the current one centred in a tinted band, plus optional
 * prefix and label text beside it. Finger moves build a pixel scrollOffset that is turned into
 * whole-item steps through setCurrentItem. setCurrentItem clamps the index and tells the changing
 * listeners. A fling adds a further jump through the GestureDetector. Lifting the finger clears
 * the offset and tells the finish listeners.
 */
package app.so.util.view.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * A vertical number wheel: shows the items around the current one with the current one in a
 * highlighted band, an optional prefix before and label after it. Dragging or flinging up and
 * down changes the current item; changing listeners hear each change, finish listeners the end.
 */
public class WheelView extends View {
	/**
	 * This is the number of rows the measured height has room for. onDraw paints one more row
	 * above and below, so partly scrolled rows fill the edges.
	 */
	private static final int VISIBLE_ITEMS = 5;

	private NumericWheelAdapter adapter = null;
	private int currentItem = 0;
	private String label = null;
	private String prefix = null;

	private ArrayList<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private ArrayList<OnWheelFinishedListener> finishListeners = new ArrayList<OnWheelFinishedListener>();

	private Paint itemPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint currentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint bandPaint = new Paint();
	private int itemHeight;
	private float lastY;
	/**
	 * This is the drag distance in pixels not yet turned into whole items. During a move it stays
	 * within half an item either way, and it is 0 at rest.
	 */
	private float scrollOffset = 0;
	private boolean dragging = false;
	private GestureDetector gestureDetector;

	public WheelView(Context context) {
		super(context);
		init(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		float density = context.getResources().getDisplayMetrics().density;
		itemPaint.setTextSize(18 * density);
		itemPaint.setColor(Color.GRAY);
		currentPaint.setTextSize(22 * density);
		currentPaint.setColor(Color.BLACK);
		currentPaint.setFakeBoldText(true);
		bandPaint.setColor(0x4033B5E5);
		itemHeight = (int) (36 * density);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// About one item for each 600 px/s of speed, on top of the drag.
				moveBy(-Math.round(velocityY / 600f));
				return true;
			}
		});
	}

	public void setViewAdapter(NumericWheelAdapter adapter) {
		this.adapter = adapter;
		int count = adapter != null ? adapter.getItemsCount() : 0;
		// This keeps the index inside the new range, and a null or empty adapter leaves it at 0.
		// It assigns the field directly, so no changing listener is told.
		if (currentItem > count - 1) currentItem = Math.max(count - 1, 0);
		refresh();
	}

	public void setLabel(String label) {
		this.label = label;
		refresh();
	}

	public void setPrefix(String prefix) {
		this.prefix = prefix;
		refresh();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		int count = adapter != null ? adapter.getItemsCount() : 0;
		// With no items the upper clamp gives -1, and the next line brings it back to 0.
		if (index > count - 1) index = count - 1;
		if (index < 0) index = 0;
		if (index != currentItem) {
			currentItem = index;
			// A copy is iterated so that a listener which adds another listener during its
			// callback does not disturb the loop.
			for (OnWheelChangedListener l : new ArrayList<OnWheelChangedListener>(changingListeners)) {
				l.onChanged(this);
			}
		}
		invalidate();
	}

	public void refresh() {
		// A new adapter, label or prefix changes the measured width, so a layout pass is needed as
		// well as a redraw.
		requestLayout();
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void addFinishListener(OnWheelFinishedListener listener) {
		finishListeners.add(listener);
	}

	private void moveBy(int items) {
		if (items != 0) setCurrentItem(currentItem + items);
	}

	private float textWidth(String text) {
		return text == null ? 0 : itemPaint.measureText(text);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int maxLength = adapter != null ? adapter.getMaximumLength() : 1;
		// Each character of the number column is sized as one '0' in the larger current paint,
		// with one spare. The half item height is slack.
		float width = textWidth(prefix) + currentPaint.measureText("0") * (maxLength + 1) + textWidth(label)
				+ getPaddingLeft() + getPaddingRight() + itemHeight / 2;
		// The height fits five rows, for example 5 × 36 dp = 180 dp plus padding.
		int height = itemHeight * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize((int) width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int centerY = getHeight() / 2;
		canvas.drawRect(0, centerY - itemHeight / 2, getWidth(), centerY + itemHeight / 2, bandPaint);
		if (adapter == null) return;
		float itemsWidth = currentPaint.measureText("0") * (adapter.getMaximumLength() + 1);
		// The prefix, number column and label are centred horizontally as one block.
		float left = (getWidth() - textWidth(prefix) - itemsWidth - textWidth(label)) / 2;
		if (prefix != null && prefix.length() > 0) {
			canvas.drawText(prefix, left, centerY + textBaseline(currentPaint), currentPaint);
			left += textWidth(prefix);
		}
		float center = left + itemsWidth / 2;
		// half is 3, so rows -3..3 are tried, and indexes past either end get null from getItem
		// and are skipped.
		int half = VISIBLE_ITEMS / 2 + 1;
		for (int i = -half; i <= half; i++) {
			String text = adapter.getItem(currentItem + i);
			if (text == null) continue;
			// Only the centre row at rest uses the bigger bold paint; during a drag every row is
			// grey.
			Paint p = (i == 0 && scrollOffset == 0) ? currentPaint : itemPaint;
			// Rows sit itemHeight apart, shift with the drag offset and get their text baseline
			// from textBaseline.
			float y = centerY + i * itemHeight + scrollOffset + textBaseline(p);
			canvas.drawText(text, center - p.measureText(text) / 2, y, p);
		}
		if (label != null && label.length() > 0) {
			canvas.drawText(label, left + itemsWidth, centerY + textBaseline(currentPaint), currentPaint);
		}
	}

	private float textBaseline(Paint p) {
		// ascent is negative, so -(ascent + descent) / 2 is the drop from the row's centre line to
		// the text baseline.
		return -(p.ascent() + p.descent()) / 2;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning false lets the touch go to other views when the wheel is disabled or has
		// nothing to show.
		if (!isEnabled() || adapter == null) return false;
		gestureDetector.onTouchEvent(event);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			dragging = true;
			// This keeps a scrolling parent from taking over the vertical drag.
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			scrollOffset += event.getY() - lastY;
			lastY = event.getY();
			// Dragging down by half an item shows the previous item, up the next one.
			while (scrollOffset > itemHeight / 2f && currentItem > 0) {
				// With itemHeight 36, a 30 px drag down passes 18, steps back one item and leaves
				// an offset of -6.
				scrollOffset -= itemHeight;
				setCurrentItem(currentItem - 1);
			}
			while (scrollOffset < -itemHeight / 2f && currentItem < adapter.getItemsCount() - 1) {
				scrollOffset += itemHeight;
				setCurrentItem(currentItem + 1);
			}
			// At the first or last item the wheel cannot be pulled past the end, so any offset
			// toward that end is dropped.
			if ((currentItem == 0 && scrollOffset > 0)
					|| (currentItem == adapter.getItemsCount() - 1 && scrollOffset < 0)) scrollOffset = 0;
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// The finish callback only runs after a touch-down this view has handled.
			if (dragging) {
				dragging = false;
				// Any partial offset is dropped, and the wheel settles on currentItem without
				// animation.
				scrollOffset = 0;
				invalidate();
				for (OnWheelFinishedListener l : new ArrayList<OnWheelFinishedListener>(finishListeners)) {
					l.onFinished();
				}
			}
			break;
		}
		return true;
	}
}
