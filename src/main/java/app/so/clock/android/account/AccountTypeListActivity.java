/*
 * Shows every type-0 note with its memo entries through AccountTypeAdapter2, and marks one note
 * with sortOrder 1. The "type" extra sets the mode. With 1, the settings title is shown and rows
 * are not clickable. With any other value, the selection title is shown and the add button is
 * hidden. Rows are clickable only for 0. The delete button opens AccountTypeDelListActivity with
 * request 11, and reload runs when it returns. The add button opens a name dialog handled by
 * AccountTypeAddClickListener.
 */
package app.so.clock.android.account;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import app.so.clock.android.R;
import app.so.clock.android.account.adapter.AccountTypeAdapter2;
import app.so.clock.android.activitys.BaseActivity;
import app.so.clock.android.dao.MemoDao;
import app.so.clock.android.dao.NoteDao;
import app.so.clock.android.db.DatabaseHelper;
import app.so.clock.android.model.Note;
import app.so.clock.android.settings.Preferences;

import java.util.ArrayList;

public class AccountTypeListActivity extends BaseActivity implements
		DialogInterface.OnClickListener {

	private TextView titleView;
	Button actionButton;
	private ListView listView;
	AccountTypeAdapter2 adapter = null;

	SQLiteDatabase database = null;
	ArrayList<Note> classes = new ArrayList<Note>();
	/**
	 * Unlike the delete list, this is matched against note ids, not positions.
	 */
	int classId = -1;

	/**
	 * The adapter must already exist, because this ends with notifyDataSetChanged. With classId 7,
	 * the note whose id is 7 gets sortOrder 1, and none is marked if no id matches. With classId
	 * at or below 0, the first note is marked. An empty result marks nothing.
	 */
	private void reload() {
		classes.clear();
		ArrayList<Note> lables = NoteDao.findByType(this.database, 0);
		if (lables != null && lables.size() > 0) {
			this.classes.addAll(lables);
			Log.i("initClass ", "classid:" + classId);
			if (classId > 0) {
				for (int i = 0; i < classes.size(); i++) {
					if (classes.get(i).id == classId) {
						classes.get(i).sortOrder = 1;
						break;
					}
				}
			} else {
				classes.get(0).sortOrder = 1;
			}
		}
		loadSubItems();
		adapter.notifyDataSetChanged();
	}

	private void loadSubItems() {
		for (int i = 0; i < classes.size(); i++) {
			classes.get(i).entries.addAll(MemoDao.queryByClassId(this.database,
					classes.get(i).id));
		}
	}

	/**
	 * 按钮事件处理
	 * 
	 * @param view
	 */
	public void btnClicked(View view) {
		switch (view.getId()) {
		case R.id.btn_cancel:
			finish();
			break;
		case R.id.btn_ok:
			// The preference is reset before the delete list opens, matching the reset that list
			// performs on confirm.
			Preferences.resetDeleteType(this);
			Intent intent = new Intent(this, AccountTypeDelListActivity.class);
			startActivityForResult(intent, 11);
			break;
		case R.id.btn_confrime:
			View base = LayoutInflater.from(this).inflate(
					R.layout.alert_dialog_info, null);
			TextView tvMsg = (TextView) base.findViewById(R.id.txt_title);
			tvMsg.setText("请输入类别名称:");
			EditText editView = (EditText) base.findViewById(R.id.txt_info);
			editView.setText("类别名称");
			new AlertDialog.Builder(this).setTitle(
					this.getResources().getString(R.string.app_name))
					.setView(base)
					.setPositiveButton("确定", new AccountTypeAddClickListener(this, editView))
					.setNegativeButton("取消", new AccountTypeCancelClickListener(this))
					.show();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Reloads after request 11 whatever resultCode is returned.
		if (requestCode == 11) {
			this.reload();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.listviewexactivity);
		database = DatabaseHelper.getDatabase(this);
		listView = (ListView) this.findViewById(R.id.com_listview);
		Intent intent = getIntent();
		int type = intent.getIntExtra("type", 0);
		classId = intent.getIntExtra("class", classId);
		// Created before reload, because reload notifies it.
		adapter = new AccountTypeAdapter2(this, this.classes);
		// 初始化数据
		this.reload();
		// Only type 0 enables row clicks; every other value disables them.
		if (type == 0) {
			adapter.itemClickEnabled = true;
		} else {
			adapter.itemClickEnabled = false;
		}
		listView.setAdapter(adapter);
		titleView = (TextView) this.findViewById(R.id.title);
		actionButton = (Button) this.findViewById(R.id.btn_ok);
		// btn_ok becomes the delete button; the variable is then reused for btn_confrime as the
		// add button.
		actionButton.setBackgroundDrawable(null);
		actionButton.setTextColor(Color.WHITE);
		actionButton.setText("删除类别");
		actionButton = (Button) this.findViewById(R.id.btn_confrime);
		actionButton.setText("新增类别");

		// Only type 1 keeps the add button visible.
		if (type == 1) {
			titleView.setText("类别设置");
		} else {
			titleView.setText("类别选择");
			actionButton.setVisibility(View.GONE);

		}
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

	}

}
