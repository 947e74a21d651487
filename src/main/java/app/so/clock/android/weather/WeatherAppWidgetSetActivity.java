package app.so.clock.android.weather;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import app.so.clock.android.activitys.BaseActivity;

public class WeatherAppWidgetSetActivity extends BaseActivity {
	int appWidgetId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i("myLog", " on WidgetConf ... ");

		// Gets the intent that started this Activity.
		Intent launchIntent = getIntent();

		// Sets the default result to CANCELED until the configuration
		// is confirmed.
		setResult(RESULT_CANCELED);

		// Gets the ID for the widget we're configuring from the
		// launch Intent's Extras Bundle
		Bundle myExtras = launchIntent.getExtras();
		// With no extras appWidgetId stays 0 rather than INVALID_APPWIDGET_ID, so the check below
		// does not end the activity.
		if (myExtras != null) {
			appWidgetId = myExtras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID,
					AppWidgetManager.INVALID_APPWIDGET_ID);
		}

		// If this Activity was launched without an ID, finish it.
		if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
			// finish() does not return, so execution still reaches the OK result below.
			finish();
		}

		Intent resultValue = new Intent();

		// Sets the result to OK and includes the widget ID on the
		// outgoing Intent.
		resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
		setResult(RESULT_OK, resultValue);
		finish();
	}
}
