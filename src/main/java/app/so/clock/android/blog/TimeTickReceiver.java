/*
 * Forwards each broadcast that the service registered it for to EventUpdateService.updateWidget.
 */
package app.so.clock.android.blog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class TimeTickReceiver extends BroadcastReceiver {

	final EventUpdateService service;

	TimeTickReceiver(EventUpdateService eventUpdateService) {
		service = eventUpdateService;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if (intent.getAction() != null) {
			if (intent.getAction().equals("app.so.clock.android.event.isview")) {
				;
			}
		}
		// Every received action, including the custom one, ends in the same redraw.
		service.updateWidget();
	}
}
