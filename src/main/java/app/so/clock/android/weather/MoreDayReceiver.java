/*
 * On each broadcast it receives, it empties the activity's day list before reloading, so
 * loadWeather starts from nothing. The intent's contents are not read.
 */
package app.so.clock.android.weather;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

final class MoreDayReceiver extends BroadcastReceiver {

	final MoreDayWeatherActivty activity;

	MoreDayReceiver(MoreDayWeatherActivty activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		Log.i("MoreDayWeatherActivty", "--receive--");
		activity.days.clear();		
		activity.loadWeather();
	}
}
