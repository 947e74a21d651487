package app.so.clock.android.calendar;

import java.util.Calendar;

import android.icu.util.ChineseCalendar;

/**
 * Gregorian to Chinese lunar date, computed by the platform's ChineseCalendar. The year is given
 * in Gregorian numbering (the year the lunar year starts in); a leap month reports its base
 * month number.
 */
public final class LunarCalendar2 {
	// ChineseCalendar's EXTENDED_YEAR counts from 2637 BC
	private static final int YEAR_OFFSET = 2637;

	private static final String[] DAY_TENS = { "初", "十", "廿", "三" };
	private static final String[] DAY_UNITS = { "一", "二", "三", "四", "五", "六", "七", "八",
			"九", "十" };

	private int year;
	private int month;
	private int day;

	public void setCalendar(Calendar c) {
		ChineseCalendar cc = new ChineseCalendar();
		cc.setTimeZone(android.icu.util.TimeZone.getTimeZone(c.getTimeZone().getID()));
		cc.setTimeInMillis(c.getTimeInMillis());
		year = cc.get(ChineseCalendar.EXTENDED_YEAR) - YEAR_OFFSET;
		month = cc.get(ChineseCalendar.MONTH) + 1;
		day = cc.get(ChineseCalendar.DAY_OF_MONTH);
	}

	public int getYear() {
		return year;
	}

	public int getLunarMonth() {
		return month;
	}

	public int getLunarDay() {
		return day;
	}

	/** The day's name, 初一 .. 三十. */
	public String getLunarText() {
		return dayName(day);
	}

	/** Length (29 or 30) of the non-leap lunar month of the lunar year starting in lunarYear. */
	public static int getMonthDays(int lunarYear, int month) {
		ChineseCalendar cc = new ChineseCalendar();
		cc.clear();
		cc.set(ChineseCalendar.EXTENDED_YEAR, lunarYear + YEAR_OFFSET);
		cc.set(ChineseCalendar.MONTH, month - 1);
		cc.set(ChineseCalendar.IS_LEAP_MONTH, 0);
		cc.set(ChineseCalendar.DAY_OF_MONTH, 1);
		return cc.getActualMaximum(ChineseCalendar.DAY_OF_MONTH);
	}

	/** Month 1..12 as 正月 .. 腊月. */
	public static String monthName(int month) {
		return LunarTables.MONTH_NAMES[(month + 11) % 12];
	}

	/** Day 1..30 as 初一 .. 三十. */
	public static String dayName(int day) {
		if (day == 20) {
			return "二十";
		}
		if (day == 30) {
			return "三十";
		}
		return DAY_TENS[(day - 1) / 10 % 4] + DAY_UNITS[(day - 1) % 10];
	}
}
