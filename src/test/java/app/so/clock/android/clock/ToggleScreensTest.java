/*
 * Tests the toggle screens reached from grid cells 12, 4, 5 and 6. The lottery button creates its
 * own type-11 clock on the first tap and flips its status on later taps, leaving alone a type-13
 * row with the same actionId. The festival screen stores day flags in Preferences and starts
 * MusicSelectActivity from OK. On cancel it saves the static selection as the sounds of clock id
 * -2, which reopening loads back. The holiday and hourly screens store one flag per index, set one
 * at a time or with the all button.
 */
package app.so.clock.android.clock;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import app.so.clock.android.R;
import app.so.clock.android.dao.ClockInfoManager;
import app.so.clock.android.dao.MusicManager;
import app.so.clock.android.model.ClockEntity;
import app.so.clock.android.model.ClockMusic;
import app.so.clock.android.music.MusicSelectActivity;
import app.so.clock.android.settings.Preferences;
import app.so.util.music.MusicItem;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Lottery, festival, holiday-silence and hourly-chime toggles. */
public class ToggleScreensTest extends ClockScreenTestBase {

    /**
     * The application context, whose Preferences hold the flags read below.
     */
    private static Context ctx() {
        return RuntimeEnvironment.getApplication();
    }

    /** The lottery toggle flips its own type-11 row, never a shift child sharing the action id. */
    @Test
    public void lotteryToggleCreatesAndFlipsItsOwnRow() {
        // A shift child with actionId 1 and status 1, stored first so the test can show the
        // lottery toggle leaves it untouched.
        ClockEntity child = new ClockEntity();
        child.id = ClockInfoManager.nextId(db());
        child.type = 13;
        child.actionId = 1;
        child.status = 1;
        ClockInfoManager.save(child, db());

        Activity screen = openFromGrid(12);
        click(screen, R.id.btn_shuangseqiu);
        // The first tap creates the row switched on, with weekDay 74 and a time of 21:30 stored as
        // 1290 minutes.
        ClockEntity lottery = clocks(11).get(0);
        assertEquals(1, lottery.status);
        assertEquals(74, lottery.weekDay);
        assertEquals(21 * 60 + 30, lottery.timeCount);
        // The second tap flips that same row to -1 instead of adding another.
        click(screen, R.id.btn_shuangseqiu);
        assertEquals(-1, clocks(11).get(0).status);
        assertEquals(1, clocks(11).size());
        assertEquals(1, clocks(13).get(0).status);
    }

    @SuppressWarnings("unchecked")
    @Test
    public void festivalDaysAndTheirSounds() {
        Activity screen = openFromGrid(4);
        click(screen, R.id.btn_day3);
        assertTrue(Preferences.getDay(ctx(), 3));
        click(screen, R.id.btn_ok);
        Intent picker = shadowOf(screen).getNextStartedActivity();
        assertEquals(MusicSelectActivity.class.getName(), picker.getComponent().getClassName());
        MusicItem item = new MusicItem();
        item.id = 17;
        item.mediaKind = -1;
        // Added after the picker has started; the screen reads this static list when cancel is
        // tapped.
        MusicSelectActivity.selectedItems.add(item);
        click(screen, R.id.btn_cancel);
        // Festival sounds are stored under clock id -2.
        ArrayList<ClockMusic> rows = MusicManager.findByClockId(-2, db());
        assertEquals(1, rows.size());
        assertEquals(17, rows.get(0).musicId);
        assertEquals(-1, rows.get(0).type);

        openFromGrid(4);   // reopening loads the stored sounds back into the picker's selection
        assertEquals(17, MusicSelectActivity.selectedItems.get(0).id);
        assertEquals(-1, MusicSelectActivity.selectedItems.get(0).mediaKind);
    }

    @Test
    public void holidaySilenceDays() {
        Activity screen = openFromGrid(5);
        click(screen, R.id.btn_day15);
        assertTrue(Preferences.getDayEx(ctx(), 15));
        // The all button turns on each of the 24 flags, 0 to 23.
        click(screen, R.id.btn_all);
        for (int i = 0; i < 24; i++) assertTrue(Preferences.getDayEx(ctx(), i));
    }

    @Test
    public void hourlyChimeHours() {
        Activity screen = openFromGrid(6);
        click(screen, R.id.btn_hour7);
        assertTrue(Preferences.getHour(ctx(), 7));
        click(screen, R.id.btn_hour7);
        assertFalse(Preferences.getHour(ctx(), 7));
        // The all button is expected to turn on hours 0 and 23 while leaving hour 3 off.
        click(screen, R.id.btn_all);
        assertTrue(Preferences.getHour(ctx(), 0) && Preferences.getHour(ctx(), 23));
        assertFalse(Preferences.getHour(ctx(), 3));
    }
}
