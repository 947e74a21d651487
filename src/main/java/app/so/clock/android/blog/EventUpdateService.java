/*
 * Keeps the event widget's text current: a receiver registered in onCreate calls updateWidget on
 * every minute tick, and each service start does the same. updateWidget uses a counter kept in
 * preferences to alternate between a clock reminder and a journal entry. It then draws the text,
 * links taps to the main tab screen and saves the counter back. The widget manager and the context
 * arrive through static fields set by EventAppWidgetProvider; while either is null, nothing is
 * drawn.
 */
package app.so.clock.android.blog;

import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.util.Log;
import android.widget.RemoteViews;

import app.so.clock.android.R;
import app.so.clock.android.activitys.TabBarActivity;
import app.so.clock.android.clock.helper.AlermReceiver;
import app.so.clock.android.dao.AlarmDao;
import app.so.clock.android.dao.ClockInfoManager;
import app.so.clock.android.db.DatabaseHelper;
import app.so.clock.android.model.Alarm;
import app.so.clock.android.model.ClockEntity;
import app.so.clock.android.settings.Preferences;
import app.so.util.common.DateInfo;
import app.so.util.common.NumberUtils;
import app.so.util.common.PrefsHelper;

import java.util.ArrayList;

public class EventUpdateService extends Service {
	public static Context appContext;
	public static AppWidgetManager widgetManager;

	private BroadcastReceiver timeTickReceiver = new TimeTickReceiver(this);

	//更新ui, 交替显示 闹铃 和 记事本
	public final void updateWidget() {
		if ((appContext == null) || (widgetManager == null))
			return;
		RemoteViews localRemoteViews = new RemoteViews(
				appContext.getPackageName(), R.layout.event_widget);

		// After the increment, odd values show a clock and even values show journal entry eventId
		// / 2. A stored 1 becomes 2 and shows entry 1; a stored 2 becomes 3 and shows a clock.
		int eventId = Preferences.getEventIndex(this);
		eventId += 1;
		ComponentName localComponentName = new ComponentName(appContext,
				EventAppWidgetProvider.class);

		DateInfo dn = DateInfo.now();
		if (eventId % 2 == 1) {

			// Clocks are looked up from the current hour and minute; a matching clock wins,
			// otherwise the first clock found is shown.
			ArrayList cs = ClockInfoManager.findFromTime(DatabaseHelper
					.getDatabase(this), dn.hour, dn.minute);
			ClockEntity c = AlermReceiver.findMatchingClock(cs, dn);
			if (c != null) {
				localRemoteViews.setTextViewText(R.id.txt_info, "闹钟提醒:"
						+ c.title + "(" + NumberUtils.twoDigits(c.hour) + ":"
						+ NumberUtils.twoDigits(c.minute) + ") \r\n备注:"
						+ c.des + " \r\n ");
			} else if (cs != null && cs.size() > 0) {
				c = (ClockEntity) cs.get(0);
				localRemoteViews.setTextViewText(R.id.txt_info, "闹钟提醒:"
						+ c.title + "(" + NumberUtils.twoDigits(c.hour) + ":"
						+ NumberUtils.twoDigits(c.minute) + ") \r\n备注:"
						+ c.des + " \r\n ");
			} else {
				localRemoteViews
						.setTextViewText(R.id.txt_info,
								"最近没有提醒闹钟提醒，你可以在打开闹钟，根据需要，设置各种不同类型的闹钟");
			}
		} else {
			ArrayList as = AlarmDao.queryFromDay(DatabaseHelper.getDatabase(this), dn.dateKey());
			// When no entries exist from today on, all entries are used instead.
			if(as==null||as.size()==0)
				as = AlarmDao.queryAll(DatabaseHelper.getDatabase(this));
			

			if (as != null && as.size() != 0) {
				// Half the counter also picks which entry is shown; once it passes the list size, the
				// first entry is shown and the counter restarts at 0.
				if(eventId / 2 < as.size()){
					// dateInt is yyyyMMdd: for a value ending in 0305, % 10000 gives 305, then /
					// 100 gives month 3 and % 100 gives day 5.
					localRemoteViews
					.setTextViewText(R.id.txt_info, NumberUtils
							.twoDigits(((Alarm) as.get(eventId / 2)).dateInt / 10000)
							+ "-"
							+ NumberUtils.twoDigits((((Alarm) as.get(eventId / 2)).dateInt % 10000) / 100)
							+ "-"
							+ NumberUtils.twoDigits((((Alarm) as.get(eventId / 2)).dateInt % 10000) % 100)
							+ ": " + ((Alarm) as.get(eventId / 2)).content);
				}
				else{
					localRemoteViews
					.setTextViewText(R.id.txt_info, NumberUtils
							.twoDigits(((Alarm) as.get(0)).dateInt / 10000)
							+ "-"
							+ NumberUtils.twoDigits((((Alarm) as.get(0)).dateInt % 10000) / 100)
							+ "-"
							+ NumberUtils.twoDigits((((Alarm) as.get(0)).dateInt % 10000) % 100)
							+ ": " + ((Alarm) as.get(0)).content);
					eventId = 0;
				}
					

			} else {
				localRemoteViews.setTextViewText(R.id.txt_info, "你可以打开记事本，记录日志，" +
						"从而不用担心忘记需要做的事情");
			}
		}

		Intent localIntent2 = new Intent(appContext, TabBarActivity.class);

		PendingIntent localPendingIntent = PendingIntent.getActivity(
				appContext, 0, localIntent2, PendingIntent.FLAG_IMMUTABLE);

		// Taps on either the text or the background open TabBarActivity.
		localRemoteViews.setOnClickPendingIntent(R.id.txt_info,
				localPendingIntent);
		localRemoteViews.setOnClickPendingIntent(R.id.lay_bg,
				localPendingIntent);

		// Updating by component name redraws every placed instance of this widget.
		widgetManager.updateAppWidget(localComponentName, localRemoteViews);
		// A failed save is only printed; the widget is already updated, and the next call reuses
		// the old counter.
		try {
			PrefsHelper.getInstance(this).putInt("EventIndex", eventId);

		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Log.e("service", "--service created--");
		IntentFilter localIntentFilter = new IntentFilter();
		// TIME_TICK is sent once a minute and reaches only receivers registered in code, which is
		// why it is registered here.
		localIntentFilter.addAction("android.intent.action.TIME_TICK");
		localIntentFilter.addAction("app.so.clock.android.event.isview");
		registerReceiver(timeTickReceiver, localIntentFilter);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registerReceiver call in onCreate.
		unregisterReceiver(timeTickReceiver);
	}

	@Override
	public int onStartCommand(Intent paramIntent, int paramInt1, int paramInt2) {
		Log.e("service", "--service started--");
		updateWidget();
		// START_STICKY asks the system to restart the service after it is killed, which brings the
		// minute receiver back.
		return START_STICKY;

	}

}
