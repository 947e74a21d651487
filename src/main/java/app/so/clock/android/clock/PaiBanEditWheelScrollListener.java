/*
 * Implements the change callback and only writes PaiBanEditActivity's three wheel positions into
 * editingClock. It does not call refreshDayWheel.
 */
package app.so.clock.android.clock;

import app.so.util.view.wheel.OnWheelChangedListener;
import app.so.util.view.wheel.WheelView;

final class PaiBanEditWheelScrollListener implements OnWheelChangedListener{

	@Override
	public void onChanged(WheelView wheelview) {
		// Year index 0 maps to 2013 and day index 0 to day 1.
		activity.editingClock.year = activity.yearWheel.getCurrentItem() + 2013;
		activity.editingClock.month = activity.monthWheel.getCurrentItem();
		activity.editingClock.day = 1 + activity.dayWheel.getCurrentItem();
	}

	PaiBanEditWheelScrollListener(PaiBanEditActivity pbea)
	{
		super();
		activity = pbea;
	}

    final PaiBanEditActivity activity;
}
