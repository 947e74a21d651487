/*
 * Checks the countdown list and the stopwatch, both opened from the home grid. The countdown test
 * sets 1 h 30 min on the wheels, saves, and then checks the stored minutes and sound, the due
 * minute of the day and the row text. It also checks the per-second redraws driven by handler
 * message 0, which must stop once the list is destroyed. The other tests check how zero hours
 * shifts the minute wheel, and check that the stopwatch records its shown time as a lap.
 */
package app.so.clock.android.clock;

import android.app.Activity;
import android.database.DataSetObserver;
import android.os.Looper;

import app.so.clock.android.R;
import app.so.clock.android.model.ClockEntity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The countdown with its per-second list, and the stopwatch. */
public class CountdownTest extends ClockScreenTestBase {

    @Test
    public void countdownIsDueAfterTheChosenTimeAndTicks() {
        // Grid item 7 opens the countdown list, and startNext opens the editor from it.
        Activity list = openFromGrid(7);
        TimeEditActivity editor = startNext(list);
        // With hour 1, minute item 30 is 30 minutes, so the saved countdown is 60 + 30 = 90.
        wheel(editor, R.id.hour).setCurrentItem(1);
        wheel(editor, R.id.min).setCurrentItem(30);
        chooseSound(editor, 0, 4, 0, "歌");
        // Read before saving, so due time is the earliest the clock can be due.
        long before = System.currentTimeMillis();
        save(editor, list);

        ClockEntity c = clocks(9).get(0);
        assertEquals(90, c.countdownMinutes);
        assertSound(c.id, 4, 0);
        Calendar due = Calendar.getInstance();
        due.setTimeInMillis(before + 90 * 60000L);
        // At most one minute later than the due time taken before saving, across midnight too.
        assertTrue((c.timeCount - due.get(Calendar.HOUR_OF_DAY) * 60 - due.get(Calendar.MINUTE) + 1440) % 1440 <= 1);
        // A few seconds have passed since saving, so the row shows 88 or 89 minutes plus seconds.
        assertTrue(rowText(list, 0, R.id.lst_desp).matches(".*倒计  8[89]分\\d\\d秒"));

        // A one-element array, so the observer can bump the count.
        final int[] redraws = { 0 };
        list(list).getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override public void onChanged() { redraws[0]++; }
        });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Three seconds of looper time should bring at least two adapter redraws.
        assertTrue("redraws " + redraws[0], redraws[0] >= 2);
        ActivityController<TimeListActivity> closed = Robolectric.buildActivity(TimeListActivity.class).setup();
        // A freshly set-up list already has tick message 0 queued, and destroy must remove it.
        assertTrue(closed.get().handler.hasMessages(0));
        closed.destroy();
        assertFalse("closing the list ends its redraws", closed.get().handler.hasMessages(0));
        toggleOffAndDelete(list, 9);
    }

    /** With 0 hours the minute wheel starts at 1, so its fifth item is 5 minutes. */
    @Test
    public void zeroHoursShiftsTheMinuteWheel() {
        TimeEditActivity editor = Robolectric.buildActivity(TimeEditActivity.class).setup().get();
        // Going to 2 and back makes the move to 0 hours a real change of the wheel.
        wheel(editor, R.id.hour).setCurrentItem(2);
        wheel(editor, R.id.hour).setCurrentItem(0);
        // The minute wheel starts at 1 here, so item 4 is 5 minutes.
        wheel(editor, R.id.min).setCurrentItem(4);
        click(editor, R.id.btn_ok);
        assertEquals(5, editor.clock.countdownMinutes);
    }

    @Test
    public void stopwatchRunsAndRecordsALap() throws InterruptedException {
        // Grid item 8 opens the stopwatch.
        SecondTimeActivity watch = (SecondTimeActivity) openFromGrid(8);
        click(watch, R.id.btn_start);
        // The stopwatch reads the wall clock: let 50 ms really pass before the next tick runs.
        Thread.sleep(50);
        // Twenty milliseconds of looper time runs the tick that is already queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        click(watch, R.id.btn_end);
        String shown = watch.infoText.getText().toString();
        assertNotEquals("00:00", shown);
        // Ending records exactly one lap, and that row's title must equal the time on screen.
        assertEquals(1, watch.listView.getAdapter().getCount());
        android.widget.ListView lv = watch.listView;
        assertEquals(shown, ((android.widget.TextView) lv.getAdapter().getView(0, null, lv)
                .findViewById(R.id.txt_title)).getText().toString());
    }
}
