package app.so.util.view.wheel;

/**
 * Told when a drag or fling of a wheel has ended.
 */
public interface OnWheelFinishedListener {
	/**
	 * Called once per gesture, on ACTION_UP or ACTION_CANCEL after a touch down.
	 */
	void onFinished();
}
