/*
 * Implements the wheel change callback but only writes the positions of EventEditActivity's three
 * wheels into its event. Year index 0 maps to 2013 and day index 0 to day 1.
 */
package app.so.clock.android.clock;

import app.so.util.view.wheel.OnWheelChangedListener;
import app.so.util.view.wheel.WheelView;

final class EventEditWheelScrollListener implements OnWheelChangedListener {
    EventEditWheelScrollListener(EventEditActivity eventeditactivity)
    {
        super();
        activity = eventeditactivity;
    }

	@Override
	public void onChanged(WheelView wheelview) {
		// Does not call updateDayRange.
		activity.event.year = activity.yearWheel.getCurrentItem() + 2013;
        activity.event.month = activity.monthWheel.getCurrentItem();
        activity.event.day = 1 + activity.dayWheel.getCurrentItem();
	}

    final EventEditActivity activity;
}
