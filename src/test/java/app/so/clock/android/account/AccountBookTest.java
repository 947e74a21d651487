/*
 * Exercises the account book's tab screen: the default categories seeded on first open, the home
 * tab's monthly and all-time sums, the password lock and theme recolouring. Each test opens the
 * book afresh through openBook and reaches a tab's activity through tab. Results are checked on
 * screen and in the database or the shared preferences.
 */
package app.so.clock.android.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.widget.EditText;
import android.widget.ListView;

import app.so.clock.android.R;
import app.so.clock.android.dao.MemoDao;
import app.so.clock.android.dao.NoteDao;
import app.so.clock.android.model.Note;
import app.so.clock.android.settings.Preferences;
import app.so.clock.android.settings.ThemeColors;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** First open, home summary, password lock, theme change. */
public class AccountBookTest extends AccountTestBase {

    @Test
    public void firstOpenSeedsDefaultCategoriesOnce() {
        // A first open seeds 9 expense categories, 9 income categories and 27 items, and the last
        // expense category is 餐饮 with 5 items. A second open adds nothing.
        openBook();
        ArrayList<Note> out = NoteDao.findByType(db(), 0);
        assertEquals(9, out.size());
        assertEquals(9, NoteDao.findByType(db(), 1).size());
        assertEquals(27, MemoDao.queryAll(db()).size());
        Note dining = out.get(out.size() - 1);
        assertEquals("餐饮", dining.title);
        assertEquals(5, MemoDao.queryByClassId(db(), dining.id).size());
        openBook().finish();
        assertEquals(9, NoteDao.findByType(db(), 0).size());
        assertEquals(27, MemoDao.queryAll(db()).size());
    }

    @Test
    public void homeShowsThisMonthAndAllTimeAndOpensABill() {
        billDaysAgo(0, 1250, 0, 1, "餐饮->午餐");
        billDaysAgo(1, 10000, 0, 1, "工资");
        Calendar last = (Calendar) NOW.clone();
        last.set(Calendar.DAY_OF_MONTH, 1);
        last.add(Calendar.MONTH, -1);
        // The last-month bill is dated the first day of the previous month, with +1 turning
        // Calendar's zero-based month into the 1-based month that bill takes. It therefore counts
        // toward the all-time balance only.
        bill(0, 500, last.get(Calendar.YEAR), last.get(Calendar.MONTH) + 1, 1, 2, "交通->打车");

        Activity home = tab(openBook(), 0);
        assertEquals("12.50￥", text(home, R.id.txt_outMoney));
        assertEquals("100.00￥", text(home, R.id.txt_inMoney));
        // For this month, 100.00 in minus 12.50 out gives +87.50; the all-time figure also
        // subtracts last month's 5.00, giving +82.50.
        assertEquals("+87.50￥", text(home, R.id.txt_jieyuMoney));
        assertEquals("+82.50￥", text(home, R.id.txt_alljieyuMoney));
        ListView list = home.findViewById(R.id.com_listview1);
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("-12.50", rowText(list, 2, R.id.txt_info));

        click(list, 2);
        Activity info = next(home);
        assertTrue(info instanceof AccountInfoActivity);
        assertEquals("餐饮->午餐", text(info, R.id.txt_class));
    }

    @Test
    public void lockIsSetAskedOnOpenAndRemoved() {
        Activity home = tab(openBook(), 0);
        // btn_ok on the home tab opens the lock screen, and entering 1234 there sets accountislock
        // in the config preferences.
        clickId(home, R.id.btn_ok);
        Activity lock = next(home);
        ((EditText) lock.findViewById(R.id.edit_password)).setText("1234");
        clickId(lock, R.id.btn_ok);
        SharedPreferences prefs = RuntimeEnvironment.getApplication()
                .getSharedPreferences("config", Context.MODE_PRIVATE);
        assertTrue(prefs.getBoolean("accountislock", false));

        // reopening asks for the password; backing out closes the book
        AccountTabActivity tabs = openBook();
        home = tabs.getLocalActivityManager().getCurrentActivity();
        // With the lock on, home asks for the password through a request of type 1, and a
        // cancelled result finishes home.
        Intent ask = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(1, ask.getIntExtra("type", -1));
        shadowOf(home).receiveResult(ask, Activity.RESULT_CANCELED, null);
        assertTrue(home.isFinishing());

        // removing needs the right password
        home = tab(openBook(), 0);
        // Takes the password request started by this open off the queue, so next returns the lock
        // screen that btn_ok opens.
        shadowOf(home).getNextStartedActivity();
        clickId(home, R.id.btn_ok);
        lock = next(home);
        ((EditText) lock.findViewById(R.id.edit_password)).setText("9999");
        clickId(lock, R.id.btn_ok);
        // A wrong password leaves the lock screen open and the lock on; only 1234 clears the flag.
        assertFalse(lock.isFinishing());
        ((EditText) lock.findViewById(R.id.edit_password)).setText("1234");
        clickId(lock, R.id.btn_ok);
        assertFalse(prefs.getBoolean("accountislock", true));
    }

    @Test
    public void themeChangeRecolorsTabsAndScreens() {
        AccountTabActivity tabs = openBook();
        Activity home = tab(tabs, 0);
        Activity stat = tab(tabs, 1);
        Activity bili = tab(tabs, 2);
        Activity list = tab(tabs, 3);
        Context ctx = RuntimeEnvironment.getApplication();
        Preferences.setColorType(ctx, 1);
        // The broadcast tells the open screens that the colour type changed, and idle runs their
        // receivers before the colours are read. The tab button takes shade 3 of colour type 1,
        // and each tab's title bar takes shade 2.
        ctx.sendBroadcast(new Intent("app.so.clock.android.config.SysColorManager.colorChanged"));
        idle();
        assertEquals(ThemeColors.getThemeColor(ctx, 1, 3),
                ((ColorDrawable) tabs.findViewById(R.id.btn_tag0).getBackground()).getColor());
        for (Activity a : new Activity[] {home, stat, bili, list}) {
            assertEquals(ThemeColors.getThemeColor(ctx, 1, 2),
                    ((ColorDrawable) a.findViewById(R.id.title_layout).getBackground()).getColor());
        }
    }
}
