package app.so.util.weather;

import app.so.clock.android.AppTestBase;
import app.so.util.common.DateInfo;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Each parser on the stand-in's page of its site. */
public class WeatherFetcherTest extends AppTestBase {

    private static CityInfo city(String name, String code, String code1) {
        CityInfo c = new CityInfo();
        c.cityName = name;
        c.cityCode = code;
        c.cityCode1 = code1;
        return c;
    }

    private static String day(int offset) {
        return DateInfo.fromOffset(offset * 24 * 60 * 60 * 1000).dateKeyText();
    }

    @Test
    public void weekPageStartsTomorrowWithIconsAndTemperatures() {
        List<WeatherModel> week = WeatherFetcher.getWeekForecast(city("北京", "beijing", "ABJ/beijing"));
        assertEquals(5, week.size());
        WeatherModel m = week.get(0);
        assertEquals(day(1), m.visitDate);
        assertEquals("多云", m.weather0);
        assertEquals("2", m.weatherType0);
        assertEquals("小雨", m.weather1);
        assertEquals("22", m.tHigh);
        assertEquals("10", m.tLow);
    }

    @Test
    public void hourlyPageGivesTodaysTwentyFourSlots() {
        List<DayWeather> days = WeatherFetcher.getHourlyForecast(city("北京", "beijing", "ABJ/beijing"));
        assertEquals(1, days.size());
        DayWeather d = days.get(0);
        assertEquals(day(0), d.visitDate);
        assertEquals("12", WeatherUtil.getSlot(5, 0, d));
        assertEquals("25", WeatherUtil.getSlot(14, 0, d));
        assertEquals("晴", WeatherUtil.getSlot(14, 4, d));
        assertEquals("0", WeatherUtil.getSlot(14, 1, d));
        assertEquals("2", WeatherUtil.getSlot(23, 1, d));
        assertEquals("40%", WeatherUtil.getSlot(14, 2, d));
        assertEquals(12, WeatherUtil.minTemp(d));
        assertEquals(25, WeatherUtil.maxTemp(d));
    }

    @Test
    public void nationalPageThenWapFallback() {
        List<WeatherModel> gov = WeatherFetcher.getGovForecast(city("海口", "haikou", "AHI/haikou"));
        assertEquals(6, gov.size());
        assertEquals(day(0), gov.get(0).visitDate);
        assertEquals("33", gov.get(0).tHigh);
        assertEquals("26", gov.get(0).tLow);
        assertEquals("东南风3-4级", gov.get(0).fengXiang0);
        assertEquals("阵雨", gov.get(1).weather1);
        // Not on the national site: the wap page answers.
        List<WeatherModel> wap = WeatherFetcher.getGovForecast(city("拉萨", "lhasa", "AXZ/lasa"));
        assertEquals(6, wap.size());
        assertEquals("-4", wap.get(1).tLow);
        assertEquals("14", wap.get(1).tHigh);
        assertEquals("多云", wap.get(1).weather0);
        assertEquals(day(1), wap.get(1).visitDate);
        assertTrue(WeatherFetcher.getGovForecast(city("香港", "xianggang", "AXG/xianggang")).isEmpty());
    }
}
