/*
 * Reaches the category editors and the backup rows through the fifth tab of the book, and the
 * template list through the add screen, then checks the DAOs after each action. find and rowButton
 * look rows up through the adapter, by category title or by position. rowButton builds a row view
 * directly from the adapter to reach the buttons inside it, without a layout pass.
 */
package app.so.clock.android.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;

import app.so.clock.android.R;
import app.so.clock.android.dao.ClockDao;
import app.so.clock.android.dao.ItemDao;
import app.so.clock.android.dao.MemoDao;
import app.so.clock.android.dao.NoteDao;
import app.so.clock.android.model.Bill;
import app.so.clock.android.model.Label;
import app.so.clock.android.model.Memo;
import app.so.clock.android.model.Note;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** From the last tab and the add screen: categories, backup/restore, templates. */
public class AccountSettingsTest extends AccountTestBase {

    /**
     * Returns the adapter position of the first Note with the given title, and fails when there is
     * none.
     */
    static int find(ListView list, String title) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (title.equals(((Note) list.getAdapter().getItem(i)).title)) {
                return i;
            }
        }
        throw new AssertionError(title);
    }

    /**
     * Builds a fresh row view from the adapter and returns its child with the given id.
     */
    static View rowButton(ListView list, int pos, int id) {
        return list.getAdapter().getView(pos, null, list).findViewById(id);
    }

    @Test
    public void expenseCategoriesAndItemsAreAddedAndDeleted() {
        Activity bak = tab(openBook(), 4);
        // Row 0 of the settings list opens the expense categories. btn_confrime there adds a
        // category, which raises the expense count from 9 to 10.
        click((ListView) bak.findViewById(R.id.com_listview), 0);
        Activity types = next(bak);
        ListView list = types.findViewById(R.id.com_listview);
        clickId(types, R.id.btn_confrime);
        confirm("宠物");
        assertEquals(10, NoteDao.findByType(db(), 0).size());
        Note pet = (Note) list.getAdapter().getItem(find(list, "宠物"));
        // The category row's btn_add adds an item under that category, and the item's remark is
        // the category title.
        rowButton(list, find(list, "宠物"), R.id.btn_add).performClick();
        confirm("猫粮");
        assertEquals("宠物", ((Memo) MemoDao.queryByClassId(db(), pet.id).get(0)).remark);

        // btn_ok opens the deletion screen. There, a category row's btn_add, once confirmed,
        // leaves 交通 with no items, and an item row's btn_set removes that single item.
        clickId(types, R.id.btn_ok);
        Activity del = next(types);
        ListView dlist = del.findViewById(R.id.com_listview);
        Note traffic = (Note) dlist.getAdapter().getItem(find(dlist, "交通"));
        rowButton(dlist, find(dlist, "交通"), R.id.btn_add).performClick();
        confirm(null);
        assertEquals(0, MemoDao.queryByClassId(db(), traffic.id).size());
        ListView petItems = (ListView) rowButton(dlist, find(dlist, "宠物"), R.id.lv_list);
        petItems.getAdapter().getView(0, null, petItems).findViewById(R.id.btn_set).performClick();
        confirm(null);
        assertEquals(0, MemoDao.queryByClassId(db(), pet.id).size());
        assertEquals(9, NoteDao.findByType(db(), 0).size());
        // By this point the expense categories are back to 9. answer returns the deletion screen's
        // result, after which the category list on the earlier screen shows 9 rows.
        answer(types, del);
        assertEquals(9, list.getAdapter().getCount());

        // The deletion screen's btn_ok, once confirmed, removes every category and every item of
        // both kinds.
        clickId(del, R.id.btn_ok);
        confirm(null);
        assertEquals(0, NoteDao.findAll(db()).size());
        assertEquals(0, MemoDao.queryAll(db()).size());
    }

    @Test
    public void aNewIncomeCategoryKeepsItsSavedId() {
        Activity bak = tab(openBook(), 4);
        click((ListView) bak.findViewById(R.id.com_listview), 1);
        Activity incomes = next(bak);
        ListView list = incomes.findViewById(R.id.com_listview);
        clickId(incomes, R.id.btn_ok);
        confirm("彩票");
        int last = list.getAdapter().getCount() - 1;
        Label added = (Label) list.getAdapter().getItem(last);
        assertEquals("彩票", added.name);
        // The new row keeps the id it was saved with, one below the next id NoteDao would hand
        // out.
        assertEquals(NoteDao.nextId(db()) - 1, added.id);
        // Tapping the row and confirming deletes it, which leaves 9 income and 9 expense
        // categories, none of them titled 彩票.
        click(list, last);
        confirm(null);
        ArrayList<Note> left = NoteDao.findByType(db(), 1);
        assertEquals(9, left.size());
        for (Note n : left) {
            assertTrue(!n.title.equals("彩票"));
        }
        assertEquals(9, NoteDao.findByType(db(), 0).size());
    }

    @Test
    public void backupThenRestoreBringsBillsBack() {
        Bill b = billDaysAgo(0, 1234, 0, 5, "餐饮->午餐");
        AccountTabActivity tabs = openBook();
        Activity home = tab(tabs, 0);
        Activity bak = tab(tabs, 4);
        ListView rows = bak.findViewById(R.id.com_listview);
        // Row 2 backs up to soclock/Blog/data_bak.txt on external storage. Row 3 restores both the
        // deleted bill and the categories removed by deleteAll, and the home tab, already open,
        // shows 12.34 again.
        click(rows, 2);
        confirm(null);
        assertTrue(shadowMessage().startsWith("数据备份地址"));
        File folder = new File(Environment.getExternalStorageDirectory(), "soclock/Blog");
        assertTrue(new File(folder, "data_bak.txt").exists());

        ItemDao.deleteById(db(), b.id);
        NoteDao.deleteAll(db());
        click(rows, 3);
        confirm(null);
        Bill back = ItemDao.findById(b.id, db());
        assertEquals(1234, back.money);
        assertEquals("餐饮->午餐", back.className);
        assertEquals(9, NoteDao.findByType(db(), 0).size());
        assertEquals("12.34￥", text(home, R.id.txt_outMoney));
    }

    static String shadowMessage() {
        return shadowOf(dialog()).getMessage().toString();
    }

    @Test
    public void templatesAreListedEditedAndPrefillNewBills() {
        AccountAddActivity add = (AccountAddActivity) Robolectric.buildActivity(
                AccountAddActivity.class, new Intent().putExtra("type", 0)).setup().get();
        ListView form = add.findViewById(R.id.com_listview);
        click(form, 0);
        confirm("8");
        // An 8-yuan expense saved with btn_ok becomes the only entry of the template list titled
        // 支出模板, while the bill table still holds it as one 800-fen bill.
        clickId(add, R.id.btn_ok);
        confirm(null);

        add = (AccountAddActivity) Robolectric.buildActivity(
                AccountAddActivity.class, new Intent().putExtra("type", 0)).setup().get();
        clickId(add, R.id.btn_model);
        Activity models = next(add);
        assertEquals("支出模板", text(models, R.id.title));
        ListView list = models.findViewById(R.id.com_listview);
        assertEquals(1, list.getAdapter().getCount());
        click(list, 0);
        AccountAddActivity edit = (AccountAddActivity) next(models);
        form = edit.findViewById(R.id.com_listview);
        // Editing a template shows a five-row form in which row 3 is the title, and saving shows
        // the new title in the list without reopening it.
        assertEquals(5, form.getAdapter().getCount());
        assertEquals("8.00￥", ((Label) form.getAdapter().getItem(0)).value);
        click(form, 3);
        confirm("早餐模板");
        clickId(edit, R.id.btn_ok);
        assertEquals("早餐模板", rowText(list, 0, R.id.txt_title));
        assertEquals(1, ItemDao.findAll(db()).size());
        assertEquals(800, ((Bill) ItemDao.findAll(db()).get(0)).money);

        // 新增 adds a second template beside the first
        clickId(models, R.id.btn_ok);
        edit = (AccountAddActivity) next(models);
        form = edit.findViewById(R.id.com_listview);
        click(form, 0);
        confirm("20");
        click(form, 3);
        confirm("午餐模板");
        clickId(edit, R.id.btn_ok);
        assertEquals(2, list.getAdapter().getCount());
        // The list puts the newest template first, so the second template takes row 0 and the
        // first one moves to row 1.
        assertEquals("午餐模板", rowText(list, 0, R.id.txt_title));
        assertEquals("早餐模板", rowText(list, 1, R.id.txt_title));

        // tapping a template makes it the default that prefills a new bill
        click(list, 1);
        // After row 1 is tapped, a new add form shows that template's title, 早餐模板, in row 5, yet
        // its amount row stays 0.00￥.
        add = (AccountAddActivity) Robolectric.buildActivity(
                AccountAddActivity.class, new Intent().putExtra("type", 0)).setup().get();
        form = add.findViewById(R.id.com_listview);
        assertEquals("早餐模板", ((Label) form.getAdapter().getItem(5)).value);
        assertEquals("0.00￥", ((Label) form.getAdapter().getItem(0)).value);

        // A long click and a confirm delete the template at row 1. The record with id 1 is then
        // gone from ClockDao, and one template is left.
        longClick(list, 1);
        confirm(null);
        assertNull(ClockDao.findById(1, db()));
        assertEquals(1, list.getAdapter().getCount());
    }
}
