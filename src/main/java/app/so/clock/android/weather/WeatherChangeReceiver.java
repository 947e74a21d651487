/*
 * Turns broadcasts into widget refreshes through UpdateUIService. The weather-change action, or
 * any broadcast that arrives at minute zero, asks for a full reload (mode 1); every other
 * broadcast asks for a clock-only refresh (mode 0).
 */
package app.so.clock.android.weather;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.so.util.common.DateInfo;

final class WeatherChangeReceiver extends BroadcastReceiver {
    final UpdateUIService service;
    WeatherChangeReceiver(UpdateUIService paramUpdateUIService) {
        this.service = paramUpdateUIService;
    }
    
    public final void onReceive(Context paramContext, Intent paramIntent) {
        // The getAction null check comes before equals, so an intent without an action falls
        // through to the minute test.
        if ((paramIntent.getAction() != null)
                && (paramIntent.getAction().equals("app.so.clock.android.weather.weatherchange"))) {
            this.service.updateWidget(1);
        } else if (DateInfo.now().minute == 0) {
            // reload the weather once per hour
            this.service.updateWidget(1);
        } else {
            this.service.updateWidget(0);
        }
    }
    
}
