package app.so.util.view.drawunlock;

/**
 * Called by DrawUnlockSreen once the slide gesture is complete.
 */
public interface UnlockListener {
	/**
	 * DrawUnlockSreen ignores the returned value.
	 */
	boolean onUnlock();
}
