/*
 * Reloads the owning activity's weather when a message with code 0 arrives; other codes are
 * ignored.
 */
package app.so.clock.android.weather;

import android.os.Handler;
import android.os.Message;

final class MoreDayHandler extends Handler {

	final MoreDayWeatherActivty activity;

	MoreDayHandler(MoreDayWeatherActivty activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message message) {
		super.handleMessage(message);
		if (message.what == 0) {				
			activity.loadWeather();
		}
	}
}
