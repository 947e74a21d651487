/*
 * Stores the red wheel's current index in the activity's red field and calls updateColor, matching
 * the green and blue wheel listeners.
 */
package app.so.clock.android.activitys;

import app.so.util.view.wheel.OnWheelChangedListener;
import app.so.util.view.wheel.WheelView;

final class RedWheelListener implements OnWheelChangedListener{
	final ColorSelectExActivity activity;
	RedWheelListener(ColorSelectExActivity activity){
		this.activity = activity;
	}
	
    @Override
    public final void onChanged(WheelView wheel) {
    	activity.red = wheel.getCurrentItem();
       	activity.updateColor();
    }
}
