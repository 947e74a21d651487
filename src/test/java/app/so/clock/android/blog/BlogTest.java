/*
 * Tests the notebook screens against the app's own database: entries are written straight through
 * AlarmDao, the list is opened from the toolbox as a user would, and rows are read by building
 * adapter views. Edits and deletions are checked both on screen and by querying the DAO.
 * Robolectric does not pass results between activities built apart, so results are checked on the
 * shadow and handed over with receiveResult. Export writes text files to external storage, which
 * the test reads back and then reports as removed.
 */
package app.so.clock.android.blog;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import app.so.clock.android.R;
import app.so.clock.android.activitys.BoxActivity;
import app.so.clock.android.dao.AlarmDao;
import app.so.clock.android.db.DatabaseHelper;
import app.so.clock.android.model.Alarm;
import app.so.util.common.DateInfo;
import app.so.util.common.NumberUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Notebook jobs: list (all or one day), add, view and edit, delete, export. */
public class BlogTest extends NotesTestBase {

    /**
     * This is the database the app opens through DatabaseHelper, so entries written here are what
     * the screens read.
     */
    static SQLiteDatabase db() {
        return DatabaseHelper.getDatabase(RuntimeEnvironment.getApplication());
    }

    /**
     * Stores a note for a yyyy-mm-dd date; dateInt is the same date without dashes, e.g.
     * 2024-03-05 gives 20240305, and that is the value day queries match on.
     */
    static void entry(String date, String content) {
        Alarm a = new Alarm();
        // getNextId asks the table for the id, so several entries in one test get different ids.
        a.id = AlarmDao.getNextId(db());
        a.date = date;
        a.dateInt = Integer.parseInt(date.replace("-", ""));
        a.content = content;
        AlarmDao.save(a, db());
    }

    /**
     * Builds the toolbox, taps its notebook row and returns the list activity that row started.
     */
    static BlogListActivity openFromToolbox() {
        BoxActivity box = Robolectric.buildActivity(BoxActivity.class).setup().get();
        tapItem((AdapterView<?>) box.findViewById(R.id.com_lv), "记事本");
        return started(box, BlogListActivity.class);
    }

    static ListView list(Activity a) {
        return a.findViewById(R.id.com_listview);
    }

    /**
     * Inflates row i through the adapter with no view to recycle and reads one TextView from it.
     */
    static String row(ListView list, int i, int id) {
        return ((android.widget.TextView) list.getAdapter().getView(i, null, list).findViewById(id)).getText().toString();
    }

    @Test
    public void listShowsAllNewestFirstOrOneDay() {
        entry("2024-03-04", "开会");
        entry("2024-03-05", "给妈妈打电话问问周末安排");
        entry("2024-03-05", "买菜");
        BlogListActivity all = openFromToolbox();
        assertEquals("记事本", text(all, R.id.title));
        ListView l = list(all);
        assertEquals(3, l.getAdapter().getCount());
        // Newest date first, and within one day the entry saved later comes first: of the two
        // 2024-03-05 notes, 买菜 is row 0.
        assertEquals("2024-03-05", row(l, 0, R.id.lst_title));
        assertEquals("买菜", row(l, 0, R.id.lst_desp));
        // Long content is cut to its first ten characters plus "...".
        assertEquals("给妈妈打电话问问周末...", row(l, 1, R.id.lst_desp));

        // the calendar opens the list of one day
        Intent day = new Intent(RuntimeEnvironment.getApplication(), BlogListActivity.class).putExtra("date", "2024-03-04");
        // A date extra limits the list to that one day.
        ListView one = list(Robolectric.buildActivity(BlogListActivity.class, day).setup().get());
        assertEquals(1, one.getAdapter().getCount());
        assertEquals("开会", row(one, 0, R.id.lst_desp));
    }

