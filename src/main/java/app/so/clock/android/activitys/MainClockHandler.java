/*
 * Dispatches main clock messages by their what code: 0 updates the clock, while codes 1 to 3 stop
 * the refresh button's animation and enable the button again.
 */
package app.so.clock.android.activitys;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

final class MainClockHandler extends Handler {
	final MainClockActivity activity;
	MainClockHandler(MainClockActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void handleMessage(Message message) {
		super.handleMessage(message);
		if(message.what == 0) {
			activity.updateClock();
		}else if(message.what == 1){
			activity.refreshButton.clearAnimation();
			activity.refreshButton.setEnabled(true);
			// Code 1 also redraws the weather and then sends the weather-change broadcast, so
			// registered receivers learn of the new data.
			activity.refreshWeather();
			Log.i("onActivityResult", "--sendBroadcast--");
			// 发送天气变化广播
			Intent intent = new Intent();
			intent.setAction("app.so.clock.android.weather.weatherchange");
			activity.sendBroadcast(intent);
		}else if(message.what == 2){
			activity.refreshButton.clearAnimation();
			activity.refreshButton.setEnabled(true);
			// Code 2 shows the tip only on the first run; code 3 just restores the button, and any
			// other code is ignored.
			if(activity.firstRun){
				activity.showTip();
			}
		}else if(message.what == 3){
			activity.refreshButton.clearAnimation();
			activity.refreshButton.setEnabled(true);
		}
	}
}
