package app.so.clock.android.clock;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import app.so.clock.android.AppTestBase;
import app.so.clock.android.R;
import app.so.clock.android.activitys.MainClockActivity;
import app.so.clock.android.dao.ClockInfoManager;
import app.so.clock.android.dao.MusicManager;
import app.so.clock.android.model.ClockMusic;
import app.so.clock.android.db.DatabaseHelper;
import app.so.clock.android.model.ClockEntity;
import app.so.clock.android.model.Label;
import app.so.clock.android.music.MusicSelectActivity;
import app.so.util.music.MusicItem;
import app.so.util.view.wheel.WheelView;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the clock screens as a user does: the home grid, the lists, the editors and their pickers.
 */
public abstract class ClockScreenTestBase extends AppTestBase {

    /** The picker's selection is a static list: leave none behind for the next test. */
    @After
    public void clearSelection() {
        MusicSelectActivity.selectedItems.clear();
    }

    protected static SQLiteDatabase db() {
        // The same database the activities open through the application context, so tests read
        // what the screens wrote.
        return DatabaseHelper.getDatabase(RuntimeEnvironment.getApplication());
    }

    /** Taps the home tab's grid cell of the given menu id and builds the screen it starts. */
    protected static Activity openFromGrid(int menuId) {
        MainClockActivity home = Robolectric.buildActivity(MainClockActivity.class).setup().get();
        GridView grid = (GridView) home.findViewById(R.id.com_lv);
        // Every cell with this menu id is tapped. With no match nothing starts,
        // getNextStartedActivity gives null and startNext throws.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (((Label) grid.getAdapter().getItem(i)).id == menuId) {
                grid.performItemClick(null, i, i);
            }
        }
        return startNext(home);
    }

    /** Builds the activity that the given one started last. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T startNext(Activity from) {
        // getNextStartedActivity removes the intent from the queue, so each started screen is
        // built once.
        Intent it = shadowOf(from).getNextStartedActivity();
        try {
            Class<T> cls = (Class<T>) Class.forName(it.getComponent().getClassName());
            // Building with the started intent passes its extras on. setup() runs create through
            // resume.
            T a = Robolectric.buildActivity(cls, it).setup().get();
            // Lets work the new screen posted, such as loading its list, finish before the test
            // reads it.
            idle();
            return a;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Taps row `position` of the screen's settings list and builds the picker it starts. */
    protected static <T extends Activity> T pick(Activity editor, int position) {
        ListView lv = (ListView) editor.findViewById(R.id.com_listview);
        // The click passes a null view, so the row's listener must work from the position alone.
        lv.performItemClick(null, position, position);
        return startNext(editor);
    }

    /** Hands the finished screen's result back to the screen that started it. */
    protected static void back(Activity done, Activity caller) {
        ShadowActivity s = shadowOf(done);
        // Without finish() the caller would never get a result, so the test stops here.
        assertTrue(done.isFinishing());
        // The request intent is the one the done screen was started with. Robolectric matches it
        // against the caller's started-for-result entries to find the request code.
        shadowOf(caller).receiveResult(done.getIntent(), s.getResultCode(), s.getResultIntent());
        idle();
    }

    protected static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    protected static WheelView wheel(Activity a, int id) {
        return (WheelView) a.findViewById(id);
    }

    /** Drags the wheel up by `rows` rows (down when negative), slowly, as a finger does. */
    protected static void drag(WheelView w, int rows) {
        // Each move is one fifth of the wheel's height, and each such move counts as one row.
        float step = w.getHeight() / 5f;
        float x = w.getWidth() / 2f, y = w.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        long down = t;
        w.dispatchTouchEvent(MotionEvent.obtain(down, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 0; i < Math.abs(rows); i++) {
            // Positive rows lower y (finger moves up); negative rows raise it.
            y -= Math.signum(rows) * step;
            // 400 ms between moves keeps the speed low, so the release does not fling past the
            // target row.
            t += 400;
            w.dispatchTouchEvent(MotionEvent.obtain(down, t, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        // The release comes after one more pause at the last position, again with no speed.
        t += 400;
        w.dispatchTouchEvent(MotionEvent.obtain(down, t, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** Picks a time in TimeSelectActivity, started from settings row `position`. */
    protected static void setTime(Activity editor, int position, int hour, int minute) {
        TimeSelectActivity time = pick(editor, position);
        // The item index is the value itself: hour 9 is item 9, minute 5 is item 5.
        wheel(time, R.id.hour).setCurrentItem(hour);
        wheel(time, R.id.min).setCurrentItem(minute);
        click(time, R.id.btn_ok);
        back(time, editor);
    }

    /** The clock's one stored sound has this id and kind. */
    @SuppressWarnings("unchecked")
    protected static void assertSound(int clockId, int soundId, int kind) {
        ArrayList<ClockMusic> sounds = MusicManager.findByClockId(clockId, db());
        // Exactly one row: a duplicate saved sound also fails.
        assertEquals(1, sounds.size());
        assertEquals(soundId, sounds.get(0).musicId);
        assertEquals(kind, sounds.get(0).type);
    }

    /** Enters a text in ClockLabelSetActivity, started from settings row `position`. */
    protected static void enterLabel(Activity editor, int position, String text) {
        ClockLabelSetActivity label = pick(editor, position);
        ((EditText) label.findViewById(R.id.txt_labelname)).setText(text);
        click(label, R.id.btn_ok);
        back(label, editor);
    }

    /**
     * Taps the sound row: the editor starts MusicSelectActivity (music area); its answer is the
     * shared selection list plus result 16 with the sound's name.
     */
    protected static void chooseSound(Activity editor, int position, int soundId, int kind, String name) {
        ((ListView) editor.findViewById(R.id.com_listview)).performItemClick(null, position, position);
        Intent started = shadowOf(editor).getNextStartedActivity();
        assertEquals(MusicSelectActivity.class.getName(), started.getComponent().getClassName());
        MusicItem item = new MusicItem();
        item.id = soundId;
        item.mediaKind = kind;
        item.selected = 1;
        // The editor reads the static selection list when the result arrives, so it must be filled
        // before receiveResult.
        MusicSelectActivity.selectedItems.add(item);
        // 16 is the result code the editor handles for a chosen sound. The name extra becomes the
        // row's text.
        shadowOf(editor).receiveResult(started, 16, new Intent().putExtra("name", name));
        idle();
    }

    /** OK in the editor, then OK in its "saved" alert, then the result goes to the list. */
    protected static void save(Activity editor, Activity list) {
        click(editor, R.id.btn_ok);
        // Takes the latest alert, so the "saved" alert must be the last dialog shown.
        confirm();
        back(editor, list);
    }

    protected static void confirm() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    protected static ListView list(Activity a) {
        return (ListView) a.findViewById(R.id.com_listview);
    }

    /** A fresh row view of the list, with its listeners, as the adapter draws it. */
    protected static View row(Activity a, int position) {
        ListView lv = list(a);
        // A null convertView forces a new row with listeners bound to this position's data, never
        // a recycled one.
        return lv.getAdapter().getView(position, null, lv);
    }

    protected static String rowText(Activity a, int position, int id) {
        return ((android.widget.TextView) row(a, position).findViewById(id)).getText().toString();
    }

    @SuppressWarnings("unchecked")
    protected static ArrayList<ClockEntity> clocks(int type) {
        return ClockInfoManager.findByType(db(), type);
    }

    /** Toggles row 0 off through its check icon, then deletes it through its delete icon. */
    protected static void toggleOffAndDelete(Activity list, int type) {
        row(list, 0).findViewById(R.id.img_status).performClick();
        idle();
        // Status -1 is off.
        assertEquals(-1, clocks(type).get(0).status);
        row(list, 0).findViewById(R.id.img_del).performClick();
        confirm();
        assertEquals(0, clocks(type).size());
        // The adapter must have refreshed too, not only the table.
        assertEquals(0, list(list).getAdapter().getCount());
    }
}
