package app.so.clock.android.weather;

import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.util.Log;

/**
 * Keeps the weather widget current: redraws the clock on every TIME_TICK and reloads the weather
 * on the hour and on each weatherchange broadcast.
 */
public class UpdateUIService extends Service {
	/**
	 * Static, so every task and receiver sees the values the widget provider last set.
	 */
	public static Context context;
	public static AppWidgetManager appWidgetManager;

	/**
	 * Registered in onCreate and unregistered in onDestroy; unregistering a receiver that is not
	 * registered throws.
	 */
	private BroadcastReceiver r = new WeatherChangeReceiver(this);

	// Mode 1 redraws weather and clock, mode 0 the clock and date only.
	public final void updateWidget(int mode) {
		// Does nothing until the widget provider has supplied both values.
		if ((context == null) || (appWidgetManager == null))
			return;
		new WeatherLoadTask(this, context, appWidgetManager, mode).execute();
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Binding is not supported; the service runs only through startService.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Log.e("service", "--weather service created--");
		IntentFilter localIntentFilter = new IntentFilter();
		// TIME_TICK reaches only receivers registered in code, so the clock updates only while
		// this service is alive.
		localIntentFilter.addAction("android.intent.action.TIME_TICK");
		localIntentFilter.addAction("app.so.clock.android.weather.weatherchange");
		registerReceiver(r, localIntentFilter);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(r);
	}

	@Override
	public int onStartCommand(Intent paramIntent, int paramInt1, int paramInt2) {
		updateWidget(1);
		// START_STICKY asks the system to recreate the service after it is killed, which brings
		// the receiver back.
		return START_STICKY;
	}
}
