/*
 * Checks the settings tab, which is the screen behind the fourth tab button, through the rows of
 * its list. Each test launches the tab bar, takes this screen out with `settings`, taps rows by
 * their label, answers the dialog that follows and reads back the latest message shown. The
 * navigation rows must each start their own screen. Backup and restore must carry rows of six
 * tables through three backup files and refuse a truncated file. The background row must copy a
 * gallery picture and re-theme the home tab that is already open.
 */
package app.so.clock.android.activitys;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ListView;

import app.so.clock.android.R;
import app.so.clock.android.clock.ClockSysSetActivity;
import app.so.clock.android.dao.AlarmDao;
import app.so.clock.android.dao.ClockInfoManager;
import app.so.clock.android.dao.ItemDao;
import app.so.clock.android.dao.MemoDao;
import app.so.clock.android.dao.MusicManager;
import app.so.clock.android.dao.NoteDao;
import app.so.clock.android.db.DatabaseHelper;
import app.so.clock.android.model.Alarm;
import app.so.clock.android.model.Bill;
import app.so.clock.android.model.ClockEntity;
import app.so.clock.android.model.ClockMusic;
import app.so.clock.android.model.Memo;
import app.so.clock.android.model.Note;
import app.so.clock.android.note.AdviceListActivity;
import app.so.clock.android.note.NoteListActivity;
import app.so.clock.android.settings.Preferences;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HelpActivityTest extends ShellTestBase {

    /**
     * Casts the activity behind the btn_tag4 tab; the cast throws if that tab holds another
     * screen.
     */
    private static HelpActivity settings(TabBarActivity tabs) {
        return (HelpActivity) tab(tabs, R.id.btn_tag4);
    }

    /**
     * Every row tap in these tests goes through this one ListView.
     */
    private static ListView list(Activity a) {
        return a.findViewById(R.id.com_listview);
    }

    @Test
    public void entriesOpenTheScreensReachedOnlyFromHere() throws Exception {
        HelpActivity help = settings(launch());
        // Each pair is a row label and the activity class that tapping it must start.
        Object[][] rows = {
                {"主题风格", ColorSelectActivity.class}, {"自定义风格", ColorSetActivity.class},
                {"闹钟设置", ClockSysSetActivity.class}, {"我的消息", NoteListActivity.class},
                {"我的反馈", AdviceListActivity.class}, {"品牌", PinPaiActivity.class}};
        for (Object[] row : rows) {
            tapItem(list(help), (String) row[0]);
            // getNextStartedActivity takes the intent off the queue, so each pass sees only the
            // intent from its own tap. A row that started nothing gives null here and fails the
            // test.
            assertEquals(((Class<?>) row[1]).getName(), shadowOf(help).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void restoreNeedsABackupThenBringsEveryRowBack() throws Exception {
        HelpActivity help = settings(launch());
        // Saving and every later lookup use this one handle, so the restore is checked on the same
        // database.
        SQLiteDatabase db = DatabaseHelper.getDatabase(help);
        ClockEntity clock = new ClockEntity();
        // Every field gets a non-default value, so a column left out of the backup or the restore
        // shows up as a failed assert.
        clock.id = 3; clock.title = "起床 & 跑步"; clock.des = "周一到周五"; clock.hour = 7; clock.minute = 30;
        clock.countdownMinutes = 15; clock.workDays = 4; clock.restDays = 2; clock.clazz = 5;
        ClockInfoManager.save(clock, db);
        ClockMusic music = new ClockMusic();
        music.id = 4; music.clockId = 3; music.musicId = 9; music.sort = 1;
        MusicManager.save(music, db);
        Alarm note = new Alarm();
        note.id = 5; note.date = "2024-03-07"; note.content = "买菜"; note.dateInt = 20240307; note.classId = 2;
        AlarmDao.save(note, db);
        Bill bill = new Bill();
        bill.id = 6; bill.title = "午饭"; bill.money = 25; bill.year = 2024; bill.month = 3; bill.day = 7;
        // The remark's angle brackets and the `&` in the titles check that text with special
        // characters comes back unchanged.
        bill.clazz = 8; bill.canBaoXiao = 1; bill.remark = "<加班>";
        ItemDao.saveOrUpdate(bill, db);
        Note group = new Note();
        group.id = 7; group.title = "餐饮&零食"; group.type = 1;
        NoteDao.save(group, db);
        Memo kind = new Memo();
        kind.id = 8; kind.title = "午餐"; kind.info = "工作日"; kind.type = 7; kind.remark = "餐饮";
        MemoDao.save(kind, db);

        // Before any backup exists, a restore must fail with the no-backup-or-damaged message.
        tapItem(list(help), "恢复数据");
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals("你还没有备份过数据或者数据已经被破坏,无法恢复", latestMessage());

        // Backing up asks for confirmation first, and reports the backup location once it is
        // confirmed.
        tapItem(list(help), "备份数据");
        assertEquals("确定备份数据", latestMessage());
        answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(latestMessage().startsWith("数据备份地址:"));
        // One file is expected for each of the three areas: log, clock and account.
        for (String file : new String[] {Preferences.getBakLogFile(help), Preferences.getBakClockFile(help),
                Preferences.getBakAccountFile(help)}) {
            assertTrue(file, new File(file).isFile());
        }

        // Empties every table the saved rows went into, so the lookups below can only succeed from
        // the backup files.
        for (String table : new String[] {"u_clockInfo", "u_musicInfo", "u_blogInfo", "u_accountInfo",
                "u_accountClassInfo", "u_accountTypeInfo"}) {
            db.execSQL("delete from " + table);
        }
        tapItem(list(help), "恢复数据");
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals("数据恢复成功", latestMessage());

        ClockEntity c = ClockInfoManager.findById(3, db);
        assertEquals("起床 & 跑步", c.title);
        assertEquals("周一到周五", c.des);
        assertEquals(15, c.countdownMinutes);
        assertEquals(4, c.workDays);
        assertEquals(2, c.restDays);
        assertEquals(5, c.clazz);
        // get(0) is the restored row, because the table was empty before the restore.
        ClockMusic m = (ClockMusic) MusicManager.findByClockId(3, db).get(0);
        assertEquals(9, m.musicId);
        Alarm a = (Alarm) AlarmDao.queryAll(db).get(0);
        assertEquals("买菜", a.content);
        assertEquals(20240307, a.dateInt);
        Bill b = ItemDao.findById(6, db);
        assertEquals(8, b.clazz);
        assertEquals(1, b.canBaoXiao);
        assertEquals(25, b.money);
        assertEquals("<加班>", b.remark);
        assertEquals("餐饮&零食", ((Note) NoteDao.findAll(db).get(0)).title);
        Memo k = (Memo) MemoDao.queryAll(db).get(0);
        assertEquals("工作日", k.info);
        assertEquals(7, k.type);
        assertEquals("餐饮", k.remark);

        // A damaged backup file is reported, not taken for a restore.
        for (String file : new String[] {Preferences.getBakClockFile(help), Preferences.getBakAccountFile(help),
                Preferences.getBakLogFile(help)}) {
            // Each file in turn is cut to half its length, for example 1000 bytes to 500, while
            // the other two stay whole. This way each file's damage is detected on its own.
            byte[] whole = Files.readAllBytes(Paths.get(file));
            Files.write(Paths.get(file), Arrays.copyOf(whole, whole.length / 2));
            tapItem(list(help), "恢复数据");
            answer(DialogInterface.BUTTON_POSITIVE);
            // The file path is the assert message, so a failure names the file that was taken for
            // a good backup.
            assertEquals(file, "你还没有备份过数据或者数据已经被破坏,无法恢复", latestMessage());
            // Putting the full bytes back keeps only one file damaged in the next pass.
            Files.write(Paths.get(file), whole);
        }
    }

    @Test
    public void backgroundFromTheGalleryReThemesOpenScreens() throws Exception {
        TabBarActivity tabs = launch();
        // Taken before switching tabs: at launch the current tab is the home screen.
        MainClockActivity home = (MainClockActivity) tabs.getLocalActivityManager().getCurrentActivity();
        HelpActivity help = settings(tabs);
        tapItem(list(help), "背景图片");
        assertEquals("设置背景图片", latestMessage());
        // The neutral button is the gallery choice, which sends a pick intent for external images.
        answer(DialogInterface.BUTTON_NEUTRAL);
        // The pick is started through the application, so it is read from the application's shadow
        // and not from the help screen's.
        Intent pick = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());

        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 40×30 PNG is served at a made-up media URI, so the screen reads real image bytes.
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri photo = Uri.parse("content://media/external/images/media/12");
        shadowOf(help.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(png.toByteArray()));
        // Request code 10 is handed in directly as the gallery's answer.
        help.onActivityResult(10, Activity.RESULT_OK, new Intent().setData(photo));
        // The copy finishes later, so this polls until the preferences hold a path ending in
        // bg.img.
        waitFor(() -> Preferences.getBgImgFile(help) != null && Preferences.getBgImgFile(help).endsWith("bg.img"));
        assertEquals("背景设置成功.", latestMessage());
        // Equal lengths show the picture bytes were copied as they were.
        assertEquals(png.size(), new File(Preferences.getBgImgFile(help)).length());
        // The open home tab must take the new background without being reopened.
        assertTrue("the open home tab shows the picture",
                home.findViewById(R.id.bg_layout).getBackground() instanceof BitmapDrawable);
    }
}
