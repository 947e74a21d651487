/*
 * Drives the weekly-alarm screens through the shared screen helpers. The first test builds a clock
 * in the editor, checks the saved row, its sound, the scheduled alarm and the list text, then
 * toggles the clock off and deletes it. The second test checks how the chosen repeat days set the
 * clock's type.
 */
package app.so.clock.android.clock;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;

import app.so.clock.android.R;
import app.so.clock.android.dao.MusicManager;
import app.so.clock.android.model.ClockEntity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Weekly / daily / one-shot alarms (grid id 0). */
public class WeekClockTest extends ClockScreenTestBase {

    @Test
    public void addWeeklyAlarmWithSoundThenToggleAndDelete() {
        Activity list = openFromGrid(0);
        // The list is empty, so it opens the editor itself.
        ClockSetActivity editor = startNext(list);
        // The wheel items here equal the values they show, so items 6 and 45 become 6:45, which is
        // stored as 405 minutes of the day (6 * 60 + 45, checked below).
        wheel(editor, R.id.hour).setCurrentItem(6);
        wheel(editor, R.id.min).setCurrentItem(45);
        chooseSound(editor, 0, 42, -1, "晨铃");
        WeekSelectActivity week = pick(editor, 1);
        click(week, R.id.btn_saturday);  // Monday..Friday come preset
        click(week, R.id.btn_ok);
        back(week, editor);
        enterLabel(editor, 2, "晨跑");
        ClockInterverActivity snooze = pick(editor, 4);
        // Wheel item 9 is saved as an interval of 10 below, one more than the item index.
        wheel(snooze, R.id.info).setCurrentItem(9);
        click(snooze, R.id.btn_ok);
        back(snooze, editor);
        save(editor, list);

        // The 2 matches the weekly type number that the second test checks.
        ArrayList<ClockEntity> rows = clocks(2);
        assertEquals(1, rows.size());
        ClockEntity c = rows.get(0);
        // Adding Saturday to the preset Monday to Friday sets bits 0 to 5: 0x1F | 0x20 = 0x3F.
        // Monday is bit 0, following the button order used in the other test.
        assertEquals(0x3F, c.weekDay);
        assertEquals(6 * 60 + 45, c.timeCount);
        assertEquals("晨跑", c.title);
        assertEquals("晨铃", c.musicName);
        assertEquals(10, c.interval);
        assertSound(c.id, 42, -1);
        AlarmManager am = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        // Saving must also arm the alarm manager, so a scheduled alarm has to exist.
        assertNotNull(shadowOf(am).getNextScheduledAlarm());

        assertEquals("晨跑", rowText(list, 0, R.id.lst_title));
        assertEquals("正常排版 提醒: 06:45", rowText(list, 0, R.id.lst_desp));
        toggleOffAndDelete(list, 2);
        // Deleting the clock also removes its sound rows, which are found by the clock id.
        assertEquals(0, MusicManager.findByClockId(c.id, db()).size());
    }

    /** The repeat days decide the type: none is a one-shot, all seven daily, others weekly. */
    @Test
    public void typeFollowsTheWeekMask() {
        ClockSetActivity editor = org.robolectric.Robolectric.buildActivity(ClockSetActivity.class).setup().get();
        int[] ids = { R.id.btn_monday, R.id.btn_tuesday, R.id.btn_wedday, R.id.btn_thursday,
                R.id.btn_friday, R.id.btn_saturday, R.id.btn_sunday };
        int[] expectType = { 0, 1, 2 };
        int[] expectMask = { 0, 0x7F, 0x1F };
        // Each pass starts from the mask the previous pass left behind, so the order none, all
        // seven, weekdays turns days both on and off.
        for (int k = 0; k < 3; k++) {
            WeekSelectActivity week = pick(editor, 1);
            for (int b = 0; b < 7; b++) {
                // A click toggles a day, so only the buttons whose bit differs from the wanted
                // mask are clicked. For example, going from 0 to 0x7F clicks all seven.
                boolean on = (editor.clock.weekDay & (1 << b)) != 0;
                boolean want = (expectMask[k] & (1 << b)) != 0;
                if (on != want) click(week, ids[b]);
            }
            click(week, R.id.btn_ok);
            back(week, editor);
            assertEquals(expectMask[k], editor.clock.weekDay);
            assertEquals(expectType[k], editor.clock.type);
        }
    }
}
