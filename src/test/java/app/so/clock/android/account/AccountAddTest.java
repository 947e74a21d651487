/*
 * Drives the bill add, edit and detail screens and checks what reaches the database through
 * ItemDao. Amounts typed in yuan are stored as whole fen, dates as a yyyymmdd number and times as
 * hhmm. The tests trace each conversion from the form row to the saved Bill.
 */
package app.so.clock.android.account;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.widget.ListView;

import app.so.clock.android.R;
import app.so.clock.android.dao.ItemDao;
import app.so.clock.android.model.Bill;
import app.so.clock.android.model.Label;
import app.so.clock.android.model.Memo;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Add and edit a bill, bill detail; the yuan → fen rules of the amount dialog. */
public class AccountAddTest extends AccountTestBase {

    /**
     * Reads the value text of form row i from the Label the adapter holds rather than from a drawn
     * view. On the expense form, row 0 is the amount, 1 the category, 2 the date, 3 the time, 4
     * the payment type, and 5 and 6 the title and remark.
     */
    static String row(ListView form, int i) {
        return ((Label) form.getAdapter().getItem(i)).value;
    }

    @Test
    public void addsAnExpenseThroughEveryRowAndRefreshesTheOtherTabs() {
        Activity home = tab(openBook(), 0);
        clickId(home, R.id.btn_add);
        AccountAddActivity add = (AccountAddActivity) next(home);
        ListView form = add.findViewById(R.id.com_listview);
        assertEquals("未选择", row(form, 1));

        click(form, 0);
        confirm("12.5");
        click(form, 1);
        Activity picker = next(add);
        ListView items = picker.findViewById(R.id.com_listview);
        // The category picker nests each category's items in an lv_list inside its row, and the
        // first item of the first category is chosen. answer then hands the picker's result back
        // to the add screen, which shows it as remark->title.
        ListView memos = ((ListView) items.getAdapter().getView(0, null, items).findViewById(R.id.lv_list));
        Memo memo = (Memo) memos.getAdapter().getItem(0);
        click(memos, 0);
        answer(add, picker);
        assertEquals(memo.remark + "->" + memo.title, row(form, 1));

        click(form, 2);
        DatePickerDialog date = (DatePickerDialog) dialog();
        // DatePickerDialog counts months from zero, so month 1 is February. 29 February 2024
        // exists because 2024 is a leap year; it is shown as 2024-02-29 and stored as flag
        // 20240229.
        date.updateDate(2024, 1, 29);
        date.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        click(form, 3);
        TimePickerDialog time = (TimePickerDialog) dialog();
        // 9:05 is shown zero-padded as 09:05 and stored as 9*100+5 = 905.
        time.updateTime(9, 5);
        time.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        click(form, 4);
        picker = next(add);
        click((ListView) picker.findViewById(R.id.com_listview), 2);
        answer(add, picker);
        click(form, 5);
        confirm("午饭");
        click(form, 6);
        confirm("同事");
        assertEquals("2024-02-29", row(form, 2));
        assertEquals("09:05", row(form, 3));
        assertEquals("网上支付", row(form, 4));

        clickId(add, R.id.btn_confrime);
        Bill b = (Bill) ItemDao.findAll(db()).get(0);
        // 12.5 yuan is saved as 1250 fen, and the home tab, which is already open, shows the
        // all-time balance as -12.50￥ without being rebuilt.
        assertEquals(1250, b.money);
        assertEquals(0, b.type);
        assertEquals(memo.id, b.clazz);
        assertEquals(memo.type, b.bigClass);
        assertEquals(20240229, b.flag);
        assertEquals(905, b.time);
        assertEquals(2, b.payType);
        assertEquals("午饭", b.title);
        assertEquals("同事", b.remark);
        assertEquals("-12.50￥", text(home, R.id.txt_alljieyuMoney));
        // A dialog follows the save; confirming it ends the add screen with result code 1.
        confirm(null);
        assertEquals(1, shadowOf(add).getResultCode());
        assertTrue(add.isFinishing());
    }

