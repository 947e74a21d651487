/*
 * When wheel scrolling ends, writes JingLingEditActivity's wheel positions into its event's clazz,
 * type and modelId. The mapping is the same as in the change listener.
 */
package app.so.clock.android.clock;

import app.so.util.view.wheel.OnWheelFinishedListener;

final class JingLingEditWheelFinishListener implements OnWheelFinishedListener {

	@Override
	public void onFinished() {
		// Does not call updateDayRange. First index 0 means 2013.
		activity.event.clazz = activity.yearWheel.getCurrentItem() + 2013;
        activity.event.type = activity.monthWheel.getCurrentItem();
        activity.event.modelId = 1 + activity.dayWheel.getCurrentItem();
	}

	JingLingEditWheelFinishListener(JingLingEditActivity jinglingeditactivity)
	{
		super();
		activity = jinglingeditactivity;
	}

    final JingLingEditActivity activity;
}
