package app.so.util.weather;

import android.content.Context;

import app.so.clock.android.AppTestBase;
import app.so.util.common.DateInfo;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The per-day caches: today's index, slot shifting, the XML forms and the weather-text rules. */
public class WeatherCacheTest extends AppTestBase {

    private final Context context = RuntimeEnvironment.getApplication();

    private static String day(int offset) {
        return DateInfo.fromOffset(offset * 24 * 60 * 60 * 1000).dateKeyText();
    }

    private void storeDays(int... offsets) {
        for (int i = 0; i < offsets.length; i++) {
            WeatherModel m = new WeatherModel();
            m.visitDate = day(offsets[i]);
            m.jiangShui0 = "rain" + offsets[i];
            WeatherPrefs.setDayWeatherInfo(context, m.toXml(), i);
        }
    }

    private void storeHours(int... offsets) {
        for (int i = 0; i < offsets.length; i++) {
            DayWeather d = new DayWeather();
            d.visitDate = day(offsets[i]);
            WeatherUtil.setSlot(8, "小雨&<" + offsets[i], 4, d);
            WeatherPrefs.setDayHourWeatherInfo(context, d.toXml(), i);
        }
    }

    @Test
    public void dailyCacheFindsTodayAndShiftsItToSlotZero() {
        assertNull(WeatherUtil.loadCityWeather(context));
        storeDays(-1, 0, 1);
        assertEquals(1, WeatherUtil.findCityIndex(context) + 1);
        WeatherModel today = WeatherUtil.loadCityWeather(context);
        assertEquals(day(0), today.visitDate);
        assertEquals("rain0", today.jiangShui0);
        assertEquals(day(1), WeatherModel.parse3(WeatherPrefs.getDayWeatherInfo(context, 1)).visitDate);
        // all ahead of today: slot 0; all behind: slot 6
        storeDays(1, 2);
        assertEquals(-1, WeatherUtil.findCityIndex(context));
        assertEquals(day(1), WeatherUtil.loadCityWeather(context).visitDate);
        storeDays(-7, -6, -5, -4, -3, -2, -1);
        assertEquals(day(-1), WeatherUtil.loadCityWeather(context).visitDate);
    }

    @Test
    public void hourlyCacheFindsTodayAndShifts() {
        assertNull(WeatherUtil.loadDayWeather(context));
        storeHours(-1, 0, 1);
        DayWeather d = WeatherUtil.loadDayWeather(context);
        assertEquals(day(0), d.visitDate);
        assertEquals("小雨&<0", WeatherUtil.getSlot(8, 4, d));
        assertEquals("", WeatherUtil.getSlot(9, 4, d));
        assertEquals(day(1), DayWeather.parse3(WeatherPrefs.getDayHourWeatherInfo(context, 1)).visitDate);
        storeHours(1, 2);
        assertEquals(day(1), WeatherUtil.loadDayWeather(context).visitDate);
        // all behind today: slot 1
        storeHours(-3, -2, -1);
        assertEquals(day(-2), WeatherUtil.loadDayWeather(context).visitDate);
    }

    @Test
    public void weatherTextCodes() {
        assertEquals(11, WeatherUtil.parseWeatherCode("晴转小雪"));
        assertEquals(3, WeatherUtil.parseWeatherCode("晴转小雨"));
        assertEquals(1, WeatherUtil.parseWeatherCode("晴转多云"));
        assertEquals(15, WeatherUtil.normalizeCode(42));
    }
}
