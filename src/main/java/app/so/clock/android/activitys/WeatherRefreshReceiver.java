/*
 * On a refresh broadcast, disables the main clock's refresh button, starts its rotate animation
 * and launches a weather update task with the activity's timeHandler.
 */
package app.so.clock.android.activitys;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.so.util.weather.WeatherUpdateTask;

final class WeatherRefreshReceiver extends BroadcastReceiver{
	final MainClockActivity activity;
	WeatherRefreshReceiver(MainClockActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void onReceive(Context context, Intent intent) {
        activity.isLoading = true;
        activity.refreshButton.setEnabled(false);
        activity.refreshButton.startAnimation(activity.rotateAnimation);
        // The task is built while isLoading is true, and the flag is reset to false as soon as
        // execute returns.
        new WeatherUpdateTask(activity, activity.timeHandler, activity.isLoading).execute();
        activity.isLoading = false;
	}
}
