/*
 * Whenever any wheel of EventEditActivity changes, copies the three wheel positions into the
 * activity's event and then calls updateDayRange.
 */
package app.so.clock.android.clock;

import android.util.Log;

import app.so.util.view.wheel.OnWheelChangedListener;
import app.so.util.view.wheel.WheelView;

final class EventEditWheelChangedListener implements OnWheelChangedListener {
    public final void onChanged(WheelView wheelview)
    {
        // Year index 0 is 2013, the month index stays zero-based, and day index 0 is day 1. For
        // example, indices 2, 4, 9 give 2015, 4, 10.
        activity.event.year = activity.yearWheel.getCurrentItem() + 2013;
        activity.event.month = activity.monthWheel.getCurrentItem();
        activity.event.day = 1 + activity.dayWheel.getCurrentItem();
        activity.updateDayRange();
        Log.i("", "onChanged");
    }

    EventEditWheelChangedListener(EventEditActivity eventeditactivity)
    {
        super();
        activity = eventeditactivity;
    }

    final EventEditActivity activity;
}
