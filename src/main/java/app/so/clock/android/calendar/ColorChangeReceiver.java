/*
 * Receives the color-changed broadcast that CalendarActivity registers it for, and on each one
 * re-applies the theme to that activity through BackgroundHelper.applyTheme.
 */
package app.so.clock.android.calendar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.so.clock.android.settings.BackgroundHelper;

final class ColorChangeReceiver extends BroadcastReceiver
{

	final CalendarActivity activity;

	/**
	 * 日历界面颜色改变事件接收器
	 * @param activity
	 */
	ColorChangeReceiver(CalendarActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent)
	{
		BackgroundHelper.applyTheme(activity);
	}

}
