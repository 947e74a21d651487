/*
 * Connects the home-screen widget to EventUpdateService through the service's static fields. An
 * update hands over the widget manager and the context and then starts the service. Deleting the
 * widget clears both fields, so the service stops drawing.
 */
package app.so.clock.android.blog;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;

public class EventAppWidgetProvider extends AppWidgetProvider {

	@Override
	public void onDeleted(Context paramContext, int[] paramArrayOfInt) {
		EventUpdateService.widgetManager = null;
		EventUpdateService.appContext = null;

	}

	@Override
	public void onUpdate(Context paramContext,
			AppWidgetManager paramAppWidgetManager, int[] paramArrayOfInt) {
		super.onUpdate(paramContext, paramAppWidgetManager, paramArrayOfInt);
		EventUpdateService.widgetManager = paramAppWidgetManager;
		EventUpdateService.appContext = paramContext;
		// Each start also runs onStartCommand, which redraws at once instead of waiting for the
		// next minute tick.
		paramContext.startService(new Intent(paramContext,
				EventUpdateService.class));
	}

}
