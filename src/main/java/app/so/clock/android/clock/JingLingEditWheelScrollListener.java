/*
 * Implements the change callback but only copies JingLingEditActivity's three wheel positions into
 * clazz, type and modelId. It does not call updateDayRange.
 */
package app.so.clock.android.clock;

import app.so.util.view.wheel.OnWheelChangedListener;
import app.so.util.view.wheel.WheelView;

final class JingLingEditWheelScrollListener implements OnWheelChangedListener {
    public final void onChanged(WheelView wheelview)
    {
        // Index offsets: clazz is the index plus 2013 and modelId is the index plus 1.
        activity.event.clazz = activity.yearWheel.getCurrentItem() + 2013;
        activity.event.type = activity.monthWheel.getCurrentItem();
        activity.event.modelId = 1 + activity.dayWheel.getCurrentItem();
    }

    JingLingEditWheelScrollListener(JingLingEditActivity jinglingeditactivity)
    {
        super();
        activity = jinglingeditactivity;
    }

    final JingLingEditActivity activity;
}
