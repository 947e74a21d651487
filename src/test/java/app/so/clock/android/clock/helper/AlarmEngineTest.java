/*
 * Runs the app's alarm engine end to end on the Engine fixture's fake clock. The tests cover
 * saving in the editor, arming the next wake-up, firing it, ringing and snoozing through
 * AlarmService and the ringing screen, and re-enabling a past one-shot clock from the list. Each
 * test sets "now", writes clock and sound rows, asks AlermReceiver to schedule, then fires the
 * single armed alarm. It then inspects the service starts, the current clock and the next armed
 * time.
 */
package app.so.clock.android.clock.helper;

import android.app.AlarmManager;
import android.content.Intent;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import app.so.clock.android.AppTestBase;
import app.so.clock.android.R;
import app.so.clock.android.clock.ClockListActivity;
import app.so.clock.android.clock.ClockSetActivity;
import app.so.clock.android.clock.DialogClockActivity;
import app.so.clock.android.dao.ClockInfoManager;
import app.so.clock.android.model.ClockEntity;
import app.so.clock.android.music.MusicSelectActivity;
import app.so.util.music.MusicService;
import app.so.util.view.wheel.WheelView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.List;

import static app.so.clock.android.clock.helper.Engine.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Without this config the app would read the real time, and none of the armed minutes asserted
 * below would match.
 */
@Config(instrumentedPackages = {"app.so.util.common", "app.so.clock.android.clock"})
public class AlarmEngineTest extends AppTestBase {

