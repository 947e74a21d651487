/*
 * On every change of the days wheel, sets the shift's cycleDays and rebuilds the shifts through
 * LunBanEditActivity.rebuildShifts.
 */
package app.so.clock.android.clock;

import app.so.util.view.wheel.OnWheelChangedListener;
import app.so.util.view.wheel.WheelView;

final class LunBanEditWheelListener implements OnWheelChangedListener {
	LunBanEditWheelListener(LunBanEditActivity lunbaneditactivity) {
		super();
		activity = lunbaneditactivity;
	}

	@Override
	public void onChanged(WheelView wheelview) {
		// Index 0 means a 3-day cycle, so index 4 gives 7 days.
		activity.shift.cycleDays = 3 + activity.daysWheel.getCurrentItem();
		LunBanEditActivity.rebuildShifts(activity);		
	}

	final LunBanEditActivity activity;
}
