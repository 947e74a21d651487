/*
 * Checks how stored settings change what the alarm engine does at a given minute. The settings
 * covered are silent days, festival and hourly chimes, status-bar notifications, the daily backup
 * and clean-up run by the receiver, and arming on boot or launch. Each case sets the fake time,
 * changes a Preferences value or settings row, calls AlermReceiver directly, then reads the
 * service starts, notifications, files or rows it left. When something is due at the current
 * minute, scheduleNext starts AlarmService itself, so several checks need no fire().
 */
package app.so.clock.android.clock.helper;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;

import app.so.clock.android.AppTestBase;
import app.so.clock.android.activitys.TabBarActivity;
import app.so.clock.android.dao.ClockInfoManager;
import app.so.clock.android.dao.JingLingManager;
import app.so.clock.android.model.ClockEntity;
import app.so.clock.android.model.Setting;
import app.so.clock.android.settings.Preferences;
import app.so.util.file.FileStorage;
import app.so.util.music.MusicService;
import app.so.util.weather.WeatherModel;
import app.so.util.weather.WeatherPrefs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import static app.so.clock.android.clock.helper.Engine.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the festival, silence, chime, notification, backup and clean-up settings make the engine do. */
@Config(instrumentedPackages = {"app.so.util.common", "app.so.clock.android.clock"})
public class EngineSettingsTest extends AppTestBase {

    @Test
    public void silentDaysMuteClocks() {
        // custom silent day (自设静铃): nothing rings on 2024-03-05, not even as a repeat
        setNow(2024, 2, 5, 7, 29);
        clock(1, 0, 0, 0, 7, 30, "daily");
        // The fields clazz, type and modelId hold the same numbers as the muted date's year,
        // zero-based month and day (2024, 2, 5).
        Setting day = new Setting();
        day.id = JingLingManager.nextId(db());
        day.flag = 1;
        day.clazz = 2024;
        day.type = 2;
        day.modelId = 5;
        JingLingManager.save(day, db());
        AlermReceiver.scheduleNext(app());
        setNow(2024, 2, 5, 7, 30);
        fire();
        assertNull(alarmStart(drainServices()));
        // A muted minute still re-arms one minute later, and the second fire checks that this
        // repeat stays silent too.
        assertArmedAt(millis(2024, 2, 5, 7, 31));
        setNow(2024, 2, 5, 7, 31);
        fire();
        assertNull(alarmStart(drainServices()));

        // holiday silence (假日静铃) of 10-01: a daily clock is muted, a date reminder still rings
        Preferences.setDayEx(app(), 8, true);
        clock(1, 0, 0, 0, 7, 0, "daily7");
        setNow(2024, 9, 1, 7, 0);
        // Now is set to the clock's own minute, so scheduleNext would start the ring directly if
        // the clock were not muted.
        AlermReceiver.scheduleNext(app());
        assertNull(alarmStart(drainServices()));
        // Type 3 is a dated reminder with year, month and day, and the holiday silence leaves it
        // alone.
        clock(3, 2024, 9, 1, 7, 5, "date");
        setNow(2024, 9, 1, 7, 5);
        AlermReceiver.scheduleNext(app());
        assertNotNull(alarmStart(drainServices()));
        // the same date without the silence rings the daily clock
        Preferences.setDayEx(app(), 8, false);
        clock(1, 0, 0, 0, 7, 10, "daily710");
        setNow(2024, 9, 1, 7, 10);
        AlermReceiver.scheduleNext(app());
        assertNotNull(alarmStart(drainServices()));
    }

    @Test
    public void festivalReminderAtEightPlaysTheFestivalSounds() {
        // Sound rows with clock id -2 serve as the festival sounds. Music id 31 is what the ring
        // must carry.
        sound(-2, 31, -1);
        setNow(2024, 9, 1, 8, 0);
        AlermReceiver.scheduleNext(app());
        // At 8:00 with no festival switched on, nothing rings even though a festival sound exists.
        assertNull(alarmStart(drainServices()));

        Preferences.setDay(app(), 11, true); // 国庆
        AlermReceiver.scheduleNext(app());
        Intent ring = alarmStart(drainServices());
        assertEquals(31, ring.getIntExtra("id", 0));
        // The same text is shown as a toast and saved as the remark.
        assertEquals("国庆节提醒", ShadowToast.getTextOfLatestToast());
        assertEquals("国庆节提醒", Preferences.getRemark(app()));
    }

