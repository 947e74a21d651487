/*
 * Decides, on each alarm broadcast, whether to play a festival greeting, an hourly chime, a due
 * clock or a snoozed clock, and then re-arms a single RTC_WAKEUP alarm that brings the broadcast
 * back. scheduleNext checks these in a fixed order, and the first match starts AlarmService with a
 * music id and class in the extras, then returns after rescheduling. A day whose JingLing setting
 * has flag 1 skips all sounds. The static database handle is shared with fireClock and
 * AlarmMatcher, so scheduleNext must run before either uses it. onReceive also posts the
 * next-alarm and hourly-weather notifications, runs the daily backup, refreshes the widget and
 * deletes old clocks.
 */
package app.so.clock.android.clock.helper;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import app.so.clock.android.R;
import app.so.clock.android.activitys.DataBackupRestore;
import app.so.clock.android.activitys.TabBarActivity;
import app.so.clock.android.calendar.LunarCalendar2;
import app.so.clock.android.dao.ClockInfoManager;
import app.so.clock.android.dao.JingLingManager;
import app.so.clock.android.dao.MusicManager;
import app.so.clock.android.db.DatabaseHelper;
import app.so.clock.android.model.ClockEntity;
import app.so.clock.android.model.ClockMusic;
import app.so.clock.android.model.Label;
import app.so.clock.android.model.Setting;
import app.so.clock.android.settings.Preferences;
import app.so.clock.android.weather.UpdateUIService;
import app.so.util.common.DateInfo;
import app.so.util.common.NumberUtils;
import app.so.util.common.PrefsHelper;
import app.so.util.weather.DayWeather;
import app.so.util.weather.WeatherModel;
import app.so.util.weather.WeatherUtil;

import java.util.ArrayList;
import java.util.Calendar;

public class AlermReceiver extends BroadcastReceiver {
	public static String tag = AlermReceiver.class.getName();
	/**
	 * Assigned at the start of scheduleNext and read by fireClock and by the festival branch; it
	 * stays null until scheduleNext has run once.
	 */
	private static SQLiteDatabase database = null;

	/**
	 * Labels for the hour-8 festival index, 0 to 21, matching the second sel table in
	 * scheduleNext; the chosen label is used to build the toast and remark text.
	 */
	static final String[] festivals = new String[] { "元旦", "情人", "女生",
			"妇女", "植树", "愚人", "劳动", "青年", "儿童", "建军", "教师", "国庆", "光棍",
			"平安", "春节", "元宵", "端午", "七夕", "中元", "中秋", "重阳", "腊八" };

	/**
	 * Narrows AlarmMatcher's best match to one in the current hour, so a clock due later in the
	 * day is not treated as current; a match at 09:45 when now is 10:05 gives null.
	 */
	public static ClockEntity findMatchingClock(final ArrayList<ClockEntity> allCLocks, final DateInfo now2) {
		ClockEntity bestClock = AlarmMatcher.findMatchingAlarm(allCLocks,
				now2);
		// 小时必须匹配
		if (bestClock != null && bestClock.hour != now2.hour)
			bestClock = null;
		return bestClock;
	}

