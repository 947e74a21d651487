/*
 * Opens the calendar through the tab host and reads day cells by their date tag; each cell's text
 * has two lines. A note stored for a day puts an icon in that cell's end drawable. Tapping a day
 * with notes lists them, and tapping a day without notes opens the editor for that date. The date
 * dialog jumps to a chosen month, and the next and previous buttons move one month at a time.
 */
package app.so.clock.android.calendar;

import android.app.DatePickerDialog;
import android.app.TabActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import app.so.clock.android.AppTestBase;
import app.so.clock.android.R;
import app.so.clock.android.activitys.TabBarActivity;
import app.so.clock.android.blog.BlogEditActivity;
import app.so.clock.android.blog.BlogListActivity;
import app.so.clock.android.dao.AlarmDao;
import app.so.clock.android.db.DatabaseHelper;
import app.so.clock.android.model.Alarm;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The month calendar tab: lunar days, festivals and terms, month moves, date jump, notes. */
public class CalendarActivityTest extends AppTestBase {

    /**
     * Cells are tagged with their yyyy-mm-dd date, so a lookup works wherever the day falls in the
     * grid.
     */
    private static String cell(CalendarActivity c, String date) {
        return ((TextView) c.getWindow().getDecorView().findViewWithTag(date)).getText().toString();
    }

    private static String title(CalendarActivity c) {
        return ((TextView) c.findViewById(R.id.tv_year)).getText().toString();
    }

    @Test
    public void monthGridWithLunarDataAndNotes() {
        TabActivity tabs = Robolectric.buildActivity(TabBarActivity.class).setup().get();
        tabs.findViewById(R.id.btn_tag1).performClick();
        CalendarActivity cal = (CalendarActivity) tabs.getLocalActivityManager().getCurrentActivity();
        // Inside the tab host the calendar's cancel button is hidden.
        assertEquals(View.GONE, cal.findViewById(R.id.btn_cancel).getVisibility());

        Alarm note = new Alarm();
        note.id = 1;
        note.content = "冬至饺子";
        note.date = "2024-12-21";
        note.dateInt = 20241221;
        // The note is saved after the calendar is open; the December page, drawn later by the
        // month buttons, picks it up.
        AlarmDao.save(note, DatabaseHelper.getDatabase(cal));

        // jump by date to January 2025
        cal.findViewById(R.id.tv_year).performClick();
        DatePickerDialog pick = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Sets the dialog's date and presses its positive button as a user would; idle() then runs
        // the redraw.
        pick.updateDate(2025, 0, 15);
        pick.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("2025年01月", title(cal));
        // The first line is the solar day unless a solar term or fixed holiday replaces it; the
        // second line is the lunar day unless a lunar festival replaces it, as 春节 does on
        // 2025-01-29.
        assertEquals("29\n春节", cell(cal, "2025-01-29"));
        assertEquals("28\n除夕", cell(cal, "2025-01-28"));
        assertEquals("小寒\n初六", cell(cal, "2025-01-05"));
        assertEquals("元旦\n初二", cell(cal, "2025-01-01"));
        assertEquals("31\n初三", cell(cal, "2025-01-31"));
        // Jan 1st 2025 is a Wednesday: the 4th cell of the first row
        assertEquals("2025-01-01", cal.findViewById(R.id.tv_month_1_3).getTag());

        // Each tap moves one month, so two previous taps from February land on December of the
        // year before.
        cal.findViewById(R.id.btn_next).performClick();
        assertEquals("2025年02月", title(cal));
        assertEquals("1\n初四", cell(cal, "2025-02-01"));
        cal.findViewById(R.id.btn_up).performClick();
        cal.findViewById(R.id.btn_up).performClick();
        assertEquals("2024年12月", title(cal));
        TextView solstice = (TextView) cal.getWindow().getDecorView().findViewWithTag("2024-12-21");
        assertEquals("冬至\n廿一", solstice.getText().toString());
        // Index 2 is the right-hand compound drawable, set only on days with notes: the 21st has
        // one, the 22nd none.
        assertNotNull(solstice.getCompoundDrawables()[2]);
        assertNull(((TextView) cal.getWindow().getDecorView().findViewWithTag("2024-12-22")).getCompoundDrawables()[2]);

        // a day with notes lists them, another day opens a new note
        solstice.performClick();
        // The tap passes the cell's date; the editor also gets from=1, which BlogTest shows makes
        // saving open that day's list.
        Intent list = shadowOf(cal).getNextStartedActivity();
        assertEquals(BlogListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("2024-12-21", list.getStringExtra("date"));
        cal.getWindow().getDecorView().findViewWithTag("2024-12-22").performClick();
        Intent edit = shadowOf(cal).getNextStartedActivity();
        assertEquals(BlogEditActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("2024-12-22", edit.getStringExtra("date"));
        assertEquals(1, edit.getIntExtra("from", 0));
    }
}
