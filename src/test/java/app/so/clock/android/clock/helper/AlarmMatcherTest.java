package app.so.clock.android.clock.helper;

import app.so.clock.android.AppTestBase;
import app.so.clock.android.model.ClockEntity;
import app.so.util.common.DateInfo;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The day rules of each clock type, as AlarmMatcher applies them. */
@Config(instrumentedPackages = {"app.so.util.common", "app.so.clock.android.clock"})
public class AlarmMatcherTest extends AppTestBase {

    /** The instant y-(m+1)-d 07:00, split the way DateInfo.now() splits it. */
    static DateInfo at(int y, int m, int d) {
        // clear() zeroes milliseconds and every field not set below.
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(y, m, d, 7, 0, 0);
        DateInfo info = new DateInfo();
        info.year = y;
        info.month = m;
        info.day = d;
        info.hour = 7;
        info.minuteOfDay = 7 * 60;
        info.dayOfYear = c.get(Calendar.DAY_OF_YEAR);
        // Calendar counts Sunday = 1 .. Saturday = 7. This remaps it to Monday = 1 .. Sunday = 7.
        info.weekday = c.get(Calendar.DAY_OF_WEEK) == 1 ? 7 : c.get(Calendar.DAY_OF_WEEK) - 1;
        info.timeMillis = c.getTimeInMillis();
        return info;
    }

    static ClockEntity clock(int type, int y, int m, int d) {
        ClockEntity c = new ClockEntity();
        c.type = type;
        c.year = y;
        c.month = m;
        c.day = d;
        // Clocks ring at 07:30, after the 07:00 "now", so they are still due that day.
        c.hour = 7;
        c.minute = 30;
        c.timeCount = 7 * 60 + 30;
        return c;
    }

    static boolean rings(ClockEntity c, DateInfo day) {
        ArrayList<ClockEntity> l = new ArrayList<ClockEntity>();
        l.add(c);
        // This compares by identity, so it is true only if this exact object is returned.
        return AlarmMatcher.findMatchingAlarm(l, day) == c;
    }

    @Test
    public void weeklyMaskPicksTheDaysAndTheEarliestClockWins() {
        // 2024-03-05 is a Tuesday (bit 0x02), 2024-03-10 a Sunday (bit 0x40)
        ClockEntity weekly = clock(2, 0, 0, 0);
        weekly.weekDay = 0x02 | 0x40;
        assertTrue(rings(weekly, at(2024, 2, 5)));
        assertTrue(rings(weekly, at(2024, 2, 10)));
        assertFalse(rings(weekly, at(2024, 2, 6)));
        // lottery rows use the same mask
        ClockEntity lottery = clock(11, 0, 0, 0);
        lottery.weekDay = 74; // Tue, Thu, Sun
        // 2024-03-07 is a Thursday and 2024-03-08 a Friday.
        assertTrue(rings(lottery, at(2024, 2, 7)));
        assertFalse(rings(lottery, at(2024, 2, 8)));

        // a clock earlier than now is skipped; of two due clocks the earlier one is chosen
        ClockEntity daily = clock(1, 0, 0, 0);
        // 06:00 is before the 07:00 "now", so this row is never chosen.
        daily.timeCount = 6 * 60;
        ClockEntity everyDay = clock(14, 0, 0, 0);
        everyDay.timeCount = 8 * 60;
        ArrayList<ClockEntity> l = new ArrayList<ClockEntity>();
        l.add(everyDay);
        l.add(daily);
        l.add(weekly);
        // On Tuesday the 07:30 weekly row beats the 08:00 row even though it comes later in the
        // list. On Wednesday the weekly mask misses, so the 08:00 row wins.
        assertSame(weekly, AlarmMatcher.findMatchingAlarm(l, at(2024, 2, 5)));
        assertSame(everyDay, AlarmMatcher.findMatchingAlarm(l, at(2024, 2, 6)));
    }