	/**
	 * Handles one wake-up: it refreshes the next-alarm notification, picks what to sound now, and
	 * always ends by setting the next alarm, except when the database cannot be opened.
	 */
	public static void scheduleNext(final Context context) {

		final DateInfo now = DateInfo.now();
		// Without a database nothing is scheduled, so the wake-up chain stops until something
		// calls this method again.
		database = DatabaseHelper.getDatabase(context);
		if (database == null) {
			return;
		}
		// The upcoming-alarm notification is built only when the notify preference is on and at
		// least one active clock exists.
		if (context != null && Preferences.getNotify(context)) {
			ArrayList<ClockEntity> allCLocks = ClockInfoManager
					.findActive(DatabaseHelper.getDatabase(context));
			if (allCLocks == null || allCLocks.size() <= 0) {
			} else {
				final DateInfo now3 = DateInfo.now();
				ClockEntity bestClock3 = AlarmMatcher.findMatchingAlarm(
						allCLocks, now3);
				int min3 = now3.minuteOfDay;
				int minOfDay1 = -1;
				if (bestClock3 == null) {
					// The offset reaches midnight at the start of the next day: at 22:00 (1320
					// minutes) it is (1440 - 1320) minutes ahead. Each further level adds a day,
					// up to three days out.
					bestClock3 = AlarmMatcher.findMatchingAlarm(allCLocks,
							DateInfo.fromOffset((24 * 60 - min3) * 60 * 1000));
					if (bestClock3 == null) {
						bestClock3 = AlarmMatcher.findMatchingAlarm(
								allCLocks,
								DateInfo.fromOffset((2 * 24 * 60 - min3) * 60 * 1000));
						if (bestClock3 == null) {
							bestClock3 = AlarmMatcher.findMatchingAlarm(
									allCLocks,
									DateInfo.fromOffset((3 * 24 * 60 - min3)
											* 60 * 1000));
							if (bestClock3 != null) {
								minOfDay1 = bestClock3.timeCount - min3 + 3 * 24 * 60;
							}
						} else {
							minOfDay1 = bestClock3.timeCount - min3 + 2 * 24 * 60;
						}
					} else {
						// Minutes until the ring are the clock's minute of day minus now plus
						// whole days; at 22:00 with a clock at 07:00 (420) the result is 420 -
						// 1320 + 1440 = 540, nine hours.
						minOfDay1 = bestClock3.timeCount - min3 + 24 * 60;
					}
				} else {
					minOfDay1 = bestClock3.timeCount - min3;
				}

				// minOfDay1 stays -1 when no clock matches within three days, so no notification
				// is posted.
				if (minOfDay1 != -1 && bestClock3 != null) {
					NotificationManager mNotificationManager1 = (NotificationManager) context
							.getSystemService(Context.NOTIFICATION_SERVICE);
					if (mNotificationManager1 != null) {
						Notification notification = new Notification();
						notification.icon = R.drawable.ic_launcher;
						notification.tickerText = context.getResources()
								.getString(R.string.app_name);
						notification.defaults = 0;
						if (Preferences.getNotifyNoClear(context)) {
							notification.flags = Notification.FLAG_NO_CLEAR;
						} else {
							notification.flags = Notification.FLAG_AUTO_CANCEL;
						}
						Intent intent = new Intent(context,
								TabBarActivity.class);

						final PendingIntent contentIntent = PendingIntent
								.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
						;
						// The calendar date of the ring is found by adding minOfDay1 minutes to
						// the current time, so it rolls over month and year ends.
						Calendar c = Calendar.getInstance();
						c.setTimeInMillis(System.currentTimeMillis()
								+ minOfDay1 * 60 * 1000);
						String datetime = bestClock3.title + "("
								+ (bestClock3.des) + ") " + c.get(Calendar.YEAR)
								+ "-"
								+ NumberUtils.twoDigits(c.get(Calendar.MONTH) + 1)
								+ "-"
								+ NumberUtils.twoDigits(c.get(Calendar.DAY_OF_MONTH));
						// build() returns a new Notification, so the no-clear or auto-cancel flag
						// chosen above is saved and copied onto it.
						int flags = notification.flags;
						notification = new Notification.Builder(context)
								.setSmallIcon(notification.icon)
								.setTicker(notification.tickerText)
								.setDefaults(notification.defaults)
								.setContentTitle(context.getResources().getString(
												R.string.app_name))
								.setContentText("最近响铃:" + datetime
												+ " "
												+ NumberUtils.twoDigits(bestClock3.hour) + ":"
												+ NumberUtils.twoDigits(bestClock3.minute))
								.setContentIntent(contentIntent)
								.build();
						notification.flags = flags;
						// Id 1 is reused each time, so each call replaces the previous
						// upcoming-alarm notification instead of stacking them.
						mNotificationManager1.notify(1, notification);
					}
				}
			}

		}
		// Hands the shared handle to AlarmMatcher for its own queries.
		AlarmMatcher.database = database;
		
		final AlarmManager am = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);

