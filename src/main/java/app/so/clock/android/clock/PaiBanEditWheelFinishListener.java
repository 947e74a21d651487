/*
 * When wheel scrolling finishes, stores PaiBanEditActivity's year, month and day wheel positions
 * in editingClock. It does not refresh the day wheel.
 */
package app.so.clock.android.clock;

import app.so.util.view.wheel.OnWheelFinishedListener;

final class PaiBanEditWheelFinishListener implements OnWheelFinishedListener {

	@Override
	public void onFinished() {
		// The year is the index plus 2013 and the day is the index plus 1.
		activity.editingClock.year = activity.yearWheel.getCurrentItem() + 2013;
		activity.editingClock.month = activity.monthWheel.getCurrentItem();
		activity.editingClock.day = 1 + activity.dayWheel.getCurrentItem();

	}

	PaiBanEditWheelFinishListener(PaiBanEditActivity pbea)
	{
		super();
		activity = pbea;
	}

    final PaiBanEditActivity activity;
}
