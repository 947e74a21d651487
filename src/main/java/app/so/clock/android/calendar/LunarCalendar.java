/*
 * Names days for the calendar grid; an empty string means no name. getFestival gives lunar month
 * starts, lunar festivals and named days at the end of the twelfth lunar month. getLunarDayName
 * gives term names and special Gregorian day names.
 */
package app.so.clock.android.calendar;

import java.util.Calendar;

public final class LunarCalendar implements LunarTables
{
	public static String getFestival(Calendar c)
	{
		LunarCalendar2 l = new LunarCalendar2();
		l.setCalendar(c);
		int y = l.getYear();
		int m = l.getLunarMonth();
		int d = l.getLunarDay();

		String f = "";

		// A first lunar day shows its month name, and a festival on the same date replaces it.
		if (d == 1)
		{
			f = MONTH_NAMES[m - 1];
		}

		for (int i = 0; i < FESTIVAL_DATES.length; i++)
		{
			if (FESTIVAL_DATES[i][0] == m && FESTIVAL_DATES[i][1] == d)
			{
				f = FESTIVAL_NAMES[i];
			}
		}

		// Twelfth-month names depend on the month's length: with 30 days, days 24 and 30 are
		// named; with 29 days, days 23 and 29.
		if (m == 12)
		{
			if (LunarCalendar2.getMonthDays(y, m) == 30)
			{
				if (d == 24)
				{
					f = "小年";
				}

				if (d == 30)
				{
					f = "除夕";
				}
			} else if (LunarCalendar2.getMonthDays(y, m) == 29)
			{
				if (d == 23)
				{
					f = "小年";
				}

				if (d == 29)
				{
					f = "除夕";
				}
			}
		}
		return f;
	}

	public static String getLunarDayName(Calendar c)
	{
		int month = c.get(Calendar.MONTH) == 12 ? 1 : c.get(Calendar.MONTH) + 1;
		int date = c.get(Calendar.DATE);
		int x = c.get(Calendar.YEAR);
		int[][] table = null;
		// Term tables are used only for years 1902 to 2099. Outside that range, or when a table
		// lacks 24 entries, the fixed DAY_DATES list is searched instead.
		if (x < 2100 && x > 1901)
		{
			table = SolarTermCalendar.getTermTable(x);
			if (table != null && table.length == 24)
			{
				// Dates before the year's first term, other than January dates which are in the
				// year's own table, are looked up in the table of the year before.
				if (month > 1 && (month < table[0][0] || (month == table[0][0] && date < table[0][1])))
				{
					table = SolarTermCalendar.getTermTable(x - 1);
				}
			}
		}

		String d = "";
		if (table != null && table.length == 24)
		{

			for (int i = 0, tor = table.length; i < tor; i++)
			{
				if (table[i][0] == month && table[i][1] == date)
				{
					d = DAY_NAMES[i];
					break;
				}
			}
		} else
		{
			for (int i = 0, tor = DAY_DATES.length; i < tor; i++)
			{
				if (DAY_DATES[i][0] == month && DAY_DATES[i][1] == date)
				{
					d = DAY_NAMES[i];
					break;
				}
			}
		}
		// A special-day match overrides any term name found above.
		for (int i = 0; i < SPECIAL_DAY_DATES.length; i++)
		{
			if (SPECIAL_DAY_DATES[i][0] == month && SPECIAL_DAY_DATES[i][1] == date)
			{
				d = SPECIAL_DAY_NAMES[i];
				break;
			}
		}
		return d;
	}

}
