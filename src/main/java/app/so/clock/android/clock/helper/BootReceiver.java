/*
 * At boot, sends the weather-change broadcast, then, when the database opens, clears the stored
 * current clock and calls AlermReceiver.scheduleNext to restart the wake-up alarm chain.
 */
package app.so.clock.android.clock.helper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import app.so.clock.android.dao.ClockInfoManager;
import app.so.clock.android.db.DatabaseHelper;

public class BootReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		Log.i("BootReceiver", "onReceive");
		
		Intent weatherintent = new Intent();
		weatherintent.setAction("app.so.clock.android.weather.weatherchange");
		context.sendBroadcast(weatherintent);
		
		SQLiteDatabase database = DatabaseHelper.getDatabase(context);
		if (database != null) {
			// Clearing first keeps a clock marked before shutdown from being replayed as a snoozed
			// clock.
			ClockInfoManager.clearCurrent(database);
			AlermReceiver.scheduleNext(context);
		}

	}

}
