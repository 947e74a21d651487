/*
 * Any change on a wheel it is attached to makes TimeEditActivity recompute its minute wheel
 * through updateMinuteWheel.
 */
package app.so.clock.android.clock;

import app.so.util.view.wheel.OnWheelChangedListener;
import app.so.util.view.wheel.WheelView;

final class TimeEditWheelListener implements OnWheelChangedListener {
	final TimeEditActivity activity;

	TimeEditWheelListener(TimeEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onChanged(WheelView wheel) {
		activity.updateMinuteWheel();
	}
}
