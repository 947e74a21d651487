/*
 * Whenever any wheel of PaiBanEditActivity changes, copies its three wheel positions into
 * editingClock as year, month and day and then calls refreshDayWheel.
 */
package app.so.clock.android.clock;

import android.util.Log;

import app.so.util.view.wheel.OnWheelChangedListener;
import app.so.util.view.wheel.WheelView;

final class PaiBanEditWheelChangedListener  implements OnWheelChangedListener{
	@Override
	public void onChanged(WheelView wheelview) {
		// Year index 0 is 2013, the month stays zero-based, and day index 0 is day 1.
		activity.editingClock.year = 2013 + activity.yearWheel.getCurrentItem();
		activity.editingClock.month = activity.monthWheel.getCurrentItem();
		activity.editingClock.day = 1 + activity.dayWheel.getCurrentItem();

		activity.refreshDayWheel();
		Log.i("", "onChanged");
	}

	PaiBanEditWheelChangedListener(PaiBanEditActivity pbea)
	{
		super();
		activity = pbea;
	}

    final PaiBanEditActivity activity;
}
