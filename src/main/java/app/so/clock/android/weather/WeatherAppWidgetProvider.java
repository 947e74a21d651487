/*
 * Refreshes weather when widgets update and hands the widget manager and context to
 * UpdateUIService through its static fields before starting it. When widgets are deleted, both
 * fields are cleared.
 */
package app.so.clock.android.weather;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import app.so.util.common.DateInfo;
import app.so.util.download.NetworkUtil;
import app.so.util.weather.WeatherPrefs;
import app.so.util.weather.WeatherUpdateTask;

import java.util.Calendar;

public class WeatherAppWidgetProvider extends AppWidgetProvider {

	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
		UpdateUIService.appWidgetManager = null;
		UpdateUIService.context = null;
	}

	/** 调用onUpdate的事件有：添加Widget、系统启动时和按照updatePeriodMillis值进行周期性请求时。 */
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {

		super.onUpdate(context, appWidgetManager, appWidgetIds);

		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		if (NetworkUtil.isNetworkConnected(context)) {
			int lastTime = WeatherPrefs.getLastUpdateTime(context);
			int now = DateInfo.now().minuteOfDay; 
			int delta =  now - lastTime;
			// Minutes of the day are compared: last 600, now 655 gives 55, which triggers an
			// update. A day change such as last 1430, now 10 gives -1420, and a negative delta
			// also triggers one.
			if (delta >= 50 || delta < 0) {
				//update
				Log.i("WeatherAppWidgetProvider", "updateWeather");
				// The network check above means a refresh is started only when a connection
				// exists.
				new WeatherUpdateTask(context, null, false).execute();
			}
		}

		// start the UI update service
		UpdateUIService.appWidgetManager = appWidgetManager;
		UpdateUIService.context = context;
		Intent updateIntent = new Intent(context, UpdateUIService.class);
		context.startService(updateIntent);

	}
}
