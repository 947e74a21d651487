/*
 * Checks the main clock tab: the live time, date and plan count, that each of the sixteen grid
 * cells and three buttons start the expected screen, and the weather refresh flow with its
 * broadcasts. sent() counts broadcasts of one action recorded on the application, so its value
 * only grows during a test and is compared against running totals.
 */
package app.so.clock.android.activitys;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.GridView;

import app.so.clock.android.R;
import app.so.clock.android.clock.AccountClockListActivity;
import app.so.clock.android.clock.AllCLockListActivity;
import app.so.clock.android.clock.AllDayListActivity;
import app.so.clock.android.clock.BirthdayListActivity;
import app.so.clock.android.clock.CaiPiaoClcokActivity;
import app.so.clock.android.clock.ClockListActivity;
import app.so.clock.android.clock.EventListActivity;
import app.so.clock.android.clock.HourClockActivity;
import app.so.clock.android.clock.JiaRiClockActivity;
import app.so.clock.android.clock.JiaRiExClockActivity;
import app.so.clock.android.clock.JingLingListActivity;
import app.so.clock.android.clock.LunBanListActivity;
import app.so.clock.android.clock.PaiBanListActivity;
import app.so.clock.android.clock.SecondTimeActivity;
import app.so.clock.android.clock.TimeListActivity;
import app.so.clock.android.clock.YearListActivity;
import app.so.clock.android.db.DatabaseHelper;
import app.so.clock.android.weather.CitySelectActivity;
import app.so.clock.android.weather.MoreDayWeatherActivty;
import app.so.util.common.PrefsHelper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainClockActivityTest extends ShellTestBase {

    /**
     * Counts every broadcast with the given action recorded on the application so far.
     */
    private static int sent(String action) {
        int n = 0;
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            n += action.equals(i.getAction()) ? 1 : 0;
        }
        return n;
    }

    @Test
    public void clockTicksAndPlansAreCounted() throws Exception {
        // The table is created if absent so that one row can be inserted; with that single row the
        // plan count reads "1".
        DatabaseHelper.getDatabase(RuntimeEnvironment.getApplication()).execSQL(
                "create table if not exists u_clockInfo (MId integer, primary key('MId'))");
        DatabaseHelper.getDatabase(RuntimeEnvironment.getApplication()).execSQL("insert into u_clockInfo (MId) values (1)");
        MainClockActivity home = (MainClockActivity) launch().getLocalActivityManager().getCurrentActivity();
        String time = text(home, R.id.txt_time);
        // Time is shown as HH:mm:ss, and the date as yyyy-MM-dd followed by the weekday in
        // parentheses.
        assertTrue(time.matches("\\d\\d:\\d\\d:\\d\\d"));
        assertTrue(text(home, R.id.txt_wk).matches("\\d{4}-\\d\\d-\\d\\d\\(星期[一二三四五六日]\\)"));
        assertEquals("1", text(home, R.id.txt_plan));
        // the tick reads the wall clock: let a real second pass too
        Thread.sleep(1100);
        // Advancing the looper alone is not enough, since the displayed time comes from the real
        // clock; after 1.1 s of real sleep the text must differ.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNotEquals(time, text(home, R.id.txt_time));
    }

    @Test
    public void gridOpensEachClockScreen() throws Exception {
        MainClockActivity home = (MainClockActivity) launch().getLocalActivityManager().getCurrentActivity();
        GridView grid = home.findViewById(R.id.com_lv);
        Object[][] cells = {
                {"天天提醒", AllDayListActivity.class}, {"按周提醒", ClockListActivity.class},
                {"按日提醒", EventListActivity.class}, {"按月提醒", AccountClockListActivity.class},
                {"按年提醒", YearListActivity.class}, {"轮班闹钟", LunBanListActivity.class},
                {"排班闹钟", PaiBanListActivity.class}, {"生日提醒", BirthdayListActivity.class},
                {"假日提醒", JiaRiClockActivity.class}, {"假日静铃", JiaRiExClockActivity.class},
                {"彩票提醒", CaiPiaoClcokActivity.class}, {"整点报时", HourClockActivity.class},
                {"倒计时", TimeListActivity.class}, {"自设静铃", JingLingListActivity.class},
                {"秒表", SecondTimeActivity.class}, {"所有闹钟", AllCLockListActivity.class}};
        // Sixteen cells, matching the sixteen entries listed above.
        assertEquals(16, grid.getCount());
        for (Object[] cell : cells) {
            tapItem(grid, (String) cell[0]);
            // Each next started activity is read once, so every check sees only the intent from
            // the latest tap.
            Intent next = shadowOf(home).getNextStartedActivity();
            assertEquals((String) cell[0], ((Class<?>) cell[1]).getName(), next.getComponent().getClassName());
        }
        home.findViewById(R.id.btn_set).performClick();
        assertEquals(CitySelectActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.img_type).performClick();
        assertEquals(MoreDayWeatherActivty.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.btn_product).performClick();
        assertEquals(MyProductActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void weatherUpdatesEndTheSpinnerAndTellTheWidgets() throws Exception {
        // a last update later than now reads as a new day: the start updates at any hour
        PrefsHelper.getInstance(RuntimeEnvironment.getApplication()).putInt("LastUpdateTime", 24 * 60);
        MainClockActivity home = (MainClockActivity) launch().getLocalActivityManager().getCurrentActivity();
        // The refresh button is enabled again once the update ends; exactly one weather change
        // broadcast must have been sent by then.
        waitFor(() -> home.refreshButton.isEnabled());
        assertEquals(1, sent("app.so.clock.android.weather.weatherchange"));
        // The loading text is replaced once the update finishes.
        assertNotEquals("加载中...", text(home, R.id.txt_info));

        home.sendBroadcast(new Intent("app.so.clock.android.weather.citychange"));
        // a city change fetches the new city's weather and tells the widgets again
        waitFor(() -> sent("app.so.clock.android.weather.weatherchange") == 2);
        assertTrue(home.refreshButton.isEnabled());

        // With no active network the refresh button only shows a message asking to turn the
        // network on.
        shadowOf((ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        home.findViewById(R.id.btn_refresh).performClick();
        assertEquals("请先开启网络", latestMessage());
    }
}
