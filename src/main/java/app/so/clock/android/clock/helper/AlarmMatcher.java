/*
 * Picks the alarm that should ring next on a given day, searching a list of alarm entries against
 * the date fields of a DateInfo. Each entry's type selects how its stored date fields are
 * compared: exact date, every day, weekday bitmask, same day each month, yearly on a solar or
 * lunar date, a fixed interval from a start date, or a work/rest rotation handled by matchesCycle.
 * Entries whose minute of day is already past are dropped first. Among the entries that match, the
 * one with the smallest timeCount is returned.
 */
package app.so.clock.android.clock.helper;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import app.so.clock.android.calendar.LunarCalendar2;
import app.so.clock.android.model.ClockEntity;
import app.so.util.common.DateInfo;

import java.util.ArrayList;
import java.util.Calendar;

public class AlarmMatcher {
	public static SQLiteDatabase database = null;
	public static String tag = AlarmMatcher.class.getName();
	/**
	 * Returns null for an empty list or when nothing matches. Because the replacement test below
	 * uses a strict greater-than, a tie in timeCount keeps the entry that appears earlier in the
	 * list.
	 */
	public static ClockEntity findMatchingAlarm(ArrayList<ClockEntity> list, DateInfo info)
	{
		ClockEntity ret = null;
		for (int i = 0; i < list.size(); i++) {
			boolean match = false;
			ClockEntity clock = list.get(i);
			// An entry equal to the current minute still counts, so an alarm due this very minute
			// can be returned.
			if (clock.timeCount < info.minuteOfDay) {
				continue;
			}
	       if(clock.type == 0
                || clock.type == 3 || clock.type == 9 || clock.type == 10){
           	match = (clock.year == info.year && clock.month == info.month && clock.day == info.day);
           }else if (clock.type == 1 || clock.type == 14) {
				match = true;
			} else if (clock.type == 6) {
				match = matchesCycle(clock, info);
			} else if (clock.type == 2
					|| clock.type == 11) {
				// weekday 1..7 maps to bits 0x01..0x40 of the week mask
				switch (info.weekday) {
				// A weekday outside 1..7 reaches no case, so match stays false.
				case 1:
					if ((clock.weekDay & 0x01) > 0) {
						match = true;
					} else {
						match = false;
					}
					break;
				case 2:
					if ((clock.weekDay & 0x02) > 0) {
						match = true;
					} else {
						match = false;
					}
					break;
				case 3:
					if ((clock.weekDay & 0x04) > 0) {
						match = true;
					} else {
						match = false;
					}
					break;
				case 4:
					if ((clock.weekDay & 0x08) > 0) {
						match = true;
					} else {
						match = false;
					}
					break;
				case 5:
					if ((clock.weekDay & 0x10) > 0) {
						match = true;
					} else {
						match = false;
					}
					break;
				case 6:
					if ((clock.weekDay & 0x20) > 0) {
						match = true;
					} else {
						match = false;
					}
					break;
				case 7:
					if ((clock.weekDay & 0x40) > 0) {
						match = true;
					} else {
						match = false;
					}
					break;
				}
			} else if (clock.type == 5) {
				// Only the day number is compared, so a day such as 31 never matches in a shorter
				// month.
				match = (clock.day == info.day);
			} else if (clock.type == 4) {
				// clazz 1 marks a lunar date. The solar date is converted, and the lunar month is
				// lowered by one before it is compared with clock.month.
				if (clock.clazz == 1) {
					LunarCalendar2 lc = new LunarCalendar2();
					Calendar c = Calendar.getInstance();
					c.set(info.year, info.month, info.day);
					lc.setCalendar(c);
					int mmonth = lc.getLunarMonth();
					int mday = lc.getLunarDay();
					Log.i("isAlerm", " mmonth:" + (mmonth - 1) + " mday:" + mday
							+ " info.MMonth:" + clock.month + " info.MDay:"
							+ clock.day);
					if (clock.month == mmonth - 1 && clock.day == mday) {
						match = true;
					} else {
						// a 30th lunar day fires on the 29th of its month when the month has no 30th
						if (mday == 29 && clock.day == 30 && clock.month == mmonth - 1) {
							// Moves one day ahead (86,400,000 ms). If tomorrow is still in the
							// same lunar month, the month has a 30th and the alarm waits for it.
							// If the month changes, today's 29th is the last day and the alarm
							// fires.
							c.setTimeInMillis(info.timeMillis + 24 * 3600 * 1000);
							lc.setCalendar(c);
							if (lc.getLunarMonth() - 1 == mmonth - 1) {
								match = false;
							} else {
								match = true;
							}
						} else {
							match = false;
						}
					}
				} else {
					match = (clock.month == info.month && clock.day == info.day);
				}
			} else if (clock.type == 12) {
				match = false;
			} else if (clock.type == 7) {
				match = (clock.month == info.month && clock.day == info.day);
			} else if (clock.type == 13) {
				// Both dates are packed as year*10000 + (month+1)*100 + day so they compare in
				// calendar order. For example, month index 4 and day 9 of year Y give Y*10000 +
				// 509.
				int sdcount = clock.year * 10000 + (clock.month + 1) * 100
						+ clock.day;
				int ndcount = info.dateKey();
				Log.i("isLunBanClockEx", "sdcount:" + sdcount + " ndcount:"
						+ ndcount);
				if (ndcount >= sdcount) {
					Calendar cc = Calendar.getInstance();
					cc.set(clock.year, clock.month, clock.day);
					int sday = cc.get(Calendar.DAY_OF_YEAR);
					int nday = info.dayOfYear;
					Log.i("isLunBanClockEx", "sday:" + sday + " nday:" + nday);
					int daycount = 0;
					if (info.year != clock.year) {
						// Adds the day-of-year of December 31 (month index 11) for each year from
						// the start year up to the year before the current one. This turns nday
						// into a running day count that can be subtracted from sday across year
						// boundaries.
						for (int y = clock.year; y < info.year; y++) {
							cc.set(y, 11, 31);
							nday += cc.get(Calendar.DAY_OF_YEAR);
						}
						daycount = nday - sday;
					} else {
						daycount = nday - sday;
					}
					int wkdaycount = clock.cycleDays;
					Log.i("isLunBanClockEx", "daycount:" + daycount
							+ " wkdaycount:" + wkdaycount);
					// Fires when the elapsed days are an exact multiple of cycleDays, including
					// the start day itself, where daycount is 0. A cycleDays of zero or less never
					// fires.
					if (wkdaycount > 0 && daycount % wkdaycount == 0) {
						Log.i("isLunBanClockEx", "true:");
						match = true;
					}
				}
			}
			if (match == true) {
				if (ret == null || ret.timeCount > clock.timeCount) {
					ret = clock;
				}
			}
		}
		return ret;
	}

