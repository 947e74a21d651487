/*
 * Lists type-1 notes from NoteDao as Label objects, in reverse of the DAO's order. The "type"
 * extra decides what a tap does. With 0, the tapped label is returned to the caller and the
 * activity finishes. With any other value, a delete prompt is shown. The add button opens a dialog
 * whose text field goes to OutTypeAddClickListener. The database is opened once in onCreate before
 * the first refresh.
 */
package app.so.clock.android.account;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import app.so.clock.android.R;
import app.so.clock.android.activitys.BaseActivity;
import app.so.clock.android.adapter.SetItemAdapter;
import app.so.clock.android.dao.NoteDao;
import app.so.clock.android.db.DatabaseHelper;
import app.so.clock.android.model.Label;
import app.so.clock.android.model.Note;
import app.so.util.common.DialogUtils;

import java.util.ArrayList;

public class AccountOutTypeActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {

	private TextView titleView;
	ListView listView;
	Button addButton;
	ArrayList<Label> types = new ArrayList<Label>();
	SetItemAdapter adapter = null;
	SQLiteDatabase database = null;
	int accountType = 0;
	/**
	 * Holds the label chosen for deletion; it is set before the prompt appears.
	 */
	Label selectedType;

	/**
	 * Rebuilds types from scratch and binds a new adapter. There is no null check on database, so
	 * this must not run before onCreate opens it.
	 */
	final void refresh() {
		types.clear();
		ArrayList<Note> lables = NoteDao.findByType(this.database, 1);
		if (lables != null && lables.size() > 0) {
			// Walks from the last note to the first, so the list shows the DAO results reversed.
			for (int i = lables.size() - 1; i >= 0; i--) {
				Label label = new Label();
				label.id = lables.get(i).id;
				label.name = lables.get(i).title;
				types.add(label);
			}
		}

		// Pick mode uses the adapter constructor that takes an extra byte; every other mode uses
		// the two-argument one.
		if (accountType == 0) {
			adapter = new SetItemAdapter(this, types, (byte) 0);
		} else {
			adapter = new SetItemAdapter(this, types);
		}

		listView.setAdapter(adapter);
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
			View base = LayoutInflater.from(this).inflate(
					R.layout.alert_dialog_info, null);
			TextView tvMsg = (TextView) base.findViewById(R.id.txt_title);
			tvMsg.setText("请输入类别名称:");
			EditText editView = (EditText) base.findViewById(R.id.txt_info);
			// The field is prefilled with the "category name" hint text, which the user
			// overwrites.
			editView.setText("类别名称");
			new AlertDialog.Builder(this).setTitle(
					this.getResources().getString(R.string.app_name))
					.setView(base)
					.setPositiveButton("确定", new OutTypeAddClickListener(this,
							editView))
					.setNegativeButton("取消", new OutTypeCancelClickListener(this))
					.show();
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.listviewactivity);
		database = DatabaseHelper.getDatabase(this);
		listView = (ListView) this.findViewById(R.id.com_listview);
		Intent intent = getIntent();
		// Defaults to 0, which is pick mode, when no extra is given.
		accountType = intent.getIntExtra("type", 0);
		listView.setOnItemClickListener(this);
		titleView = (TextView) this.findViewById(R.id.title);
		titleView.setText("类别选择");
		addButton = (Button) this.findViewById(R.id.btn_ok);
		addButton.setText("新增类别");

		addButton.setBackgroundResource(R.drawable.rootblock_icon_add);
		// 初始化数据
		refresh();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View arg1, int arg2, long id) {
		Adapter adapter = parent.getAdapter();
		Label type = (Label) adapter.getItem(arg2);
		if (type != null) {
			if (accountType == 0) {
				Intent intent = new Intent();
				intent.putExtra("id", type.id);
				intent.putExtra("classid", 0);
				intent.putExtra("classname", "收入");
				intent.putExtra("name", type.name);
				// Result code 1 equals Activity.RESULT_FIRST_USER. The caller receives the label
				// id and name, with classid fixed to 0 and classname fixed to the "income" text.
				setResult(1, intent);
				finish();
			} else {
				selectedType = type;
				DialogUtils.showChoiceAlert(AccountOutTypeActivity.this, this
						.getResources().getString(R.string.app_name), "你删除类别 ["
						+ type.name + "]吗?", deleteListener, null);
			}
		}
	}

	/**
	 * Built with this activity and passed as the confirm listener of the delete prompt.
	 */
	DialogInterface.OnClickListener deleteListener = new AccountOutTypeDeleteListener(this);
}
