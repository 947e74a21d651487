/*
 * Drives the account book's statistics tabs through Robolectric and checks the ItemDao range and
 * sum queries directly. Each UI test opens the book from the toolbox, saves bills straight to the
 * database with dates counted back from today, switches tabs by index and reads text out of list
 * adapter rows. Tab 1 holds the month statistics, tab 2 the per-class totals and tab 3 the detail
 * list, whose search opens further screens. Money is stored in hundredths and shown with two
 * decimals, so 1000 reads "10.00". The last two tests skip the UI and call the DAO with fixed
 * calendar dates.
 */
package app.so.clock.android.account;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import app.so.clock.android.R;
import app.so.clock.android.dao.ItemDao;
import app.so.clock.android.dao.NoteDao;
import app.so.clock.android.model.Bill;
import app.so.clock.android.model.CategorySum;
import app.so.clock.android.model.Label;
import app.so.clock.android.model.Memo;
import app.so.clock.android.model.Note;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Monthly statistics, totals by class, detail list, search by class; the range and sum rules. */
public class AccountStatsTest extends AccountTestBase {

    /** 餐饮->午餐 10.00 + 5.00, 交通 2.00, 工资 90.00 within 30 days; 餐饮->午餐 7.00 sixty days ago. */
    void someBills() {
        // Arguments are type (0 expense, 1 income), money in hundredths, days before today, class
        // id and class name; this 10.00 lunch bill is two days old.
        billDaysAgo(0, 1000, 2, 5, "餐饮->午餐");
        billDaysAgo(0, 500, 0, 5, "餐饮->午餐");
        billDaysAgo(0, 200, 0, 7, "交通");
        billDaysAgo(1, 9000, 0, 1, "工资");
        // The 7.00 bill sixty days back falls outside the default ranges checked below: the class
        // total stays 15.00 and the detail summary leaves it out.
        billDaysAgo(0, 700, 60, 5, "餐饮->午餐");
    }

    @Test
    public void monthStatsGiveOneExpandableRowAMonth() {
        AccountTabActivity tabs = openBook();
        billDaysAgo(0, 1000, 0, 5, "餐饮->午餐");
        billDaysAgo(1, 5000, 0, 1, "工资");
        // The day is set to the 1st before going back two months, so a date such as the 31st
        // cannot roll over into the following month.
        Calendar two = (Calendar) NOW.clone();
        two.set(Calendar.DAY_OF_MONTH, 1);
        two.add(Calendar.MONTH, -2);
        // Calendar months are 0-based but bill() takes 1-based months, hence the +1.
        bill(0, 300, two.get(Calendar.YEAR), two.get(Calendar.MONTH) + 1, 1, 7, "交通");
        Activity stat = tab(tabs, 1);
        ListView list = stat.findViewById(R.id.com_listview);
        // The default range yields 13 month rows; row 0 is the current month and row 2 the month
        // two back, which holds only the 3.00 fare.
        assertEquals(13, list.getAdapter().getCount());
        // This row view is kept so the expand button and nested list checked below belong to the
        // same instance.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(String.format("%02d月", NOW.get(Calendar.MONTH) + 1), rowText(list, 0, R.id.txt_title));
        assertEquals("收入:\r\n50.00", rowText(list, 0, R.id.txt_in));
        assertEquals("支出:\r\n10.00", rowText(list, 0, R.id.txt_out));
        // Balance is income minus expense: 50.00 - 10.00 gives +40.00, with an explicit plus sign.
        assertEquals("结余:\r\n+40.00", rowText(list, 0, R.id.txt_jy));
        assertEquals("结余:\r\n-3.00", rowText(list, 2, R.id.txt_jy));
        // Expanding the row shows its nested list, which holds the month's two bills (the 10.00
        // expense and the 50.00 income).
        row.findViewById(R.id.btn_open).performClick();
        ListView bills = row.findViewById(R.id.lv_data);
        assertEquals(View.VISIBLE, bills.getVisibility());
        assertEquals(2, bills.getAdapter().getCount());

        clickId(stat, R.id.txt_start);
        DatePickerDialog date = (DatePickerDialog) dialog();
        // DatePickerDialog takes a 0-based month, so NOW's month is passed unchanged; setting the
        // start to the 1st leaves only the current month after the stat button.
        date.updateDate(NOW.get(Calendar.YEAR), NOW.get(Calendar.MONTH), 1);
        date.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        clickId(stat, R.id.btn_stat);
        assertEquals(1, list.getAdapter().getCount());

        // The new 2.50 fare is not picked up until the delete broadcast makes the screen reload:
        // expense then reads 10.00 + 2.50 = 12.50.
        billDaysAgo(0, 250, 0, 7, "交通");
        stat.sendBroadcast(new Intent("app.so.clock.android.account.accountDel"));
        idle();
        assertEquals("支出:\r\n12.50", rowText(list, 0, R.id.txt_out));
    }