    @Test
    public void hourlyChimePlaysTheHourAtMinuteZero() {
        // Only hour 9 is enabled, so the 10:00 check at the end must stay silent.
        Preferences.setHour(app(), 9, true);
        setNow(2024, 2, 5, 9, 0);
        AlermReceiver.scheduleNext(app());
        Intent chime = alarmStart(drainServices());
        assertEquals(9, chime.getIntExtra("id", 0));
        // The chime's id is the hour itself, and its class is 6.
        assertEquals(6, chime.getIntExtra("class", 0));
        // class 6 plays through MusicService and opens no ringing screen
        Robolectric.buildService(AlarmService.class, chime).create().startCommand(0, 1);
        List<Intent> started = drainServices();
        Intent play = started.get(started.size() - 1);
        assertEquals(MusicService.class.getName(), play.getComponent().getClassName());
        assertEquals(9, play.getIntExtra("id", 0));
        assertNull(shadowOf(app()).getNextStartedActivity());

        setNow(2024, 2, 5, 10, 0);
        AlermReceiver.scheduleNext(app());
        assertNull(alarmStart(drainServices()));
    }

    @Test
    public void notificationsFollowTheirSettings() {
        NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        setNow(2024, 2, 5, 7, 1);
        clock(1, 0, 0, 0, 9, 15, "latest");
        AlermReceiver.scheduleNext(app());
        // Notification 1 appears only after setNotify(true) and a fresh scheduleNext, so posting
        // it is part of scheduling.
        assertNull(shadowOf(nm).getNotification(1));
        Preferences.setNotify(app(), true);
        AlermReceiver.scheduleNext(app());
        assertNotNull(shadowOf(nm).getNotification(1));

        WeatherModel w = new WeatherModel();
        w.weather0 = "晴";
        w.tLow = "3";
        w.tHigh = "12";
        // The weather is stored under index 0, the same index passed to loadWeather.
        WeatherPrefs.setDayWeatherInfo(app(), w.toXml(), 0);
        AlermReceiver.loadWeather(app(), 0);
        assertNull(shadowOf(nm).getNotification(2));
        Preferences.setWeatherTs(app(), true);
        AlermReceiver.loadWeather(app(), 0);
        // Notification 2 is posted only once the weather setting is on.
        assertNotNull(shadowOf(nm).getNotification(2));
    }

    @Test
    public void dailyBackupAndAutoDeleteFollowTheirSettings() {
        // The backup file sits under the app's storage folder on external storage.
        File bak = new File(Environment.getExternalStorageDirectory(), FileStorage.FOLDER + "/Blog/data_bak.txt");
        setNow(2024, 2, 5, 1, 10);
        // A one-shot clock from the previous day is what auto-delete should remove.
        ClockEntity past = clock(0, 2024, 2, 4, 6, 0, "yesterday");
        Preferences.setAutoBakData(app(), false);
        // A direct onReceive with a plain intent runs the receiver's jobs. With backup off no file
        // is written, and the past clock survives because auto-delete is not yet on.
        new AlermReceiver().onReceive(app(), new Intent(app(), AlermReceiver.class));
        assertFalse(bak.exists());
        assertNotNull(ClockInfoManager.findById(past.id, db()));

        Preferences.setAutoBakData(app(), true);
        Preferences.setDelClock(app(), true);
        new AlermReceiver().onReceive(app(), new Intent(app(), AlermReceiver.class));
        assertTrue(bak.exists());
        assertNull(ClockInfoManager.findById(past.id, db()));
    }

    @Test
    public void bootAndLaunchArmTheEngine() {
        setNow(2024, 2, 5, 7, 20);
        clock(1, 0, 0, 0, 7, 45, "daily");
        // The boot broadcast reaches the app's receiver, and idle() runs the queued work so that
        // the alarm gets armed.
        app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle();
        assertArmedAt(millis(2024, 2, 5, 7, 45));

        // Clearing the list drops the alarm armed at boot, so the launch has to arm its own.
        shadowOf(am()).getScheduledAlarms().clear();
        // offline, so that the launch starts no update or weather fetch that outlives the test
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Robolectric.buildActivity(TabBarActivity.class).setup();
        assertArmedAt(millis(2024, 2, 5, 7, 45));
    }
}
