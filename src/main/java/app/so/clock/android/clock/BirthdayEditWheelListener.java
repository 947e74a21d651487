/*
 * Copies the month and day wheel positions into BirthdayEditActivity's clock on any wheel change,
 * then calls updateDayWheel.
 */
package app.so.clock.android.clock;

import android.util.Log;

import app.so.util.view.wheel.OnWheelChangedListener;
import app.so.util.view.wheel.WheelView;

final class BirthdayEditWheelListener implements OnWheelChangedListener {
	final BirthdayEditActivity activity;

	BirthdayEditWheelListener(BirthdayEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onChanged(WheelView wheel) {
		this.activity.clock.month = this.activity.monthWheel.getCurrentItem();
		// Wheel items are zero-based, so item 0 stores day 1.
		this.activity.clock.day = (1 + this.activity.dayWheel.getCurrentItem());
		this.activity.updateDayWheel();
		Log.i("", "onChanged");
	}
}