	/**
	 * The start day counts as day 1, and the alarm rings on the first workDays days of each cycle
	 * of workDays + restDays days. For example, with workDays 2 and restDays 1, daycount 1 and 2
	 * give remainders 1 and 2 and fire, while daycount 3 gives 0 and rests. Any date before the
	 * start returns false.
	 */
	private static boolean matchesCycle(ClockEntity clock, DateInfo info) {
		int sdcount = clock.year * 10000 + (clock.month + 1) * 100
				+ clock.day;
		int ndcount = info.dateKey();
		if (ndcount >= sdcount) {
			Calendar cc = Calendar.getInstance();
			cc.set(clock.year, clock.month, clock.day);
			int sday = cc.get(Calendar.DAY_OF_YEAR);
			int nday = info.dayOfYear;

			int daycount = 0;
			if (info.year != clock.year) {
				for (int y = clock.year; y < info.year; y++) {
					cc.set(y, 11, 31);
					nday += cc.get(Calendar.DAY_OF_YEAR);
				}
				daycount = nday - sday + 1;
			} else {
				daycount = nday - sday + 1;
			}
			int wkdaycount = clock.workDays + clock.restDays;
			if (wkdaycount > 0) {
				int rem = daycount % wkdaycount;
				if (rem > 0 && rem <= clock.workDays) {
					return true;
				}
			}
		}
		return false;
	}
}