    @Test
    public void dateMonthlyYearlyAndSolarBirthdayRules() {
        // Types 0, 3 and 9 need year, month and day to match.
        for (int type : new int[] {0, 3, 9}) {
            assertTrue(rings(clock(type, 2024, 2, 5), at(2024, 2, 5)));
            assertFalse(rings(clock(type, 2024, 2, 5), at(2025, 2, 5)));
        }
        // Type 5 matches the day of the month in any month.
        assertTrue(rings(clock(5, 2024, 0, 15), at(2024, 6, 15)));
        assertFalse(rings(clock(5, 2024, 0, 15), at(2024, 6, 14)));
        // Types 4 and 7 match month and day in any year.
        for (int type : new int[] {4, 7}) {
            assertTrue(rings(clock(type, 1990, 9, 1), at(2024, 9, 1)));
            assertFalse(rings(clock(type, 1990, 9, 1), at(2024, 8, 1)));
        }
    }

    @Test
    public void lunarBirthdayFollowsTheLunarDate() {
        // 八月十五 was 2024-09-17
        ClockEntity b = clock(4, 0, 7, 15);
        // clazz 1 reads month and day as a lunar date. Month 7 is zero-based and stands for 八月.
        b.clazz = 1;
        assertTrue(rings(b, at(2024, 8, 17)));
        // 2024-08-15, the solar date with the same numbers, does not ring.
        assertFalse(rings(b, at(2024, 7, 15)));
        // 正月 of 2024 has 29 days (二月初一 is 2024-03-10): a 正月三十 birthday rings on 廿九,
        // a 三十 of another month does not
        ClockEntity thirtieth = clock(4, 0, 0, 30);
        thirtieth.clazz = 1;
        // 2024-03-09 is 正月廿九, the last day of that month.
        assertTrue(rings(thirtieth, at(2024, 2, 9)));
        thirtieth.month = 1;
        assertFalse(rings(thirtieth, at(2024, 2, 9)));
    }

    @Test
    public void workRestRotaAndShiftCycle() {
        // work 2 days, rest 1, from 2024-03-01
        ClockEntity rota = clock(6, 2024, 2, 1);
        rota.workDays = 2;
        rota.restDays = 1;
        assertTrue(rings(rota, at(2024, 2, 1)));
        assertTrue(rings(rota, at(2024, 2, 2)));
        assertFalse(rings(rota, at(2024, 2, 3)));
        assertTrue(rings(rota, at(2024, 2, 4)));
        // 2024-02-29 is before the start date.
        assertFalse(rings(rota, at(2024, 1, 29)));
        // across the new year: started 2023-12-30, 2024-01-01 is its third day, a rest day,
        // and the clock keeps its start year for later days
        ClockEntity rota2 = clock(6, 2023, 11, 30);
        rota2.workDays = 2;
        rota2.restDays = 1;
        assertFalse(rings(rota2, at(2024, 0, 1)));
        assertTrue(rings(rota2, at(2024, 0, 2)));
        // Matching must not rewrite the clock's fields.
        assertEquals(2023, rota2.year);

        // a shift child rings every cycleDays days from its own date; the parent never rings
        ClockEntity shift = clock(13, 2023, 11, 31);
        shift.cycleDays = 3;
        shift.interval = 10;
        assertTrue(rings(shift, at(2023, 11, 31)));
        assertTrue(rings(shift, at(2024, 0, 3)));
        assertFalse(rings(shift, at(2024, 0, 4)));
        assertTrue(rings(shift, at(2024, 0, 6)));
        assertFalse(rings(shift, at(2023, 11, 30)));
        // A type-12 parent is never returned, even on its own date.
        assertNull(AlarmMatcher.findMatchingAlarm(new ArrayList<ClockEntity>(java.util.Arrays.asList(clock(12, 2024, 0, 3))), at(2024, 0, 3)));
    }
}
