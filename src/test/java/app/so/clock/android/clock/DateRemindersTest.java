/*
 * Each test opens a reminder list from its home grid cell, builds the editor the list starts, sets
 * the editor's wheels, time and sound, and saves through the editor's OK and the saved alert. It
 * then checks the stored clock of that screen's type, its single sound row and the description
 * drawn in list row 0. Finally it toggles the row off and deletes it. Wheel positions are
 * zero-based item indexes, so each expected stored or shown value follows from an index.
 */
package app.so.clock.android.clock;

import android.app.Activity;
import android.widget.CheckBox;

import app.so.clock.android.R;
import app.so.clock.android.model.ClockEntity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Date, monthly, birthday, yearly and every-day reminders, each from its grid cell. */
public class DateRemindersTest extends ClockScreenTestBase {

    @Test
    public void dateReminder() {
        Activity list = openFromGrid(1);
        EventEditActivity editor = startNext(list);
        // The year wheel starts at 2013, so index 2030 - 2013 = 17 selects 2030.
        wheel(editor, R.id.year).setCurrentItem(2030 - 2013);
        drag(wheel(editor, R.id.month), -editor.monthWheel.getCurrentItem());  // down to January
        drag(wheel(editor, R.id.month), 2);                                    // up to March
        wheel(editor, R.id.day).setCurrentItem(14);
        setTime(editor, 0, 9, 5);
        chooseSound(editor, 1, 7, 0, "歌");
        save(editor, list);

        // The month is stored as the wheel index 2, zero-based, while the row shows it as 03; day
        // index 14 shows as 15.
        ClockEntity c = clocks(3).get(0);
        assertEquals(2, c.month);
        assertSound(c.id, 7, 0);
        assertEquals("日程 2030-03-15 提醒: 09:05", rowText(list, 0, R.id.lst_desp));
        toggleOffAndDelete(list, 3);
    }

    @Test
    public void monthlyReminder() {
        Activity list = openFromGrid(2);
        AccountClockEidtActivity editor = startNext(list);
        // Day index 19 is stored as day 20: unlike the month, the stored day is one-based.
        wheel(editor, R.id.day).setCurrentItem(19);
        setTime(editor, 0, 10, 0);
        chooseSound(editor, 1, 3, 2, "录音");
        save(editor, list);

        ClockEntity c = clocks(5).get(0);
        assertEquals(20, c.day);
        assertSound(c.id, 3, 2);
        assertEquals("信用卡还款提醒 每月20日    提醒: 10:00", rowText(list, 0, R.id.lst_desp));
        toggleOffAndDelete(list, 5);
    }

    @Test
    public void lunarBirthday() {
        Activity list = openFromGrid(3);
        BirthdayEditActivity editor = startNext(list);
        ((CheckBox) editor.findViewById(R.id.check_yinli)).setChecked(true);
        // With the lunar box checked, month index 7 and day index 14 are shown as the eighth lunar
        // month, fifteenth day, and the clock's clazz is stored as 1.
        wheel(editor, R.id.month).setCurrentItem(7);
        wheel(editor, R.id.day).setCurrentItem(14);
        chooseSound(editor, 1, 5, -1, "铃");
        save(editor, list);

        ClockEntity c = clocks(4).get(0);
        assertEquals(1, c.clazz);
        assertSound(c.id, 5, -1);
        assertTrue(rowText(list, 0, R.id.lst_desp), rowText(list, 0, R.id.lst_desp).contains("阴历每年:八月十五"));
        toggleOffAndDelete(list, 4);
    }

    @Test
    public void yearlyReminder() {
        Activity list = openFromGrid(13);
        YearEditActivity editor = startNext(list);
        // Month index 11 and day index 24 appear in the row as 12 and 25.
        wheel(editor, R.id.month).setCurrentItem(11);
        wheel(editor, R.id.day).setCurrentItem(24);
        setTime(editor, 0, 8, 30);
        chooseSound(editor, 1, 9, 0, "歌");
        save(editor, list);

        assertSound(clocks(7).get(0).id, 9, 0);
        assertEquals("结婚纪念 每年:12月25 提醒: 08:30", rowText(list, 0, R.id.lst_desp));
        toggleOffAndDelete(list, 7);
    }

    @Test
    public void everyDayReminder() {
        Activity list = openFromGrid(15);
        AllDayEditActivity editor = startNext(list);
        setTime(editor, 0, 21, 30);
        chooseSound(editor, 1, 11, 0, "歌");
        save(editor, list);

        ClockEntity c = clocks(14).get(0);
        // timeCount holds the time as minutes after midnight: 21:30 gives 21 * 60 + 30 = 1290.
        assertEquals(21 * 60 + 30, c.timeCount);
        assertSound(c.id, 11, 0);
        assertEquals("支出/收入记账提醒 每日 提醒: 21:30", rowText(list, 0, R.id.lst_desp));
        toggleOffAndDelete(list, 14);
    }
}