		// FLAG_CANCEL_CURRENT with the same request code and target cancels any earlier
		// PendingIntent for this receiver, so only the alarm set in this call remains.
		final PendingIntent pI = PendingIntent.getBroadcast(context, 0,
				new Intent(context, AlermReceiver.class),
				PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		int sel = -1;
		// Turns seconds into milliseconds; every am.set below subtracts it so the next wake lands
		// at the start of a minute rather than at the current second.
		now.second= now.second*1000;
		// First table, by solar then lunar date, gives an index 0 to 23 for Preferences.getDayEx.
		// It differs from the hour-8 table below and stays -1 on ordinary days.
		if (now.month == 0 && now.day == 1) {
			sel = 0;
		} else if (now.month == 0 && now.day == 2) {
			sel = 1;
		} else if (now.month == 0 && now.day == 3) {
			sel = 2;
		} else if (now.month == 4 && now.day == 1) {
			sel = 3;
		} else if (now.month == 4 && now.day == 2) {
			sel = 4;
		} else if (now.month == 4 && now.day == 3) {
			sel = 5;
		} else if (now.month == 5 && now.day == 1) {
			sel = 6;
		} else if (now.month == 8 && now.day == 10) {
			sel = 7;
		} else if (now.month == 9 && now.day == 1) {
			sel = 8;
		} else if (now.month == 9 && now.day == 2) {
			sel = 9;
		} else if (now.month == 9 && now.day == 3) {
			sel = 10;
		} else if (now.month == 9 && now.day == 4) {
			sel = 11;
		} else if (now.month == 9 && now.day == 5) {
			sel = 12;
		} else if (now.month == 9 && now.day == 6) {
			sel = 13;
		} else if (now.month == 9 && now.day == 7) {
			sel = 14;
		} else {
			// Dates outside the fixed solar list are converted to lunar month and day; both lunar
			// 12/29 and 12/30 give 15.
			LunarCalendar2 calendar = new LunarCalendar2();
			Calendar cal = Calendar.getInstance();
			cal.set(now.year, now.month, now.day);
			calendar.setCalendar(cal);

			int m = calendar.getLunarMonth();
			int day = calendar.getLunarDay();
			if (m == 12 && day == 29) {
				sel = 15;
			} else if (m == 12 && day == 30) {
				sel = 15;
			} else if (m == 1 && day == 1) {
				sel = 16;
			} else if (m == 1 && day == 2) {
				sel = 17;
			} else if (m == 1 && day == 3) {
				sel = 18;
			} else if (m == 1 && day == 4) {
				sel = 19;
			} else if (m == 1 && day == 5) {
				sel = 20;
			} else if (m == 1 && day == 6) {
				sel = 21;
			} else if (m == 5 && day == 5) {
				sel = 22;
			} else if (m == 8 && day == 15) {
				sel = 23;
			}
		}

		// When true, the hourly chime and the stored current clock are skipped, and a due clock
		// sounds only if its type is 3 or 4.
		boolean checked = Preferences.getDayEx(context, sel);
		Setting jingLing = JingLingManager.findByDate(now.year, now.month,
				now.day, database);
		ArrayList<ClockEntity> currList = ClockInfoManager
				.findFromTime(database, now.hour, now.minute);
		// Computed before the branches because every exit path uses it to cap the next wake at
		// this clock's minute.
		ClockEntity currClock = findMatchingClock(currList, now);
		// A JingLing record with flag 1 for today silences everything and falls through to plain
		// rescheduling.
		if (jingLing != null && jingLing.flag == 1) {
			Log.i("AlermReceiver", "静铃");
		} else {

			// 处理节日
			Log.i("AlermReceiver", "不静铃");
			// Festival reminders are only checked during hour 8; sel is reset here so the first
			// table's value cannot index festivals.
			if (now.hour == 8) {
				sel = -1;
				if (now.month == 0 && now.day == 1) {
					sel = 0;
				} else if (now.month == 1 && now.day == 14) {
					sel = 1;
				} else if (now.month == 2 && now.day == 7) {
					sel = 2;
				} else if (now.month == 2 && now.day == 8) {
					sel = 3;
				} else if (now.month == 2 && now.day == 12) {
					sel = 4;
				} else if (now.month == 3 && now.day == 1) {
					sel = 5;
				} else if (now.month == 4 && now.day == 1) {
					sel = 6;
				} else if (now.month == 4 && now.day == 4) {
					sel = 7;
				} else if (now.month == 5 && now.day == 1) {
					sel = 8;
				} else if (now.month == 7 && now.day == 1) {
					sel = 9;
				} else if (now.month == 8 && now.day == 10) {
					sel = 10;
				} else if (now.month == 9 && now.day == 1) {
					sel = 11;
				} else if (now.month == 10 && now.day == 11) {
					sel = 12;
				} else if (now.month == 11 && now.day == 24) {
					sel = 13;
				} else {
					LunarCalendar2 calendar = new LunarCalendar2();
					Calendar cal = Calendar.getInstance();
					cal.set(now.year, now.month, now.day);
					calendar.setCalendar(cal);

					int m = calendar.getLunarMonth();
					int day = calendar.getLunarDay();
					if (m == 1 && day == 1) {
						sel = 14;
					} else if (m == 1 && day == 15) {
						sel = 15;
					} else if (m == 5 && day == 5) {
						sel = 16;
					} else if (m == 7 && day == 7) {
						sel = 17;
					} else if (m == 7 && day == 15) {
						sel = 18;
					} else if (m == 8 && day == 15) {
						sel = 19;
					} else if (m == 9 && day == 9) {
						sel = 20;
					} else if (m == 12 && day == 8) {
						sel = 21;
					}
				}
				// A festival that is switched on takes precedence over the chime and any clock,
				// and returns after rescheduling.
				if (Preferences.getDay(context, sel)) {
					ClockInfoManager.clearCurrent(database);
					String remark = festivals[sel] + "节提醒";
					if (context != null && now != null) {
						Intent i = new Intent(context, AlarmService.class);

						Bundle b = new Bundle();
						b.putBoolean("playmusic", true);
						// Festival music comes from the list stored under clock id -2, falling
						// back to -3; with neither, -1/-1 is sent.
						ArrayList<ClockMusic> cml = MusicManager
								.findByClockId(-2, database);
						if (cml == null || cml.size() == 0) {
							cml = MusicManager.findByClockId(-3, database);
						}
						if (cml != null && cml.size() > 0) {
							ClockMusic cm = null;
							// A saved rotation index picks the track and wraps to 0 when out of
							// range; it is then incremented and written to "hourindex_2". With
							// three tracks and index 3, track 0 plays and 1 is stored.
							int index2 = Preferences.getHourIndex2(context);
							if (index2 >= 0 && index2 < cml.size()) {
								cm = cml.get(index2);
							} else {
								cm = cml.get(0);
								index2 = 0;
							}
							index2++;
							try {
								PrefsHelper.getInstance(context).putInt("hourindex_2",
										index2);
							} catch (Exception ex) {
								ex.printStackTrace();
							}
							;

							b.putInt("id", cm.musicId);
							b.putInt("class", cm.type);
							Log.i(tag, " clockid:" + -2 + " mMusicId:"
									+ cm.musicId + " mclass:" + cm.type + " size:"
									+ cml.size() + " index:" + index2);
						} else {
							b.putInt("id", (int) -1);
							b.putInt("class", (int) -1);
						}
						i.putExtras(b);
						context.startService(i);
						Preferences.setRemark(context, remark);
						// 显示提示信息
						Toast.makeText(context, remark, Toast.LENGTH_LONG)
								.show();
					}
					scheduleAlarm(currClock, now, am, pI);
					return;
				}

			}
			// The hourly chime runs only at minute 0 when that hour is enabled; it clears the
			// current clock even for hours where no sound plays.
			if (!checked && now.minute == 0 && Preferences.getHour(context, now.hour)) {
				ClockInfoManager.clearCurrent(database);
				// Hours 1 to 5 are silent; since hour is below 24, the test admits 0 and 6 to 23.
				if (now.hour == 0 || (now.hour >= 6 && now.hour < 24)) {
					String remark = "整点报时:" + NumberUtils.twoDigits(now.hour) + ":"
							+ NumberUtils.twoDigits(0);
					// 显示提示信息
					int index = now.hour;
					if (context != null && now != null) {
						Intent i = new Intent(context, AlarmService.class);
						Bundle b = new Bundle();
						b.putBoolean("playmusic", true);
						// For chimes the music id is the hour itself, with class 6; 07:00 sends id
						// 7.
						b.putInt("id", index);
						b.putInt("class", 6);
						i.putExtras(b);
						context.startService(i);
						Preferences.setRemark(context, remark);
						Toast.makeText(context, remark, Toast.LENGTH_LONG).show();
					}
				}
				scheduleAlarm(currClock, now, am, pI);
				return;
			}

			// A clock due exactly this minute fires; status below 0 excludes it.
			if (currClock != null && currClock.status >= 0
					&& currClock.timeCount == now.minuteOfDay
					&& (!checked || currClock.type == 4 || currClock.type == 3)) {
				Log.i(tag, "best is  currtime ");
				fireClock(context, currClock, now, am, pI);
				return;
			}

			// Replays the clock that fireClock or the fallback below last marked as current, which
			// is how a ringing clock repeats after its interval.
			if (!checked) {
				ClockEntity CurrClock = ClockInfoManager.findCurrent(database);
				if (CurrClock != null && CurrClock.status >= 0) {
					Log.i(tag, "CurrClock is  not null ");
					fireClock(context, CurrClock, now, am, pI);
					return;
				}
			}
		}
		// Reached on a silenced day or when nothing fired; the clock due later in this hour
		// becomes the stored current clock.
		ClockInfoManager.clearCurrent(database);
		// Wakes at the next hour or at the current clock, whichever is sooner: at 10:37 with a
		// clock at 10:50 (650 minutes), diff is min(23, 13) = 13.
		int diff = 60 - now.minute;
		if (currClock != null) {
			ClockInfoManager.setCurrent(currClock.id, database);
			int tmp = currClock.timeCount - now.minuteOfDay;
			diff = tmp < diff ? tmp : diff;
		}

		// A zero or negative gap, such as a clock whose minute has passed, still waits one minute,
		// so the alarm is never set in the past.
		if (diff <= 0)
			diff = 1;
		am.set(AlarmManager.RTC_WAKEUP,
				now.timeMillis + diff * 60 * 1000 - now.second, pI);
	}

