/*
 * Copies the green wheel's current index into the activity's green field, then calls updateColor,
 * the same way the red and blue listeners do.
 */
package app.so.clock.android.activitys;

import app.so.util.view.wheel.OnWheelChangedListener;
import app.so.util.view.wheel.WheelView;

final class GreenWheelListener implements OnWheelChangedListener{
	final ColorSelectExActivity activity;
	GreenWheelListener(ColorSelectExActivity activity){
		this.activity = activity;
	}
	
    @Override
    public final void onChanged(WheelView wheel) {
    	activity.green = wheel.getCurrentItem();
       	activity.updateColor();
    }
}
