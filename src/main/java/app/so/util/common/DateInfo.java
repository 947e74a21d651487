/*
 * Takes a snapshot of the system clock through the default-zone Calendar and copies it into public
 * fields, either now or shifted by a millisecond offset, and can format the date as text or as an
 * integer key. The month stays zero-based as Calendar gives it, while weekday is renumbered 1 for
 * Monday through 7 for Sunday.
 */
package app.so.util.common;

import java.util.Calendar;

public final class DateInfo {
    public int year, month, day, hour, minute, second, weekday, minuteOfDay,dayOfYear = 0;
    public long timeMillis;

    /**
     * paramInt is a millisecond offset, so as an int it reaches only about ±24.8 days; 86400000
     * gives this time tomorrow.
     */
    public static DateInfo fromOffset(int paramInt) {
        DateInfo info = new DateInfo();
        long l = System.currentTimeMillis();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(l + paramInt);
        // These are the raw Calendar field numbers: 1 YEAR, 2 MONTH, 5 DAY_OF_MONTH, 11
        // HOUR_OF_DAY, 12 MINUTE, 13 SECOND, 7 DAY_OF_WEEK and 6 DAY_OF_YEAR.
        info.year = calendar.get(1);
        info.month = calendar.get(2);
        info.day = calendar.get(5);
        info.hour = calendar.get(11);
        info.minute = calendar.get(12);
        info.second = calendar.get(13);
        info.weekday = calendar.get(7);
        info.weekday -= 1;
        info.timeMillis = l + paramInt;
        // Minutes since midnight, e.g. 14:30 gives 870.
        info.minuteOfDay = info.hour * 60 + info.minute;
        info.dayOfYear = calendar.get(6);

        if (info.weekday == 0) {
            info.weekday = 7;
        }
        return info;

    }

    private static String padTwoDigits(int n) {
        return n < 10 ? "0" + n : "" + n;
    }

        /**
         * Gives the same fields as fromOffset(0).
         */
        public static DateInfo now() {
            DateInfo info = new DateInfo();
            long l = System.currentTimeMillis();
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(l);
            info.year = calendar.get(1);
            info.month = calendar.get(2);
            info.day = calendar.get(5);
            info.hour = calendar.get(11);
            info.minute = calendar.get(12);
            info.second = calendar.get(13);
            info.weekday = calendar.get(7);
            info.dayOfYear = calendar.get(6);
            info.weekday -= 1;
            info.timeMillis = l;
            info.minuteOfDay = info.hour * 60 + info.minute;
            if (info.weekday == 0) {
                info.weekday = 7;
            }
            return info;
        }

        public final String dateString() {
            // Produces year-MM-DD with the zero-based month turned one-based and both parts
            // padded.
            return this.year + "-" + padTwoDigits(this.month + 1) + "-" + padTwoDigits(this.day);
        }

        public final String dateKeyText() {
            return dateKey() + "";
        }
        /**
         * Packs the date as yyyymmdd in one int, so keys sort in date order; month index 11 and
         * day 31 add 1231 to year * 10000.
         */
        public final int dateKey() {
            return this.year * 10000 + (1 + this.month) * 100 + this.day;
        }

}
