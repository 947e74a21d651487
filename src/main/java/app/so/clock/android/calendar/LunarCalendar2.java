package app.so.clock.android.calendar;

import java.util.Calendar;

import com.nlf.calendar.Lunar;
import com.nlf.calendar.LunarYear;
import com.nlf.calendar.Solar;

/**
 * Gregorian to Chinese lunar date, computed by the lunar library (cn.6tail:lunar). The year is given
 * in Gregorian numbering (the year the lunar year starts in); a leap month reports its base
 * month number.
 */
public final class LunarCalendar2 {
	private static final String[] DAY_TENS = { "初", "十", "廿", "三" };
	private static final String[] DAY_UNITS = { "一", "二", "三", "四", "五", "六", "七", "八",
			"九", "十" };

	private int year;
	private int month;
	private int day;

	public void setCalendar(Calendar c) {
		// Calendar.MONTH is zero-based, while the library takes months 1..12.
		Lunar lunar = Solar.fromYmd(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1,
				c.get(Calendar.DAY_OF_MONTH)).getLunar();
		year = lunar.getYear();
		// a leap month is negative
		month = Math.abs(lunar.getMonth());
		day = lunar.getDay();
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
		return LunarYear.fromYear(lunarYear).getMonth(month).getDayCount();
	}

	/** Month 1..12 as 正月 .. 腊月. */
	public static String monthName(int month) {
		// (month + 11) % 12 maps 1 to index 0 and 12 to 11; 0 wraps to 腊月.
		return LunarTables.MONTH_NAMES[(month + 11) % 12];
	}

	/** Day 1..30 as 初一 .. 三十. */
	public static String dayName(int day) {
		// The formula below would give 十十 for 20 and 廿十 for 30, so both are named here.
		if (day == 20) {
			return "二十";
		}
		if (day == 30) {
			return "三十";
		}
		// Example: day 15 gives (14 / 10) % 4 = 1, which is 十, and 14 % 10 = 4, which is 五, so 十五.
		return DAY_TENS[(day - 1) / 10 % 4] + DAY_UNITS[(day - 1) % 10];
	}
}
