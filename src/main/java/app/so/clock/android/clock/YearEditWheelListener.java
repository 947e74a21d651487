/*
 * On each month-wheel change, stores the new zero-based month, lets updateDays resize and clamp
 * the day wheel, then stores the day.
 */
package app.so.clock.android.clock;

import android.util.Log;

import app.so.util.view.wheel.OnWheelChangedListener;
import app.so.util.view.wheel.WheelView;

final class YearEditWheelListener implements OnWheelChangedListener {
	final YearEditActivity activity;

	YearEditWheelListener(YearEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onChanged(WheelView wheel) {
		this.activity.clock.month = this.activity.month.getCurrentItem();
		this.activity.updateDays();
		// Read after updateDays, so a clamped day, e.g. 31 becoming 28 for month 1, is what the
		// clock keeps.
		this.activity.clock.day = (1 + this.activity.day.getCurrentItem());
		Log.i("", "onChanged");
	}
}
