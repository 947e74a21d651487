/*
 * Copies the blue wheel's selected index into the activity's blue field, then calls updateColor on
 * the activity.
 */
package app.so.clock.android.activitys;

import app.so.util.view.wheel.OnWheelChangedListener;
import app.so.util.view.wheel.WheelView;

final class BlueWheelListener implements OnWheelChangedListener{
	final ColorSelectExActivity activity;
	BlueWheelListener(ColorSelectExActivity activity){
		this.activity = activity;
	}
	
    @Override
    public final void onChanged(WheelView wheel) {
    	activity.blue = wheel.getCurrentItem();
       	activity.updateColor();
    }
}