    @Test
    public void clockSavedInItsEditorIsArmedForItsMinute() {
        setNow(2024, 2, 5, 7, 20); // a Tuesday
        // The picker's selection is static, so it is cleared to keep a sound chosen by another
        // test from being saved with this clock.
        MusicSelectActivity.selectedItems.clear();
        ClockSetActivity editor = Robolectric.buildActivity(ClockSetActivity.class,
                new Intent(app(), ClockSetActivity.class)).setup().get();
        ((WheelView) editor.findViewById(R.id.hour)).setCurrentItem(7);
        ((WheelView) editor.findViewById(R.id.min)).setCurrentItem(30);
        // Clicking OK saves and arms the clock. At 7:20, the 7:30 clock is the next due, ten
        // minutes ahead.
        editor.findViewById(R.id.btn_ok).performClick();

        ScheduledAlarm a = armed();
        assertEquals(AlarmManager.RTC_WAKEUP, a.type);
        // Month 2 is a zero-based Calendar month, just as in setNow.
        assertArmedAt(millis(2024, 2, 5, 7, 30));
        assertEquals(AlermReceiver.class.getName(),
                shadowOf(a.operation).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void firedAlarmRingsTheClockWithItsSoundAndArmsTheSnooze() {
        setNow(2024, 2, 5, 7, 20);
        ClockEntity c = clock(2, 0, 0, 0, 7, 30, "上班");
        // Mask 0x02 is Tuesday alone, the weekday of the fake date, so this weekly clock is due
        // today.
        c.weekDay = 0x02;
        ClockInfoManager.save(c, db());
        sound(c.id, 21, -1);
        AlermReceiver.scheduleNext(app());
        assertArmedAt(millis(2024, 2, 5, 7, 30));

        setNow(2024, 2, 5, 7, 30);
        fire();
        Intent ring = alarmStart(drainServices());
        assertNotNull(ring);
        assertTrue(ring.getBooleanExtra("playmusic", false));
        // The ring intent carries the music id and type of the sound row, 21 and -1 as stored by
        // sound().
        assertEquals(21, ring.getIntExtra("id", 0));
        assertEquals(-1, ring.getIntExtra("class", 0));
        // Firing records the clock as current, and the snooze and the ringing screen later rely on
        // that.
        assertEquals(c.id, ClockInfoManager.findCurrent(db()).id);
        // The snooze is armed interval minutes later. The fixture's clock() sets interval 5, so
        // 7:30 + 5 gives 7:35.
        assertArmedAt(millis(2024, 2, 5, 7, 35));

        // the ringing: MusicService is asked for the sound and the ringing screen opens
        Robolectric.buildService(AlarmService.class, ring).create().startCommand(0, 1);
        List<Intent> started = drainServices();
        Intent play = started.get(started.size() - 1);
        assertEquals(MusicService.class.getName(), play.getComponent().getClassName());
        // The last service start is the play request: op 1 with the same sound id 21.
        assertEquals(1, play.getIntExtra("op", 0));
        assertEquals(21, play.getIntExtra("id", 0));
        Intent screen = shadowOf(app()).getNextStartedActivity();
        assertEquals(DialogClockActivity.class.getName(), screen.getComponent().getClassName());
        DialogClockActivity d = Robolectric.buildActivity(DialogClockActivity.class, screen).setup().get();
        String info = ((TextView) d.findViewById(R.id.txt_info)).getText().toString();
        // The text must hold both the title and the description, which clock() builds as the
        // remark prefix plus the title.
        assertTrue(info, info.contains("上班") && info.contains("备注上班"));
    }

    @Test
    public void snoozeRingsAgainWithTheNextSoundUntilDismissed() {
        setNow(2024, 2, 5, 7, 29);
        // The daily clock gets two sounds, so a repeat can be told apart by the sound id it
        // carries.
        ClockEntity c = clock(1, 0, 0, 0, 7, 30, "daily");
        sound(c.id, 21, -1);
        sound(c.id, 22, 2);
        AlermReceiver.scheduleNext(app());
        setNow(2024, 2, 5, 7, 30);
        fire();
        int first = alarmStart(drainServices()).getIntExtra("id", 0);

        // 忽略以后 (snooze) closes the screen but keeps the clock current
        DialogClockActivity d = Robolectric.buildActivity(DialogClockActivity.class).setup().get();
        ((Button) d.findViewById(R.id.btn_continus)).performClick();
        assertTrue(d.isFinishing());
        assertEquals(c.id, ClockInfoManager.findCurrent(db()).id);

        setNow(2024, 2, 5, 7, 35);
        fire();
        Intent again = alarmStart(drainServices());
        assertNotNull(again);
        // The snooze ring carries a different sound of the clock than the first ring.
        assertNotEquals(first, again.getIntExtra("id", 0));

        // 确定 dismisses: the next wake-up rings nothing and waits for the next hour
        d = Robolectric.buildActivity(DialogClockActivity.class).setup().get();
        d.findViewById(R.id.btn_confrime).performClick();
        // Confirming clears the current clock, so the wake-up at 7:40 finds nothing to ring again.
        assertNull(ClockInfoManager.findCurrent(db()));
        setNow(2024, 2, 5, 7, 40);
        fire();
        assertNull(alarmStart(drainServices()));
        assertArmedAt(millis(2024, 2, 5, 8, 0));
    }

    @Test
    public void reEnabledPastOneShotMovesToTomorrowAndRingsThere() {
        setNow(2024, 2, 5, 7, 20);
        ClockEntity c = clock(0, 2024, 2, 5, 6, 0, "once");
        // Status -1 marks the clock as off. Its 6:00 time on the same day is already past at 7:20.
        c.status = -1;
        ClockInfoManager.save(c, db());
        ClockListActivity list = Robolectric.buildActivity(ClockListActivity.class,
                new Intent(app(), ClockListActivity.class)).setup().get();
        ListView lv = (ListView) list.findViewById(R.id.com_listview);
        // Builds the first row's view straight from the adapter and clicks its status icon, which
        // turns the clock back on.
        lv.getAdapter().getView(0, null, lv).findViewById(R.id.img_status).performClick();

        ClockEntity moved = ClockInfoManager.findById(c.id, db());
        assertEquals(1, moved.status);
        // The date is packed as year * 10000 + month * 100 + day so one assert compares it.
        // Zero-based month 2 with day 6 is the day after.
        assertEquals(2024 * 10000 + 2 * 100 + 6, moved.year * 10000 + moved.month * 100 + moved.day);
        setNow(2024, 2, 6, 6, 0);
        // Drops the service starts left over from the re-enable, so the one checked next comes
        // from scheduleNext.
        drainServices();
        // At exactly 6:00 on the moved day, scheduleNext starts the ring itself, without a fire().
        AlermReceiver.scheduleNext(app());
        assertNotNull(alarmStart(drainServices()));
    }
}
