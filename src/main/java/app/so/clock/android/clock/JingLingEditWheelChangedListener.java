/*
 * Whenever any wheel of JingLingEditActivity changes, maps the three wheels onto its event's
 * clazz, type and modelId and then calls updateDayRange.
 */
package app.so.clock.android.clock;

import android.util.Log;

import app.so.util.view.wheel.OnWheelChangedListener;
import app.so.util.view.wheel.WheelView;

final class JingLingEditWheelChangedListener implements OnWheelChangedListener {
    JingLingEditWheelChangedListener(JingLingEditActivity jinglingeditactivity)
    {
        super();
        activity = jinglingeditactivity;
    }

	@Override
	public void onChanged(WheelView wheelview) {
		// clazz is the first index plus 2013, type is the second index as it stands, and modelId
		// is the third index plus 1. For example, indices 1, 0, 4 give 2014, 0, 5.
		activity.event.clazz = activity.yearWheel.getCurrentItem() + 2013;
        activity.event.type = activity.monthWheel.getCurrentItem();
        activity.event.modelId = 1 + activity.dayWheel.getCurrentItem();
        activity.updateDayRange();
        Log.i("", "onChanged");
	}

    final JingLingEditActivity activity;
}
