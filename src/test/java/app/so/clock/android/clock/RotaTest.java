/*
 * Tests the two rota editors. The shift rota test shortens the cycle with a drag, marks one day as
 * rest through TimeSelectExActivity and saves. It then checks one type-12 parent holding the sound
 * plus one type-13 child for each cycle day on consecutive dates. Toggling the parent turns its
 * children off, and deleting it leaves no clocks. The work/rest test sets the work and rest
 * lengths through two ClockInterverActivity pickers and checks the stored counts, the video sound
 * and the row text.
 */
package app.so.clock.android.clock;

import android.app.Activity;
import android.widget.GridView;
import android.widget.TextView;

import app.so.clock.android.R;
import app.so.clock.android.dao.ClockInfoManager;
import app.so.clock.android.model.ClockEntity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The shift rota (parent + one child a cycle day) and the work/rest rota. */
public class RotaTest extends ClockScreenTestBase {

    @SuppressWarnings("unchecked")
    @Test
    public void shiftRotaSavesOneChildPerCycleDay() {
        Activity list = openFromGrid(14);
        LunBanEditActivity editor = startNext(list);
        drag(wheel(editor, R.id.days), -3);                // 7-day cycle down to 4 days
        GridView grid = (GridView) editor.findViewById(R.id.com_lv);
        // The grid holds one cell per cycle day, so it follows the wheel.
        assertEquals(4, grid.getAdapter().getCount());
        grid.performItemClick(null, 1, 1);                 // day 2 becomes a rest day
        TimeSelectExActivity time = startNext(editor);
        // The no-work button marks that day as rest; the grid shows it and its child is saved with
        // hour -1.
        click(time, R.id.btn_nowork);
        back(time, editor);
        assertEquals("休息", ((TextView) grid.getAdapter().getView(1, null, grid).findViewById(R.id.lst_hour)).getText());
        chooseSound(editor, 1, 21, 0, "歌");
        save(editor, list);

        ClockEntity parent = clocks(12).get(0);
        assertEquals(4, parent.cycleDays);
        assertSound(parent.id, 21, 0);
        ArrayList<ClockEntity> days = ClockInfoManager.findByActionId(parent.id, db());
        assertEquals(4, days.size());
        Calendar cal = Calendar.getInstance();
        // The stored month goes straight into Calendar.set, so it is zero-based like Calendar's;
        // adding one day per step rolls over month ends, which is why only the day of the month is
        // compared.
        cal.set(parent.year, parent.month, parent.day);
        for (ClockEntity d : days) {
            assertEquals(13, d.type);
            assertEquals(4, d.cycleDays);
            assertEquals(cal.get(Calendar.DAY_OF_MONTH), d.day);   // consecutive days from the start
            cal.add(Calendar.DAY_OF_MONTH, 1);
        }
        assertEquals(-1, days.get(1).hour);
        assertTrue(rowText(list, 0, R.id.lst_desp).contains("每轮 04天"));

        row(list, 0).findViewById(R.id.img_status).performClick();
        // The parent's status icon also turns off its children, checked here on the fourth child.
        assertEquals(-1, ((ClockEntity) ClockInfoManager.findByActionId(parent.id, db()).get(3)).status);
        row(list, 0).findViewById(R.id.img_del).performClick();
        confirm();
        assertEquals(0, ClockInfoManager.findAll(db()).size());
    }

    @Test
    public void workRestRota() {
        Activity list = openFromGrid(9);
        PaiBanEditActivity editor = startNext(list);
        ClockInterverActivity work = pick(editor, 2);
        // Wheel index 3 gives 4 work days and index 2 gives 3 rest days: each count is one more
        // than its index.
        wheel(work, R.id.info).setCurrentItem(3);
        click(work, R.id.btn_ok);
        back(work, editor);
        ClockInterverActivity rest = pick(editor, 3);
        wheel(rest, R.id.info).setCurrentItem(2);
        click(rest, R.id.btn_ok);
        back(rest, editor);
        chooseSound(editor, 1, 8, 5, "视频");
        save(editor, list);

        ClockEntity c = clocks(6).get(0);
        assertEquals(4, c.workDays);
        assertEquals(3, c.restDays);
        assertSound(c.id, 8, 5);
        assertTrue(rowText(list, 0, R.id.lst_desp).contains("上 04天,休息03天"));
        toggleOffAndDelete(list, 6);
    }
}