    @Test
    public void totalsByClassForAllIncomeAndExpense() {
        AccountTabActivity tabs = openBook();
        someBills();
        Activity bili = tab(tabs, 2);
        ListView list = bili.findViewById(R.id.com_listview);
        // With no type filter the three classes 餐饮->午餐, 交通 and 工资 each get one row.
        assertEquals(3, list.getAdapter().getCount());
        clickId(bili, R.id.rd_out);
        assertEquals("支出分类统计", text(bili, R.id.title));
        assertEquals(2, list.getAdapter().getCount());
        // Only the two recent lunch bills count: 10.00 + 5.00 = 15.00.
        assertEquals("15.00", totalOf(list, "餐饮->午餐"));
        clickId(bili, R.id.rd_in);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("90.00", totalOf(list, "工资"));

        // per-class totals of one type, entered from here
        clickId(bili, R.id.rd_out);
        clickId(bili, R.id.btn_stat);
        // The stat button starts a class statistics screen for the chosen type, which keeps the
        // expense title.
        Activity classStat = next(bili);
        assertTrue(classStat instanceof ClassStatActivity);
        assertEquals("支出分类统计", text(classStat, R.id.title));
        ListView sums = classStat.findViewById(R.id.com_listview);
        assertEquals("2.00", totalOf(sums, "交通"));
    }

