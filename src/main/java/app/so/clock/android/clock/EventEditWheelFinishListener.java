/*
 * When wheel scrolling finishes, stores EventEditActivity's three wheel positions in its event.
 * The year is the index plus 2013, the month is zero-based and the day is the index plus 1.
 */
package app.so.clock.android.clock;

import app.so.util.view.wheel.OnWheelFinishedListener;

final class EventEditWheelFinishListener implements OnWheelFinishedListener {
    EventEditWheelFinishListener(EventEditActivity eventeditactivity)
    {
        super();
        activity = eventeditactivity;
    }

	@Override
	public void onFinished() {
		// Unlike the change listener, this one does not call updateDayRange.
		activity.event.year = activity.yearWheel.getCurrentItem() + 2013;
        activity.event.month = activity.monthWheel.getCurrentItem();
        activity.event.day = 1 + activity.dayWheel.getCurrentItem();
	}

    final EventEditActivity activity;
}
