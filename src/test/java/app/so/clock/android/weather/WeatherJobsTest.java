/*
 * Checks the weather features reached from the home tab: the forecast fetched at start, the
 * five-day and 24-hour screens, picking a fixed city, and picking a province and then a city. The
 * shared helpers do the waiting: `await` pumps the main looper while background fetches run.
 * `sent` scans the broadcasts recorded so far. `homeTab` forces a fetch, waits for weatherchange
 * and clears the broadcast list. `next` checks and builds the screen that was started, and
 * `clickItem` clicks a grid position.
 */
package app.so.clock.android.weather;

import android.app.Activity;
import android.app.Application;
import android.app.TabActivity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import app.so.clock.android.AppTestBase;
import app.so.clock.android.R;
import app.so.clock.android.activitys.MainClockActivity;
import app.so.clock.android.activitys.TabBarActivity;
import app.so.clock.android.dao.CityDao;
import app.so.clock.android.db.DatabaseHelper;
import app.so.clock.android.model.Label;
import app.so.util.common.DateInfo;
import app.so.util.common.PrefsHelper;
import app.so.util.weather.CityInfo;
import app.so.util.weather.DayWeather;
import app.so.util.weather.WeatherModel;
import app.so.util.weather.WeatherPrefs;
import app.so.util.weather.WeatherUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The weather jobs from the home tab: current weather, fetch, city choice, five days, 24 hours. */
public class WeatherJobsTest extends AppTestBase {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Runs the main looper until the background work is done. */
    static void await(BooleanSupplier done) throws InterruptedException {
        // Polls at most 300 times, 50 ms apart, which is about 15 seconds of real time. Each idle
        // runs the main-looper work that background jobs posted.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            idle();
            Thread.sleep(50);
        }
        // The last idle runs callbacks posted just as the condition came true; the assert fails
        // the test on timeout.
        idle();
        assertTrue(done.getAsBoolean());
    }

    private boolean sent(String action) {
        // Scans every broadcast recorded since the last clear, in any order.
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            if (action.equals(i.getAction())) {
                return true;
            }
        }
        return false;
    }

    private MainClockActivity homeTab() throws InterruptedException {
        // last fetched late yesterday: the start fetches whatever the time of day
        PrefsHelper.getInstance(app).putInt("LastUpdateTime", 24 * 60);
        TabActivity tabs = Robolectric.buildActivity(TabBarActivity.class).setup().get();
        MainClockActivity home = (MainClockActivity) tabs.getLocalActivityManager().getCurrentActivity();
        await(() -> sent("app.so.clock.android.weather.weatherchange"));
        // Clearing means a later `sent` only sees broadcasts that come after the home tab is
        // ready.
        shadowOf(app).clearBroadcastIntents();
        return home;
    }

    private static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // Building with the started intent keeps its extras, such as the province id.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static void clickItem(Activity a, int gridId, int position) {
        AdapterView<?> grid = (AdapterView<?>) a.findViewById(gridId);
        // A fresh row view is built for the click; the position doubles as the item id.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
    }

    @Test
    public void homeTabFetchesAndShowsTheWeatherThenFiveDaysAndHours() throws Exception {
        // The hour is read before the fetch, because the info text may use either this hour or a
        // later one.
        int h0 = DateInfo.now().hour;
        MainClockActivity home = homeTab();
        // week page from tomorrow on in slots 0..4, today's hours in the hourly cache
        WeatherModel first = WeatherModel.parse3(WeatherPrefs.getDayWeatherInfo(home, 0));
        // Slot 0 holds tomorrow, which is now plus 86,400,000 ms.
        assertEquals(DateInfo.fromOffset(24 * 60 * 60 * 1000).dateKeyText(), first.visitDate);
        assertEquals("22", first.tHigh);
        DayWeather hours = WeatherUtil.loadDayWeather(home);
        int h = DateInfo.now().hour;
        assertEquals("北京", text(home, R.id.btn_set));
        // the hour read before or after the fetch, should the hour turn meanwhile
        String info = text(home, R.id.txt_info);
        // Expected text is slot 4, then CRLF, then slot 0 with ℃, for the hour read either before
        // or after the fetch.
        assertTrue(info, info.equals(WeatherUtil.getSlot(h, 4, hours) + "\r\n" + WeatherUtil.getSlot(h, 0, hours) + "℃")
                || info.equals(WeatherUtil.getSlot(h0, 4, hours) + "\r\n" + WeatherUtil.getSlot(h0, 0, hours) + "℃"));

        home.findViewById(R.id.img_type).performClick();
        MoreDayWeatherActivty days = next(home, MoreDayWeatherActivty.class);
        GridView grid = (GridView) days.findViewById(R.id.com_lv);
        // Five day labels; the first one's text starts with the temperature range and the daytime
        // weather.
        assertEquals(5, grid.getAdapter().getCount());
        Label l = (Label) grid.getAdapter().getItem(0);
        assertTrue(l.value, l.value.startsWith("温度:10℃~22℃\r\n白天:多云"));

        days.findViewById(R.id.btn_hour).performClick();
        HourInfoActivity hourScreen = next(days, HourInfoActivity.class);
        GridView hourGrid = (GridView) hourScreen.findViewById(R.id.com_lv);
        // Twenty-four hourly labels; item 14 is checked by its text.
        assertEquals(24, hourGrid.getAdapter().getCount());
        assertEquals("25℃ 晴", ((Label) hourGrid.getAdapter().getItem(14)).value);
    }

    @Test
    public void pickingAFixedCityRefetchesTheHomeTab() throws Exception {
        MainClockActivity home = homeTab();
        home.findViewById(R.id.btn_set).performClick();
        CitySelectActivity select = next(home, CitySelectActivity.class);
        // Index 4 is Shanghai; the click stores one city code for each of the three sources.
        assertEquals("上海", ((CityInfo) ((GridView) select.findViewById(R.id.com_listview)).getAdapter().getItem(4)).name);
        clickItem(select, R.id.com_listview, 4);
        assertEquals("shanghai", WeatherPrefs.getCityCode(select));
        assertEquals("ASH/shanghai", WeatherPrefs.getCityCode1(select));
        assertEquals("101020100", WeatherPrefs.getCityCode2(select));
        // citychange goes out first, and the home tab then refetches until weatherchange arrives.
        assertTrue(sent("app.so.clock.android.weather.citychange"));
        await(() -> sent("app.so.clock.android.weather.weatherchange"));
        assertEquals("上海", text(home, R.id.btn_set));
        // A high of 18 against Beijing's 22 shows the forecast really was fetched again for the
        // new city.
        assertEquals("18", WeatherModel.parse3(WeatherPrefs.getDayWeatherInfo(home, 0)).tHigh);
    }

    @Test
    public void provinceThenCityFromTheSitesCachedInTheDatabase() throws Exception {
        CitySelectActivity select = Robolectric.buildActivity(CitySelectActivity.class).setup().get();
        select.findViewById(R.id.btn_ok).performClick();
        ProviceSelectActivity provinces = next(select, ProviceSelectActivity.class);
        clickItem(provinces, R.id.com_listview, 4);
        ProviceCitySelectActivity cities = next(provinces, ProviceCitySelectActivity.class);
        // Position 4 in the province grid carries province id 5.
        assertEquals(5, cities.provinceId);
        // 珠海 is only on haotq and 东莞 only on nmc: both dropped
        await(() -> cities.cityList.size() == 2 && CityDao.queryByProvince(5, DatabaseHelper.getDatabase(app)).size() == 2);
        CityInfo shenzhen = (CityInfo) cities.cityList.get(1);
        assertEquals("深圳 shenzhen AGD/shenzhen 101280601", shenzhen.name + " " + shenzhen.cityCode + " "
                + shenzhen.dayCityCode + " " + shenzhen.hourCityCode);
        clickItem(cities, R.id.com_listview, 1);
        assertEquals("深圳", WeatherPrefs.getCityName(app));
        assertEquals("AGD/shenzhen", WeatherPrefs.getCityCode1(app));
        assertEquals(5, WeatherPrefs.getProviceCode(app));
        assertTrue(sent("app.so.clock.android.weather.citychange"));

        // Opened again: the cached cities, the chosen one checked, refresh offered.
        ProviceCitySelectActivity again = Robolectric.buildActivity(ProviceCitySelectActivity.class,
                new Intent().putExtra("id", 5).putExtra("name", "广东")).setup().get();
        assertEquals(2, again.cityList.size());
        assertEquals(1, ((CityInfo) again.cityList.get(1)).selected);
        assertEquals(View.VISIBLE, again.findViewById(R.id.btn_ok).getVisibility());

        // Refresh fetches on its own thread; the grid keeps its list until the UI thread hands on the new one.
        GridView grid = again.findViewById(R.id.com_listview);
        Object before = grid.getAdapter().getItem(1);
        // The screen itself is the Runnable that refreshes; running it on another thread and
        // joining must leave the adapter untouched.
        Thread refresh = new Thread(again);
        refresh.start();
        refresh.join();
        assertSame(before, grid.getAdapter().getItem(1));
        // Idling runs the handoff that the refresh posted to the main looper.
        idle();
        CityInfo after = (CityInfo) grid.getAdapter().getItem(1);
        // A new object with the same name must still keep the checked mark.
        assertNotSame(before, after);
        assertEquals("深圳", after.name);
        assertEquals(1, after.selected);
    }
}