    @Test
    public void amountDialogTakesYuanAsFenAndRefusesBadAmounts() {
        AccountAddActivity add = Robolectric.buildActivity(AccountAddActivity.class,
                new Intent().putExtra("type", 0)).setup().get();
        ListView form = add.findViewById(R.id.com_listview);
        clickId(add, R.id.btn_confrime);
        assertEquals("请输入金额", shadowOf(dialog()).getMessage().toString());
        assertEquals(0, ItemDao.findAll(db()).size());

        click(form, 0);
        // 12345678 yuan is refused with 单笔金额过大，请分开记录 and the amount row keeps 0.00￥. 1234567.89 is
        // then accepted as 123456789 fen, so the limit lies between those two amounts.
        confirm("12345678");
        assertEquals("单笔金额过大，请分开记录", shadowOf(dialog()).getMessage().toString());
        assertEquals("0.00￥", row(form, 0));
        click(form, 0);
        confirm("1234567.89");
        assertEquals(123456789, add.bill.money);
        click(form, 0);
        // 0.1 yuan becomes 10 fen and is shown with two decimals as 0.10￥; a lone dot entered
        // afterwards leaves both unchanged.
        confirm("0.1");
        assertEquals("0.10￥", row(form, 0));
        assertEquals(10, add.bill.money);
        click(form, 0);
        confirm(".");
        assertEquals("0.10￥", row(form, 0));
    }

    @Test
    public void editingFromTheDetailKeepsTheCategory() {
        Bill b = bill(0, 800, 2024, 3, 7, 5, "餐饮->早餐");
        Activity info = Robolectric.buildActivity(AccountInfoActivity.class,
                new Intent().putExtra("id", b.id)).setup().get();
        // On the detail screen, btn_ok opens the add form prefilled from the saved bill. Saving a
        // new amount of 9 updates that same row to 900 fen instead of adding a bill, and it keeps
        // category id 5 and its name.
        clickId(info, R.id.btn_ok);
        AccountAddActivity add = (AccountAddActivity) next(info);
        ListView form = add.findViewById(R.id.com_listview);
        assertEquals("餐饮->早餐", row(form, 1));
        assertEquals("8.00￥", row(form, 0));
        click(form, 0);
        confirm("9");
        clickId(add, R.id.btn_ok);
        assertEquals(1, ItemDao.findAll(db()).size());
        Bill saved = ItemDao.findById(b.id, db());
        assertEquals(900, saved.money);
        assertEquals(5, saved.clazz);
        assertEquals("餐饮->早餐", saved.className);
    }

    @Test
    public void incomeTakesItsCategoryFromTheIncomeList() {
        openBook();
        AccountAddActivity add = Robolectric.buildActivity(AccountAddActivity.class,
                new Intent().putExtra("type", 0)).setup().get();
        ListView form = add.findViewById(R.id.com_listview);
        // income_tab_shouri switches the form to income, so row 1 opens the income category list.
        // The saved bill has type 1, 3000 yuan as 300000 fen, and 收入 as its big class name.
        clickId(add, R.id.income_tab_shouri);
        click(form, 0);
        confirm("3000");
        click(form, 1);
        Activity picker = next(add);
        ListView types = picker.findViewById(R.id.com_listview);
        Label salary = (Label) types.getAdapter().getItem(0);
        click(types, 0);
        answer(add, picker);
        clickId(add, R.id.btn_ok);
        Bill b = (Bill) ItemDao.findAll(db()).get(0);
        assertEquals(1, b.type);
        assertEquals(300000, b.money);
        assertEquals(salary.id, b.clazz);
        assertEquals("收入", b.bigClassName);
        assertEquals(salary.name, b.className);
    }

    @Test
    public void detailShowsTheBillsOwnMonth() {
        Bill b = bill(1, 305, 2023, 12, 5, 1, "工资");
        b.time = 1407;
        b.payType = 1;
        ItemDao.update(b, db());
        // Time 1407 is shown as 14:07:00, 305 fen of income as +3.05 with no currency sign, and
        // payType 1 as 信用卡. The date line shows December 2023, the bill's own month.
        Activity info = Robolectric.buildActivity(AccountInfoActivity.class,
                new Intent().putExtra("id", b.id)).setup().get();
        assertEquals("2023-12-05 14:07:00", text(info, R.id.txt_date));
        assertEquals("+3.05", text(info, R.id.txt_info));
        assertEquals("信用卡", text(info, R.id.txt_account));
        assertEquals("工资", text(info, R.id.txt_class));
    }
}
