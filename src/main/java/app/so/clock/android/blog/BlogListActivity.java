/*
 * Lists journal entries, either all of them or one day's entries when a yyyy-MM-dd date arrives in
 * the intent. Tapping a row opens the detail screen, and tapping its delete icon opens a dialog
 * whose two listeners either delete the entry or restore the icon. The OK button opens the editor
 * for a new entry, and the export button writes each listed entry to its own text file. When a
 * child screen returns result 1, the list reloads. The fields entries, selected, adapter and db
 * are package-visible because the dialog listeners read them directly.
 */
package app.so.clock.android.blog;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import app.so.clock.android.R;
import app.so.clock.android.activitys.BaseActivity;
import app.so.clock.android.dao.AlarmDao;
import app.so.clock.android.db.DatabaseHelper;
import app.so.clock.android.model.Alarm;
import app.so.util.common.DialogUtils;
import app.so.util.common.NumberUtils;
import app.so.util.file.FileStorage;

import java.util.ArrayList;

public class BlogListActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, ItemActionListener {
	private static final String TAG = BlogListActivity.class.getName();
	private ListView listView;
	BlogListAdapter adapter = null;

	/**
	 * Holds Alarm objects; the adapter shows this same list, and DeleteConfirmListener removes
	 * from it directly.
	 */
	ArrayList entries = null;

	SQLiteDatabase db = null;
	String date = "";
	/**
	 * The entry waiting for delete confirmation, read by DeleteConfirmListener.
	 */
	Alarm selected = null;


	//确认删除事件
	DialogInterface.OnClickListener deleteListener = new DeleteConfirmListener(
			this);
	//图标重置
	DialogInterface.OnClickListener iconResetListener = new ResetIconListener(
			this);

	// 载入 或 刷新 记录
	private void loadEntries() {
		// Uses the same date test as the editor: the first dash must sit at index 4, otherwise
		// every entry is shown.
		if (date == null || date.equals("") || date.indexOf("-") != 4) {
			entries = AlarmDao.queryAll(this.db);
		} else {
			Log.i(TAG, "getAllByDay");
			// yyyy-MM-dd becomes the yyyyMMdd integer that the day query takes; text that cannot
			// be parsed gives 0.
			entries = AlarmDao.queryByDay(this.db, NumberUtils.parseIntOr(
					date.replace("-", ""), 0));
		}
		// An empty result removes the previous adapter, so a list that became empty shows no rows.
		if (entries != null && entries.size() > 0) {
			Log.i("loadData", "size:" + entries.size());
			adapter = new BlogListAdapter(this, entries, this);
			this.listView.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		} else {
			adapter = null;
			this.listView.setAdapter(null);
		}
	}

	@Override
	public final void onItemAction(int action, Alarm entry) {
		// Cleared first, so a confirm dialog can only act on the entry chosen in this call.
		selected = null;
		if (entry != null) {
			// Action 1 comes from ItemClickListener; every other action, such as 3 from
			// DeleteClickListener, takes the delete path.
			if (action == 1) {
				Intent newIT = new Intent(this, BlogInfoActivity.class);
				newIT.putExtra("id", entry.id);
				startActivityForResult(newIT, 0);
			} else {// delete
				selected = entry;
				DialogUtils.showChoiceAlert(this, getResources().getString(
						R.string.app_name), "删除选定", deleteListener,
						iconResetListener);
			}
		}
	}

	//事件处理
	public void btnClicked(View v) {
		switch (v.getId()) {
		case R.id.btn_ok:
			Intent newIT = new Intent(this, BlogEditActivity.class);
			newIT.putExtra("from", 0);
			// Only a well-formed date is passed on; otherwise the editor falls back to today.
			if (date != null && !date.equals("") && date.indexOf("-") == 4)
				newIT.putExtra("date", date);
			startActivityForResult(newIT, 0);
			break;

		case R.id.btn_out:
			//导出
			if (entries == null || entries.size() == 0) {
				DialogUtils.showAlert(BlogListActivity.this, getResources()
						.getString(R.string.app_name), " 没有需要导出的记录", null);
			} else {
				if (FileStorage.isExternalStorageMounted()) {
					String path = "";
					String show = "";
					for (int i = 0; i < entries.size(); i++) {
						// Each file holds the date, a blank line and the content, encoded with the
						// platform default charset by getBytes.
						String content = ((Alarm) entries.get(i)).date
								+ "\r\n\r\n" + ((Alarm) entries.get(i)).content;

						// Dates of ten characters or more are cut to ten, the length of
						// yyyy-MM-dd. The index i keeps file names apart when two entries share a
						// day.
						if (((Alarm) entries.get(i)).date.length() < 10)
							path += FileStorage.saveBlogFile("BLog_" + i + "_"
									+ ((Alarm) entries.get(i)).date + ".txt",
									content.getBytes()) + "\r\n";
						else
							path += FileStorage.saveBlogFile("BLog_" + i + "_"
									+ ((Alarm) entries.get(i)).date.substring(
											0, 10) + ".txt", content.getBytes())
									+ "\r\n";

					}
					// The joined paths are cut to 80 characters plus an ellipsis so the alert
					// stays short.
					if (path.length() > 80)
						show = path.substring(0, 80) + "...";
					else
						show = path;
					DialogUtils.showAlert(BlogListActivity.this, getResources()
							.getString(R.string.app_name),
							"记录导出地址:\r\n" + show, null);
				} else {
					DialogUtils.showAlert(BlogListActivity.this, getResources()
							.getString(R.string.app_name), " 没有安装sd卡,无法导出",
							null);
				}
			}
			break;
		case R.id.btn_cancel:
			finish();
			break;
		}
	}

	//返回的时候
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The editor and the detail screen both set 1; backing out leaves the default result and
		// skips the reload.
		if (resultCode == 1) {
			loadEntries();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bloglist);

		date = getIntent().getStringExtra("date");
		if (date != null)
			Log.i(TAG, date);
		// The list view must exist before loadEntries runs, because loadEntries sets its adapter.
		listView = (ListView) this.findViewById(R.id.com_listview);
		listView.setOnItemClickListener(this);

		// If opening the database or loading fails, the error is only logged and the list stays
		// empty.
		try {
			db = DatabaseHelper.getDatabase(this);
			this.loadEntries();

		} catch (Exception ex) {
			Log.e(TAG, ex.toString());
		}
		((TextView) findViewById(R.id.title)).setText("记事本");
		((Button) findViewById(R.id.btn_ok)).setText("记一笔");

	}

	/*
	 * 项点击事件，进入明细页
	 */
	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		// Reads the row object from whichever adapter the list currently holds.
		Alarm a = (Alarm) ((Adapter) parent.getAdapter()).getItem(position);
		if (a != null) {
			Intent newIT = new Intent(this, BlogInfoActivity.class);
			newIT.putExtra("id", a.id);
			startActivityForResult(newIT, 0);
		}

	}

}
