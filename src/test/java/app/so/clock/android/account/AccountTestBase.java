package app.so.clock.android.account;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import app.so.clock.android.AppTestBase;
import app.so.clock.android.R;
import app.so.clock.android.activitys.BoxActivity;
import app.so.clock.android.dao.ItemDao;
import app.so.clock.android.db.DatabaseHelper;
import app.so.clock.android.model.Bill;
import app.so.clock.android.model.Label;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Opens the account book the way the launcher's toolbox does and drives its screens. */
abstract class AccountTestBase extends AppTestBase {

    /** Today, taken anew for each test so a long run does not straddle a month end. */
    static Calendar NOW;

    @Before
    public void takeNow() {
        NOW = Calendar.getInstance();
    }

    static SQLiteDatabase db() {
        // This is the same database the app opens, so bills saved here appear on its screens.
        return DatabaseHelper.getDatabase(RuntimeEnvironment.getApplication());
    }

    /** Toolbox tab → grid item "记账薄" → AccountTabActivity. */
    static AccountTabActivity openBook() {
        BoxActivity box = Robolectric.buildActivity(BoxActivity.class).setup().get();
        GridView grid = box.findViewById(R.id.com_lv);
        // Checked before the click, so a reordered grid fails here instead of opening another
        // screen.
        assertEquals("记账薄", ((Label) grid.getAdapter().getItem(0)).name);
        click(grid, 0);
        AccountTabActivity tabs = (AccountTabActivity) next(box);
        idle();
        return tabs;
    }

    /** Switches to tab n through its button and returns that tab's activity. */
    static Activity tab(AccountTabActivity tabs, int n) {
        // n runs from 0 to 4 in tab order; any other value throws.
        int[] ids = {R.id.btn_tag0, R.id.btn_tag1, R.id.btn_tag2, R.id.btn_tag3, R.id.btn_tag4};
        tabs.findViewById(ids[n]).performClick();
        idle();
        // Each tab is an activity embedded in the tab host's LocalActivityManager.
        return tabs.getLocalActivityManager().getCurrentActivity();
    }

    /** Builds the activity that {@code from} started last. */
    static Activity next(Activity from) {
        // Takes the intent off Robolectric's queue, so each start can be built only once. With
        // nothing started, the call fails.
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            // Built with the same intent, so the new screen sees the caller's extras.
            return Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                    .setup().get();
        } catch (ClassNotFoundException e) {
            // An unknown class name becomes a test failure.
            throw new AssertionError(e);
        }
    }

    /** Hands the picker's result back to the screen that asked for it. */
    static void answer(Activity caller, Activity picker) {
        // The picker's result code and data reach the caller under the request's own code.
        Intent request = shadowOf(caller).getNextStartedActivityForResult().intent;
        shadowOf(caller).receiveResult(request, shadowOf(picker).getResultCode(),
                shadowOf(picker).getResultIntent());
        idle();
    }

    static void click(AdapterView<?> list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        // The row is built fresh, and its id equals its position.
        list.performItemClick(row, position, position);
        idle();
    }

    static void longClick(AdapterView<?> list, int position) {
        // Calls the listener directly with a null view, so the listener must not rely on the view.
        list.getOnItemLongClickListener().onItemLongClick(list, null, position, position);
        idle();
    }

    static void clickId(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    static String rowText(AdapterView<?> list, int position, int id) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Presses OK on the latest dialog, typing {@code input} into its txt_info first when given. */
    static void confirm(String input) {
        AlertDialog d = dialog();
        // A null input presses OK without typing anything.
        if (input != null) {
            ((TextView) d.findViewById(R.id.txt_info)).setText(input);
        }
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Saves a bill of the given type, money (fen) and date (1-based month) straight to the DB. */
    static Bill bill(int type, int money, int year, int month, int day, int clazz, String className) {
        // Money is in fen, so 1000 shows as 10.00. The title repeats the class name.
        Bill b = new Bill();
        b.id = ItemDao.nextId(db());
        b.type = type;
        b.money = money;
        b.year = year;
        b.month = month;
        b.day = day;
        b.time = 1230;
        b.clazz = clazz;
        b.className = className;
        b.title = className;
        b.remark = "";
        ItemDao.saveOrUpdate(b, db());
        return b;
    }

    /** A date {@code daysAgo} before today as {year, 1-based month, day}. */
    static int[] daysAgo(int daysAgo) {
        Calendar c = (Calendar) NOW.clone();
        // The clone keeps NOW unchanged. Calendar carries across month and year, so 2 days before
        // March 1 lands at the end of February.
        c.add(Calendar.DAY_OF_MONTH, -daysAgo);
        // Calendar months count from 0, hence the + 1.
        return new int[] {c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH)};
    }

    static Bill billDaysAgo(int type, int money, int daysAgo, int clazz, String className) {
        int[] d = daysAgo(daysAgo);
        return bill(type, money, d[0], d[1], d[2], clazz, className);
    }
}