	/**
	 * Set on each broadcast and passed to scheduleNext.
	 */
	Context context = null;

	/**
	 * Reschedules first, so the next wake-up is armed even if the backup, weather or cleanup steps
	 * below fail.
	 */
	@Override
	public void onReceive(final Context context, Intent intent) {
		
		Log.i(tag, "onReceive");
		this.context = context;
		scheduleNext(this.context);
		
		// With auto-backup on, the backup runs at most once per calendar day, on the first broadcast
		// where the day of the year changes.
		int oldDay=Preferences.getStartLastBakDay(context);
		Calendar calendar=Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		int nowDay=calendar.get(Calendar.DAY_OF_YEAR);
		// Day of year is compared, so the same day number in another year also counts as already
		// backed up.
		if(nowDay!=oldDay && Preferences.getAutoBakData(context)){
			try {
				PrefsHelper.getInstance(context).putInt("StartlastBakDay", nowDay);

			} catch (Exception e) {
				e.printStackTrace();					
			};
			DataBackupRestore.backupAll(context, 1);
		}
		// Seek 0 means weather is only refreshed during the first four minutes of an hour.
		loadWeather(context,0);
		DateInfo now=DateInfo.now();
		// This triggers a UI refresh only in the first minutes of each hour, and only while a
		// widget exists.
		if(now.minute<=2 && UpdateUIService.appWidgetManager !=null ){
			UpdateUIService.context=context;
			context.startService(new Intent(context,UpdateUIService.class));
		}
		// Every broadcast during hour 1 asks for clocks dated before today to be deleted.
		if(now.hour==1 && Preferences.getDelClock(context)){
			ClockInfoManager.deleteBeforeDate(DatabaseHelper.getDatabase(context), now.year, now.month, now.day);
		}
	}

