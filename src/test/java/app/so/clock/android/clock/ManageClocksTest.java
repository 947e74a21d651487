/*
 * Tests the custom silent-day screen and the list of all alarms. The first test sets a date with
 * wheels and a drag and saves a note. It then checks the stored Setting, its list row, and that
 * the row's status and delete icons flip its flag to -1 and then remove it. The second test stores
 * clocks directly and opens the all-alarms list. It checks which types the list shows, which
 * editor each row opens, and that toggling or deleting a shift parent also reaches its children.
 */
package app.so.clock.android.clock;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import app.so.clock.android.R;
import app.so.clock.android.dao.ClockInfoManager;
import app.so.clock.android.dao.JingLingManager;
import app.so.clock.android.model.ClockEntity;
import app.so.clock.android.model.Setting;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Custom silent days (JingLing) and the all-alarms list. */
public class ManageClocksTest extends ClockScreenTestBase {

    @Test
    public void customSilentDay() {
        Activity list = openFromGrid(11);
        JingLingEditActivity editor = startNext(list);
        // Year index 2031 - 2013 = 18 and month index 4 are looked up as 2031 and 4 below, while
        // the row shows the month as 05.
        wheel(editor, R.id.year).setCurrentItem(2031 - 2013);
        wheel(editor, R.id.month).setCurrentItem(4);
        // Dragging by 9 minus the current index ends on day index 9 from any start, which is day
        // 10.
        drag(wheel(editor, R.id.day), 9 - editor.dayWheel.getCurrentItem());
        ((EditText) editor.findViewById(R.id.txt_info)).setText("休假");
        save(editor, list);

        Setting s = JingLingManager.findByDate(2031, 4, 10, db());
        assertEquals("休假", s.name);
        assertEquals(1, s.flag);
        assertEquals("2031-05-10", rowText(list, 0, R.id.lst_title));
        row(list, 0).findViewById(R.id.img_status).performClick();
        assertEquals(-1, JingLingManager.findByDate(2031, 4, 10, db()).flag);
        row(list, 0).findViewById(R.id.img_del).performClick();
        confirm();
        assertNull(JingLingManager.findByDate(2031, 4, 10, db()));
    }

    /**
     * Stores a minimal clock under the next free id with a fixed year 2030, hour 8 and a 2-day
     * cycle; the calls below use actionId to tie type-13 rows to their parent.
     */
    private static ClockEntity store(int type, int actionId) {
        ClockEntity c = new ClockEntity();
        c.id = ClockInfoManager.nextId(db());
        c.type = type;
        c.actionId = actionId;
        c.year = 2030;
        c.hour = 8;
        c.cycleDays = 2;
        ClockInfoManager.save(c, db());
        return c;
    }

    @Test
    public void allAlarmsOpensTheRightEditorTogglesAndDeletesAShiftWithItsDays() {
        // Five clocks are stored: a date clock, a shift parent, two children pointing to it, and a
        // type-11 row; the list is expected to show only the date clock and the shift parent.
        store(3, 0);
        ClockEntity shift = store(12, 0);
        store(13, shift.id);
        store(13, shift.id);
        store(11, 1);
        Activity list = openFromGrid(10);
        assertEquals(2, list(list).getAdapter().getCount());

        // The test does not rely on row order: s is the shift parent's position and 1 - s is the
        // date clock's.
        int s = ((ClockEntity) list(list).getAdapter().getItem(0)).type == 12 ? 0 : 1;

        // The title of a date row and the description of a shift row each open the editor for
        // their type; the shift editor gets the parent's id as its id extra.
        row(list, 1 - s).findViewById(R.id.lst_title).performClick();
        Intent edit = shadowOf(list).getNextStartedActivity();
        assertEquals(EventEditActivity.class.getName(), edit.getComponent().getClassName());
        row(list, s).findViewById(R.id.lst_desp).performClick();
        edit = shadowOf(list).getNextStartedActivity();
        assertEquals(LunBanEditActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(shift.id, edit.getIntExtra("id", 0));

        // Toggling the parent is checked on a child: the second type-13 row must now have status
        // -1.
        row(list, s).findViewById(R.id.img_status).performClick();
        assertEquals(-1, clocks(13).get(1).status);
        // Deleting the parent also deletes both children, leaving only the date clock in the list.
        row(list, s).findViewById(R.id.img_del).performClick();
        confirm();
        assertEquals(0, clocks(12).size());
        assertEquals(0, clocks(13).size());
        assertEquals(1, list(list).getAdapter().getCount());
    }
}
