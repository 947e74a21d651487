/*
 * Tests the alarm settings screen, opened by tapping row 5 of HelpActivity's list. The first test
 * clicks each of nine toggle buttons and checks that its stored preference flips and its
 * background follows it. It then checks a posted notification, the next armed alarm and the volume
 * seek bar, which stores at least 1. The second test answers the screen's sound picker through
 * MusicSelectActivity's static selection list and checks the default sound rows kept under clock
 * id -3. It also checks that a clock without its own sound rings with those defaults, and that
 * reopening the screen loads them back into that list.
 */
package app.so.clock.android.clock;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SeekBar;

import app.so.clock.android.AppTestBase;
import app.so.clock.android.R;
import app.so.clock.android.activitys.HelpActivity;
import app.so.clock.android.clock.helper.AlermReceiver;
import app.so.clock.android.dao.MusicManager;
import app.so.clock.android.model.ClockMusic;
import app.so.clock.android.music.MusicSelectActivity;
import app.so.clock.android.settings.Preferences;
import app.so.util.music.MusicItem;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import static app.so.clock.android.clock.helper.Engine.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Alarm settings (闹钟设置), reached from the settings tab. */
@Config(instrumentedPackages = {"app.so.util.common", "app.so.clock.android.clock"})
public class ClockSysSetActivityTest extends AppTestBase {

    // Goes through HelpActivity as a user would, asserts that the started intent targets
    // ClockSysSetActivity, and builds the screen from that same intent.
    static ClockSysSetActivity open() {
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        ListView list = (ListView) help.findViewById(R.id.com_listview);
        list.performItemClick(null, 5, 5);
        Intent i = shadowOf(help).getNextStartedActivity();
        assertEquals(ClockSysSetActivity.class.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(ClockSysSetActivity.class, i).setup().get();
    }

    @Test
    public void togglesWriteTheirPreferencesAndReArm() throws Exception {
        // Final so the preference readers in the table below can capture it.
        final Context c = app();
        setNow(2024, 2, 5, 7, 0);
        clock(1, 0, 0, 0, 9, 0, "daily");
        ClockSysSetActivity a = open();
        // Each row pairs a button id with a reader of the preference that button controls, so the
        // one loop below checks all nine toggles the same way.
        Object[][] toggles = {
            {R.id.btn_notify, (Callable<Boolean>) () -> Preferences.getNotify(c)},
            {R.id.btn_virbate, (Callable<Boolean>) () -> Preferences.getVibrate(c)},
            {R.id.btn_delay, (Callable<Boolean>) () -> Preferences.getDelay(c)},
            {R.id.btn_closeClcok, (Callable<Boolean>) () -> Preferences.getHuadongCloseClock(c)},
            {R.id.btn_hour, (Callable<Boolean>) () -> Preferences.getHourDialog(c)},
            {R.id.btn_weatherts, (Callable<Boolean>) () -> Preferences.getWeatherTs(c)},
            {R.id.btn_bakdata, (Callable<Boolean>) () -> Preferences.getAutoBakData(c)},
            {R.id.btn_notifynoclear, (Callable<Boolean>) () -> Preferences.getNotifyNoClear(c)},
            {R.id.btn_delClcok, (Callable<Boolean>) () -> Preferences.getDelClock(c)},
        };
        for (Object[] t : toggles) {
            Button b = (Button) a.findViewById((Integer) t[0]);
            @SuppressWarnings("unchecked")
            Callable<Boolean> pref = (Callable<Boolean>) t[1];
            // Read before the click so the assertion can prove the click changed the stored value;
            // the button's text is the failure message, naming the toggle that did not flip.
            boolean before = pref.call();
            b.performClick();
            assertNotEquals(b.getText().toString(), before, pref.call());
            // The background must come from schecked when the preference is now true and from
            // scheckno when it is false, so the view follows the stored value after each flip.
            assertEquals(pref.call() ? R.drawable.schecked : R.drawable.scheckno,
                    shadowOf(b.getBackground()).getCreatedFromResId());
        }
        // turning the notice on re-armed and posted the next alarm
        NotificationManager nm = (NotificationManager) c.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(shadowOf(nm).getNotification(1));
        // The clock stored at the start is expected to be armed at 8:00 on the day set by setNow.
        assertArmedAt(millis(2024, 2, 5, 8, 0));

        SeekBar volume = (SeekBar) a.findViewById(R.id.seekBar_volume);
        volume.setProgress(3);
        assertEquals(3, Preferences.getVolume(c));
        // Zero is not stored as zero: the lowest volume this screen writes is 1, as the next
        // assertion shows.
        volume.setProgress(0);
        assertEquals(1, Preferences.getVolume(c));
        // a reopened screen shows the stored state
        ClockSysSetActivity again = Robolectric.buildActivity(ClockSysSetActivity.class).setup().get();
        assertEquals(1, ((SeekBar) again.findViewById(R.id.seekBar_volume)).getProgress());
    }

    @Test
    public void defaultSoundsAreKeptUnderMinusThreeAndRingClocksWithoutTheirOwn() {
        ClockSysSetActivity a = open();
        a.findViewById(R.id.btn_musicset).performClick();
        // The music button starts the picker for a result with request code 16, and the screen
        // gets that code back when the result arrives.
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(16, pick.requestCode);
        assertEquals(MusicSelectActivity.class.getName(), pick.intent.getComponent().getClassName());
        MusicItem chosen = new MusicItem();
        chosen.id = 41;
        chosen.mediaKind = 2;
        // The picker answers through this static list, not through the result intent, so the list
        // is cleared first and holds only the one chosen sound.
        MusicSelectActivity.selectedItems.clear();
        MusicSelectActivity.selectedItems.add(chosen);
        // The result intent is empty; the screen reads the selection from the static list and
        // stores it as the default sound under clock id -3.
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent());
        ArrayList<ClockMusic> rows = MusicManager.findByClockId(-3, db());
        assertEquals(1, rows.size());
        assertEquals(41, rows.get(0).musicId);
        assertEquals(2, rows.get(0).type);

        // a clock with no sound of its own rings a default one
        setNow(2024, 2, 5, 7, 30);
        clock(1, 0, 0, 0, 7, 30, "daily");
        // Services started while storing the clock are drained first, so the list drained after
        // scheduleNext holds only what that scheduling started.
        drainServices();
        AlermReceiver.scheduleNext(app());
        Intent ring = alarmStart(drainServices());
        // Since the clock has no sound row of its own, the ring intent carries the default row's
        // musicId and type as its id and class extras.
        assertEquals(41, ring.getIntExtra("id", 0));
        assertEquals(2, ring.getIntExtra("class", 0));

        // reopening the screen hands the stored defaults to the sound picker
        MusicSelectActivity.selectedItems.clear();
        // Calling open() alone refills the cleared list from the stored defaults.
        open();
        assertEquals(41, MusicSelectActivity.selectedItems.get(0).id);
        assertEquals(2, MusicSelectActivity.selectedItems.get(0).mediaKind);
    }
}
