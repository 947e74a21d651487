/*
 * Ignores which button changed and its new state; every check change simply makes
 * BirthdayEditActivity recompute its day wheel through updateDayWheel.
 */
package app.so.clock.android.clock;

import android.widget.CompoundButton;

final class BirthdayEditCheckListener implements CompoundButton.OnCheckedChangeListener {
	final BirthdayEditActivity activity;

	BirthdayEditCheckListener(BirthdayEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		this.activity.updateDayWheel();
	}
}