    /**
     * Returns the txt_info text of the first row whose title equals name, or null when no row
     * matches, which then fails the equality check.
     */
    static String totalOf(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (name.equals(rowText(list, i, R.id.txt_title))) {
                return rowText(list, i, R.id.txt_info);
            }
        }
        return null;
    }

    @Test
    public void detailListFiltersAndDeletesByLongPress() {
        AccountTabActivity tabs = openBook();
        someBills();
        Activity home = tab(tabs, 0);
        Activity detail = tab(tabs, 3);
        ListView list = detail.findViewById(R.id.com_listview);
        // Row 0 is a summary: income 90.00, expense 10.00 + 5.00 + 2.00 = 17.00, balance 9000 -
        // 1700 = 7300, shown as +73.00.
        assertEquals(6, list.getAdapter().getCount());
        assertEquals("结余:+73.00", rowText(list, 0, R.id.txt_info));
        assertEquals("收:90.00 \r\n支:17.00", rowText(list, 0, R.id.txt_datetime));
        clickId(detail, R.id.rd_in);
        assertEquals(3, list.getAdapter().getCount());
        clickId(detail, R.id.rd_out);
        assertEquals(5, list.getAdapter().getCount());

        // The bill is read before deletion so its id and money can be checked afterwards.
        Bill first = (Bill) list.getAdapter().getItem(2);
        longClick(list, 2);
        confirm(null);
        assertEquals(null, ItemDao.findById(first.id, db()));
        assertEquals(4, list.getAdapter().getCount());
        // the home tab hears the deletion
        int all = 9000 - 1700 - 700 + first.money;
        assertEquals(String.format("+%d.%02d￥", all / 100, all % 100), text(home, R.id.txt_alljieyuMoney));
    }

    @Test
    public void searchByClassListsOnlyThatClassForAYear() {
        AccountTabActivity tabs = openBook();
        Activity detail = tab(tabs, 3);
        clickId(detail, R.id.btn_ok);
        Activity tree = next(detail);
        ListView notes = tree.findViewById(R.id.com_listview);
        // The first note row's nested list holds memos; the memo's id serves as the class id of
        // the bills saved next.
        ListView memos = notes.getAdapter().getView(0, null, notes).findViewById(R.id.lv_list);
        Memo memo = (Memo) memos.getAdapter().getItem(0);
        // Bills are saved after the tree opens but before the click, so the search screen sees
        // them when it loads.
        billDaysAgo(0, 1000, 200, memo.id, "x");
        billDaysAgo(0, 400, 400, memo.id, "x");
        billDaysAgo(0, 300, 0, memo.id + 1, "y");
        billDaysAgo(1, 600, 0, memo.id, "z");
        click(memos, 0);
        Activity found = next(tree);
        ListView list = found.findViewById(R.id.com_listview);
        assertEquals(memo.remark + "->" + memo.title, text(found, R.id.title));
        assertEquals(3, list.getAdapter().getCount());
        // Only the 10.00 bill from 200 days ago counts: the 4.00 bill lies more than a year back,
        // the 3.00 bill has another class, and the income bill of this class is left out of the
        // balance.
        assertEquals("结余:-10.00", rowText(list, 0, R.id.txt_info));
        longClick(list, 2);
        confirm(null);
        assertEquals(2, list.getAdapter().getCount());

        // income: the filter 收入 opens the income classes
        clickId(detail, R.id.rd_in);
        clickId(detail, R.id.btn_ok);
        Activity incomes = next(detail);
        ListView classes = incomes.findViewById(R.id.com_listview);
        // Notes of type 1 are the income classes; the first one receives a 25.00 income bill.
        ArrayList<Note> saved = NoteDao.findByType(db(), 1);
        billDaysAgo(1, 2500, 3, saved.get(0).id, "收入");
        int pos = 0;
        // The income list's order is not assumed, so the row whose Label id matches the saved note
        // is searched for.
        while (((Label) classes.getAdapter().getItem(pos)).id != saved.get(0).id) {
            pos++;
        }
        click(classes, pos);
        list = next(incomes).findViewById(R.id.com_listview);
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("结余:+25.00", rowText(list, 0, R.id.txt_info));
    }

    @Test
    public void flagRangesAreInclusiveNewestFirstAndCrossYears() {
        for (int[] d : new int[][] {{2023, 12, 14}, {2023, 12, 15}, {2023, 12, 31}, {2024, 1, 10},
                {2024, 1, 11}, {2022, 12, 20}}) {
            bill(0, 100, d[0], d[1], d[2], 1, "a");
        }
        // Flags are the dates as yyyymmdd numbers; both ends are included, so 20231215, 20231231
        // and 20240110 match while 20231214, 20240111 and 20221220 do not.
        ArrayList found = ItemDao.findByFlagRange(db(), 20231215, 20240110);
        assertEquals(3, found.size());
        // Newest first: the bill of 2024-01-10 comes back at index 0.
        assertEquals(20240110, ((Bill) found.get(0)).flag);
        ArrayList sums = ItemDao.sumByClassInRange(db(), 2023, 12, 15, 2024, 1, 10);
        // All three bills in range share class 1, so one sum of 3 × 100 = 300 comes first.
        assertEquals(300, ((CategorySum) sums.get(0)).total);
        sums = ItemDao.sumByTypeInRange(db(), 0, 2023, 12, 15, 2024, 1, 10);
        assertEquals(300, ((CategorySum) sums.get(0)).total);
        // A type without bills in the range yields an empty list, not a row with a zero total.
        assertEquals(0, ItemDao.sumByTypeInRange(db(), 1, 2023, 12, 15, 2024, 1, 10).size());
    }

    @Test
    public void monthSumsSplitByTypeAndClass() {
        bill(0, 120, 2024, 2, 1, 1, "a");
        bill(0, 80, 2024, 2, 29, 2, "b");
        bill(1, 1000, 2024, 2, 10, 3, "c");
        bill(0, 999, 2024, 3, 1, 1, "a");
        int out = 0, in = 0;
        // Each CategorySum's name holds the type as text, "0" for expense and otherwise income.
        for (Object o : ItemDao.sumByTypeForMonth(db(), 2024, 2)) {
            CategorySum s = (CategorySum) o;
            if (s.name.equals("0")) out = s.total; else in = s.total;
        }
        // February 2024 expense is 120 + 80 = 200; the 999 bill of March 1 is excluded, and Feb 29
        // exists since 2024 is a leap year.
        assertEquals(200, out);
        assertEquals(1000, in);
        // Over the whole of February the expense sums split by class, giving one entry each for
        // classes 1 and 2.
        assertEquals(2, ItemDao.sumByTypeInRange(db(), 0, 2024, 2, 1, 2024, 2, 29).size());
    }
}