    @Test
    public void addRefusesShortTextSavesTodayAndReloadsTheList() {
        entry("2024-03-04", "开会");
        BlogListActivity listScreen = openFromToolbox();
        click(listScreen, R.id.btn_ok);
        BlogEditActivity edit = started(listScreen, BlogEditActivity.class);
        // A one-character text is refused, and the table still holds only the seeded entry.
        setText(edit, R.id.txt_info, "a");
        click(edit, R.id.btn_ok);
        assertEquals("请输入内容", latestMessage());
        assertEquals(1, AlarmDao.queryAll(db()).size());

        setText(edit, R.id.txt_info, "交房租");
        click(edit, R.id.btn_ok);
        assertEquals("日志保存成功", latestMessage());
        answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(edit.isFinishing());
        // The editor sets result code 1; passing that code back to the list makes it reload, which
        // shows as two rows.
        assertEquals(1, shadowOf(edit).getResultCode());
        shadowOf(listScreen).receiveResult(new Intent(listScreen, BlogEditActivity.class), 1, null);
        ListView l = list(listScreen);
        assertEquals(2, l.getAdapter().getCount());
        DateInfo t = DateInfo.now();
        // A note added from the list gets today's date; month is zero-based in DateInfo, so 1 is
        // added, and month and day are padded to two digits.
        assertEquals(t.year + "-" + NumberUtils.twoDigits(t.month + 1) + "-" + NumberUtils.twoDigits(t.day),
                row(l, 0, R.id.lst_title));

        // from the calendar (from=1, a date): saving opens that day's list
        Intent cal = new Intent(listScreen, BlogEditActivity.class).putExtra("from", 1).putExtra("date", "2024-05-01");
        // Built directly with from=1 and a date, the way the calendar opens it; saving then starts
        // that day's list.
        edit = Robolectric.buildActivity(BlogEditActivity.class, cal).setup().get();
        setText(edit, R.id.txt_info, "劳动节出游");
        click(edit, R.id.btn_ok);
        answer(DialogInterface.BUTTON_POSITIVE);
        BlogListActivity day = started(edit, BlogListActivity.class);
        assertEquals(1, list(day).getAdapter().getCount());
        // The saved note carries the date it was given, not today's.
        assertEquals(20240501, ((Alarm) AlarmDao.queryByDay(db(), 20240501).get(0)).dateInt);
    }

    @Test
    public void viewEditAndDeleteWithConfirm() {
        entry("2024-03-04", "开会");
        entry("2024-03-05", "买菜");
        BlogListActivity listScreen = openFromToolbox();
        tapItem(list(listScreen), "开会");
        BlogInfoActivity info = started(listScreen, BlogInfoActivity.class);
        assertEquals("开会", text(info, R.id.txt_info));
        click(info, R.id.btn_ok);
        // Edit on the info screen sets result 1 and opens the editor with the note's text already
        // filled in.
        assertEquals(1, shadowOf(info).getResultCode());
        BlogEditActivity edit = started(info, BlogEditActivity.class);
        assertEquals("开会", text(edit, R.id.txt_info));
        setText(edit, R.id.txt_info, "开会改到下午");
        click(edit, R.id.btn_ok);
        // Editing keeps the count at two and keeps the original date of 2024-03-04.
        ArrayList all = AlarmDao.queryAll(db());
        assertEquals(2, all.size());
        Alarm changed = (Alarm) all.get(1);
        assertEquals("开会改到下午", changed.content);
        assertEquals("2024-03-04", changed.date);

        // The delete icon is part of the row view, so row 0, the 2024-03-05 note, is inflated to
        // reach it.
        ListView l = list(listScreen);
        android.view.View row = l.getAdapter().getView(0, null, l);
        ImageView del = row.findViewById(R.id.img_del);
        del.performClick();
        assertEquals("删除选定", latestMessage());
        // While the confirm dialog is open the icon shows delete1; the neutral button closes it,
        // puts back delete2 and deletes nothing.
        assertEquals(R.drawable.delete1, shadowOf(del.getDrawable()).getCreatedFromResId());
        answer(DialogInterface.BUTTON_NEUTRAL);
        assertEquals(R.drawable.delete2, shadowOf(del.getDrawable()).getCreatedFromResId());
        assertEquals(2, AlarmDao.queryAll(db()).size());

        del.performClick();
        // Confirming removes the row from both the adapter and the database, leaving only the
        // edited note.
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, l.getAdapter().getCount());
        assertEquals(1, AlarmDao.queryAll(db()).size());
        assertEquals("开会改到下午", ((Alarm) AlarmDao.queryAll(db()).get(0)).content);
    }

    @Test
    public void exportWritesOneTextFilePerEntry() throws Exception {
        // With an empty table, export only shows a message.
        BlogListActivity empty = openFromToolbox();
        click(empty, R.id.btn_out);
        assertEquals(" 没有需要导出的记录", latestMessage());

        entry("2024-03-04", "开会");
        entry("2024-03-05", "买菜");
        BlogListActivity listScreen = openFromToolbox();
        click(listScreen, R.id.btn_out);
        assertTrue(latestMessage().startsWith("记录导出地址:"));
        File dir = new File(Environment.getExternalStorageDirectory(), "soclock/Blog");
        // File names carry the list position and the date; the content is the date, a blank line
        // and the text, joined with CRLF, and position 0 is the newest entry.
        assertEquals("2024-03-05\r\n\r\n买菜", new String(Files.readAllBytes(new File(dir, "BLog_0_2024-03-05.txt").toPath())));
        assertEquals("2024-03-04\r\n\r\n开会", new String(Files.readAllBytes(new File(dir, "BLog_1_2024-03-04.txt").toPath())));

        // Once storage is reported as removed, export is refused with a message.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        click(listScreen, R.id.btn_out);
        assertEquals(" 没有安装sd卡,无法导出", latestMessage());
    }
}
