package app.so.clock.android.clock.helper;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.os.SystemClock;

import app.so.clock.android.dao.ClockInfoManager;
import app.so.clock.android.dao.MusicManager;
import app.so.clock.android.db.DatabaseHelper;
import app.so.clock.android.model.ClockEntity;
import app.so.clock.android.model.ClockMusic;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test fixture of the alarm tests: the app's clock (tests that use it run with the app's date
 * code instrumented, so the fake system clock is the app's "now"), rows, the armed alarm and
 * the services the app started.
 */
public final class Engine {

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public static SQLiteDatabase db() {
        return DatabaseHelper.getDatabase(app());
    }

    /**
     * Local time zone, zero-based month, and seconds and milliseconds at 0.
     */
    public static long millis(int y, int m, int d, int h, int min) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(y, m, d, h, min, 0);
        return c.getTimeInMillis();
    }

    /** Moves the app's clock (forward only) to y-(m+1)-d h:min:00. */
    public static void setNow(int y, int m, int d, int h, int min) {
        SystemClock.setCurrentTimeMillis(millis(y, m, d, h, min));
    }

    public static ClockEntity clock(int type, int y, int m, int d, int h, int min, String title) {
        ClockEntity c = new ClockEntity();
        // Ids come from nextId so rows saved in one test do not collide.
        c.id = ClockInfoManager.nextId(db());
        c.type = type;
        c.year = y;
        c.month = m;
        c.day = d;
        c.hour = h;
        c.minute = min;
        c.title = title;
        // The ringing screen test looks for this des text.
        c.des = "备注" + title;
        c.status = 1;
        // status 1 is on. An interval of 5 arms the snooze five minutes after a ring.
        c.interval = 5;
        ClockInfoManager.save(c, db());
        return c;
    }

    public static void sound(int clockId, int musicId, int type) {
        ClockMusic m = new ClockMusic();
        m.id = MusicManager.nextId(db());
        m.clockId = clockId;
        m.musicId = musicId;
        m.type = type;
        MusicManager.save(m, db());
    }

    /** The one live wake-up the engine has armed. */
    public static ScheduledAlarm armed() {
        List<ScheduledAlarm> live = new ArrayList<ScheduledAlarm>();
        for (ScheduledAlarm a : shadowOf(am()).getScheduledAlarms()) {
            // Cancelled operations stay in the shadow's list, so they are left out.
            if (!shadowOf(a.operation).isCanceled()) {
                live.add(a);
            }
        }
        // Exactly one live wake-up means each rescheduling cancels the one before.
        assertEquals(1, live.size());
        return live.get(0);
    }

    /** The armed wake-up is due at that minute (the app keeps the sub-second part of "now"). */
    public static void assertArmedAt(long millis) {
        // For example, 07:30:00.000 and 07:30:00.412 fall in the same second.
        assertEquals(millis / 1000, armed().triggerAtTime / 1000);
    }

    /** Fires the armed wake-up as the alarm manager would. */
    public static void fire() {
        // Earlier starts are drained so the caller sees only those from this firing.
        drainServices();
        shadowOf(am()).fireAlarm(armed());
        // The receiver runs on the main looper, so it must be idled before checking.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static AlarmManager am() {
        return (AlarmManager) app().getSystemService(android.content.Context.ALARM_SERVICE);
    }

    /** Every service start since the last call, oldest first. */
    public static List<Intent> drainServices() {
        List<Intent> l = new ArrayList<Intent>();
        Intent i;
        // getNextStartedService removes what it returns, so a second call sees only newer starts.
        while ((i = shadowOf(app()).getNextStartedService()) != null) {
            l.add(i);
        }
        return l;
    }

    /** The AlarmService start among the given ones, or null. */
    public static Intent alarmStart(List<Intent> started) {
        for (Intent i : started) {
            // Starts without a component are skipped.
            if (i.getComponent() != null && i.getComponent().getClassName().equals(AlarmService.class.getName())) {
                return i;
            }
        }
        return null;
    }
}