	/**
	 * Merges the stored city forecast with the day's hourly slots and posts the hourly weather
	 * notification; seek 1 forces this outside the first minutes of the hour.
	 */
	public static void loadWeather(final Context context,int seek) {
		
		if(!Preferences.getWeatherTs(context)){
			return;
		}
		
		DateInfo now=DateInfo.now();
		Log.i("loadWeather","weatherts t:"+now.minute);
		
		if(now.minute<4 || seek==1){
			WeatherModel weather = WeatherUtil.loadCityWeather(context);
			DayWeather dayWeather = WeatherUtil.loadDayWeather(context);
		    now=DateInfo.now();
		    if(dayWeather!=null){	
		    	if(weather!=null){	
			        int max=WeatherUtil.maxTemp(dayWeather);
			        int min=WeatherUtil.minTemp(dayWeather);
			        // Both extremes being 0 is taken as no slot data, so the stored high and low
			        // stay as they are.
			        if(max!=0 || min!=0) {
			        	// A low of 0 with a high above 10 leaves the stored low alone; otherwise
			        	// the stored low is lowered to the day's minimum and the high is raised to
			        	// its maximum.
			        	if(min==0 && max>10){
			        	}else{
			        		int curMinTemp=WeatherUtil.parseTemperature(weather.tLow);
			        		if(curMinTemp> min){
			        			weather.tLow=""+min;//record lowest
			        		}
			        	}
		        		int curMaxTemp=WeatherUtil.parseTemperature(weather.tHigh);
		        		if(curMaxTemp<max){
		        			weather.tHigh=""+max;//record highest
		        		}
			        }
					// Hours 7 to 21 use weatherType0 and the rest weatherType1 when filling the
					// slots.
					if(now.hour>6 && now.hour<22){
						WeatherUtil.fillTemps(dayWeather, WeatherUtil.parseTemperature(weather.tHigh), WeatherUtil.parseTemperature(weather.tLow), weather.weatherType0);
					}else{
						WeatherUtil.fillTemps(dayWeather, WeatherUtil.parseTemperature(weather.tHigh), WeatherUtil.parseTemperature(weather.tLow), weather.weatherType1);
					}
		    	}
				showHourlyWeather(context,weather, dayWeather,now);	   
						
			}else if(weather!=null){
		    	DayWeather d=new DayWeather();
				if(now.hour>6 && now.hour<22){						
					WeatherUtil.fillTemps(d, WeatherUtil.parseTemperature(weather.tHigh), WeatherUtil.parseTemperature(weather.tLow), weather.weatherType0);
				}else{
					WeatherUtil.fillTemps(d, WeatherUtil.parseTemperature(weather.tHigh), WeatherUtil.parseTemperature(weather.tLow), weather.weatherType1);
				}
				showHourlyWeather(context,weather, d,now);	
		    }		
		
		}
	}
	/**
	 * Starts playback for a clock, marks it current so later wakes can replay it, sets a remark
	 * with the repeat time and reschedules; the alarm is still set when clock or context is null.
	 */
	private static void fireClock(final Context context, final ClockEntity clock, DateInfo now, AlarmManager am,
			PendingIntent pI) {
		if (clock != null && context != null) {
			Intent i = new Intent(context, AlarmService.class);
			
			Bundle b = new Bundle();
			b.putBoolean("playmusic", true);
			ArrayList<ClockMusic> cml=null;
			// Type 13 clocks take their music list from actionId, all others from their own id; an
			// empty list falls back to id -3.
			if(clock.type != 13) cml = MusicManager.findByClockId(clock.id,database);
			else cml = MusicManager.findByClockId(clock.actionId,database);
			if (cml == null || cml.size() == 0) {
				cml = MusicManager.findByClockId(-3, database);
			}
			if (cml != null && cml.size() > 0) {
				ClockMusic cm = null;
				// musicIndex rotates through the list and is saved with update, so each ring plays
				// the next track; an out-of-range index restarts at 0.
				if(clock.musicIndex >= 0 && clock.musicIndex < cml.size()) cm = cml.get(clock.musicIndex);
				else {
					clock.musicIndex=0;
					cm = cml.get(clock.musicIndex);
				}
				clock.musicIndex = clock.musicIndex+1;//下一首	
				ClockInfoManager.update(clock, database);
				
				b.putInt("id", cm.musicId);
				b.putInt("class", cm.type);
				Log.i(tag, " clockid:" + clock.id + " mMusicId:"
						+ cm.musicId + " mclass:" + cm.type + " size:"
						+ cml.size()+ " index:" + clock.musicIndex);
			} else {	
				b.putInt("id", (int) -1);
				b.putInt("class", (int) -1);
				Log.i(tag, " clockid:" + clock.id + "mMusicId:-" + " mclass:" + -1);
			}
			
			ClockInfoManager.setCurrent(clock.id, database);
			i.putExtras(b);
			context.startService(i);
			// 显示提示信息
			long c2 = System.currentTimeMillis();
			Calendar c = Calendar.getInstance();
			// The repeat time shown is now plus the clock's interval in minutes; 10:58 with
			// interval 5 shows 11:03.
			c.setTimeInMillis(c2 + clock.interval * 60 * 1000);
			int hour = c.get(Calendar.HOUR_OF_DAY);
			int minute = c.get(Calendar.MINUTE);
			Preferences.setRemark(context, "闹钟:"
					+ clock.title 				
					+ ("(" + NumberUtils.twoDigits(clock.hour) + ":"  + NumberUtils.twoDigits(clock.minute) + ")") 
					+ " \r\n备注:"
					+ clock.des
					+ " \r\n延迟时长:"
					+ NumberUtils.twoDigits(clock.interval) + "分钟  \r\n再次响铃"
					+ NumberUtils.twoDigits(hour) + ":"
					+ NumberUtils.twoDigits(minute) + " ");
			
			Toast.makeText(
					context,
					"闹钟:"
							+ clock.title + " " + NumberUtils.twoDigits(clock.hour) + ":"
							+ NumberUtils.twoDigits(clock.minute), Toast.LENGTH_LONG).show();
		}
		// The next wake is the interval or the gap to the next hour, whichever is smaller, and at
		// least one minute.
		int diff = 60 - now.minute;
		if (clock != null && clock.interval < diff) {
			diff = clock.interval;
		}
		if (diff <= 0)
			diff = 1;
		am.set(AlarmManager.RTC_WAKEUP, now.timeMillis + diff * 60 * 1000
				- now.second, pI);
		return;
	}
	/**
	 * Builds one line of "hour, temperature, condition" from the slot for the current hour and
	 * posts it as notification 2, with an icon chosen from the weather code.
	 */
	private static void showHourlyWeather(Context context,
			WeatherModel weather, DayWeather dayWeather,DateInfo now) {
		Label hweatherLabel=new Label();		

		if (now.hour > 6 && now.hour < 22) {
			hweatherLabel.name = NumberUtils.twoDigits(now.hour)+"时";
			hweatherLabel.description= WeatherUtil.getSlot(now.hour, 0,dayWeather)+"℃";
			hweatherLabel.value= WeatherUtil.getSlot(now.hour, 4,dayWeather);
		} else {
			hweatherLabel.name = NumberUtils.twoDigits(now.hour)+"时";
			hweatherLabel.description=  WeatherUtil.getSlot(now.hour, 0,dayWeather)+"℃";
			hweatherLabel.value = WeatherUtil.getSlot(now.hour, 4,dayWeather);
		}
		// Slot 1 holds the code; when it is missing or 0 the code is parsed from the condition
		// text.
		int code=NumberUtils.parseIntOr(WeatherUtil.getSlot(now.hour, 1,dayWeather),0);
		if(code==0){
			code=	WeatherUtil.parseWeatherCode(hweatherLabel.value);
		}
		hweatherLabel.kind=  WeatherUtil.iconOf(code);
		
		// An empty condition falls back to the city forecast, day text first between 07 and 21,
		// night text first otherwise, and finally to the text for the code.
		if((hweatherLabel.value==null || hweatherLabel.value.equals("")) && weather!=null){
			if (now.hour > 6 && now.hour < 22) {
				hweatherLabel.value=weather.weather0;
				if(hweatherLabel.value==null || hweatherLabel.value.equals("")){
					hweatherLabel.value=weather.weather1;	
				}
			}else{
				hweatherLabel.value=weather.weather1;	
				if(hweatherLabel.value==null || hweatherLabel.value.equals("")){
					hweatherLabel.value=weather.weather0;	
				}
			}
		}	
		
		if((hweatherLabel.value==null || hweatherLabel.value.equals(""))){
			hweatherLabel.value=WeatherUtil.weatherText(code);
		}
		
		// Joins the three parts; at 14:00 with slot values 25 and a condition, this becomes "14时
		// 25℃ condition".
		hweatherLabel.value=hweatherLabel.name+" "+hweatherLabel.description+" "+hweatherLabel.value;
		
		NotificationManager mNotificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		if (mNotificationManager != null) {
			Notification notify2 = new Notification();

			notify2.icon = hweatherLabel.kind;
			notify2.tickerText = context.getResources().getString(
					R.string.app_name);
			notify2.defaults = 0;
			if (Preferences.getNotifyNoClear(context)) {
				notify2.flags = Notification.FLAG_NO_CLEAR; // 设置常驻
				// Flag
			} else {
				notify2.flags = Notification.FLAG_AUTO_CANCEL;
			}
			Intent intent2 = new Intent(context, TabBarActivity.class);

			final PendingIntent contentIntent = PendingIntent.getActivity(
					context, 0, intent2, PendingIntent.FLAG_IMMUTABLE);

			int flags = notify2.flags;
			notify2 = new Notification.Builder(context)
					.setSmallIcon(notify2.icon)
					.setTicker(notify2.tickerText)
					.setDefaults(notify2.defaults)
					.setContentTitle(context.getResources().getString(R.string.app_name))
					.setContentText("最新天气预报:" + hweatherLabel.value)
					.setContentIntent(contentIntent)
					.build();
			notify2.flags = flags;
			// Id 2 keeps the weather notification separate from the upcoming-alarm one and
			// replaces the previous forecast.
			mNotificationManager.notify(2, notify2);
			Log.i("initHourInfo",""+hweatherLabel.value);
		}
	}
	/**
	 * Sets the next wake at the next hour or the current clock's minute, whichever comes first,
	 * never less than one minute ahead, aligned to the start of the minute.
	 */
	private static void scheduleAlarm(ClockEntity currClock, DateInfo now, AlarmManager am,
			PendingIntent pI) {
		int diff = 60 - now.minute;
		if (currClock != null && (currClock.timeCount - now.minuteOfDay) < diff) {
			diff = currClock.timeCount - now.minuteOfDay;
		}

		if (diff <= 0)
			diff = 1;
		am.set(AlarmManager.RTC_WAKEUP,
				now.timeMillis + diff * 60 * 1000 - now.second, pI);
	}
}
