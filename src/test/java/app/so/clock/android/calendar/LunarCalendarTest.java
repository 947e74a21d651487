/*
 * Checks the two lunar calendar classes on known dates: LunarCalendar2 gives the lunar year, month
 * and day and their names, and LunarCalendar gives festival, solar term and holiday names. Every
 * date is built at noon in the default time zone, so its day does not depend on the hour the test
 * runs.
 */
package app.so.clock.android.calendar;

import app.so.clock.android.AppTestBase;

import org.junit.Test;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;

/** Lunar dates, festivals, year-end days and solar terms on known dates. */
public class LunarCalendarTest extends AppTestBase {

    /**
     * clear() resets every field first; the month argument is 1-based and is shifted to Calendar's
     * 0-based month.
     */
    private static Calendar date(int y, int m, int d) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(y, m - 1, d, 12, 0);
        return c;
    }

    /**
     * Formats as year/month/day followed by the day's name, e.g. 2025-08-12 gives 2025/6/19 十九.
     */
    private static String lunar(int y, int m, int d) {
        LunarCalendar2 l = new LunarCalendar2();
        l.setCalendar(date(y, m, d));
        return l.getYear() + "/" + l.getLunarMonth() + "/" + l.getLunarDay() + " " + l.getLunarText();
    }

    @Test
    public void lunarDates() {
        // Leap 6th month of 2025 reports its base month.
        assertEquals("2025/6/19 十九", lunar(2025, 8, 12));
        // new moons just before midnight Beijing time
        assertEquals("2027/1/1 初一", lunar(2027, 2, 6));
        assertEquals("2030/1/1 初一", lunar(2030, 2, 3));
        assertEquals("腊月", LunarCalendar2.monthName(12));
        assertEquals("三十", LunarCalendar2.dayName(30));
        assertEquals("初十", LunarCalendar2.dayName(10));
        assertEquals("二十", LunarCalendar2.dayName(20));
    }

    @Test
    public void festivalsAndYearEnd() {
        assertEquals("春节", LunarCalendar.getFestival(date(2025, 1, 29)));
        assertEquals("春节", LunarCalendar.getFestival(date(2027, 2, 6)));
        assertEquals("中秋节", LunarCalendar.getFestival(date(2024, 9, 17)));
        // month 12 of 2023 has 30 days, of 2024 29 days
        assertEquals("除夕", LunarCalendar.getFestival(date(2024, 2, 9)));
        // 小年 falls six days before 除夕 in both years: from 2024-02-03 to 02-09 and from 2025-01-22
        // to 01-28.
        assertEquals("小年", LunarCalendar.getFestival(date(2024, 2, 3)));
        assertEquals("除夕", LunarCalendar.getFestival(date(2025, 1, 28)));
        assertEquals("小年", LunarCalendar.getFestival(date(2025, 1, 22)));
        // 2024-10-03, the first day of a lunar month, yields the month's name; the next day has
        // nothing, returned as an empty string.
        assertEquals("九月", LunarCalendar.getFestival(date(2024, 10, 3)));
        assertEquals("", LunarCalendar.getFestival(date(2024, 10, 4)));
    }

    @Test
    public void solarTermsAndHolidays() {
        assertEquals("清明", LunarCalendar.getLunarDayName(date(2024, 4, 4)));
        assertEquals("小寒", LunarCalendar.getLunarDayName(date(2025, 1, 5)));
        assertEquals("January uses its own year's terms", "小寒", LunarCalendar.getLunarDayName(date(2020, 1, 6)));
        assertEquals("立春", LunarCalendar.getLunarDayName(date(2025, 2, 3)));
        // getLunarDayName also gives fixed public holidays, and an empty string for a day that has
        // neither a term nor a holiday.
        assertEquals("国庆节", LunarCalendar.getLunarDayName(date(2024, 10, 1)));
        assertEquals("", LunarCalendar.getLunarDayName(date(2024, 4, 5)));
        // outside 1902..2099 the fixed dates serve
        assertEquals("清明", LunarCalendar.getLunarDayName(date(2150, 4, 5)));
    }
}
