package app.so.util.view.wheel;

/**
 * Told each time the current item of a wheel changes.
 */
public interface OnWheelChangedListener {
	/**
	 * Called after the current item changes, so getCurrentItem returns the new index.
	 */
	void onChanged(WheelView wheel);
}
