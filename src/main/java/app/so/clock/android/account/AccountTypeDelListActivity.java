/*
 * Shows every type-0 note with its memo entries through AccountTypeAdapter, and offers a single
 * delete-all action. Everything is loaded once in onCreate. The activity is its own dialog
 * listener: when the confirm prompt calls back, it resets the delete-type preference, deletes all
 * notes and memos, and finishes.
 */
package app.so.clock.android.account;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import app.so.clock.android.R;
import app.so.clock.android.account.adapter.AccountTypeAdapter;
import app.so.clock.android.activitys.BaseActivity;
import app.so.clock.android.dao.MemoDao;
import app.so.clock.android.dao.NoteDao;
import app.so.clock.android.db.DatabaseHelper;
import app.so.clock.android.model.Note;
import app.so.clock.android.settings.Preferences;
import app.so.util.common.DialogUtils;

import java.util.ArrayList;

public class AccountTypeDelListActivity extends BaseActivity implements
		DialogInterface.OnClickListener {

	private TextView titleView;

	private ListView listView;
	Button deleteAllButton;
	AccountTypeAdapter adapter = null;

	SQLiteDatabase database = null;
	ArrayList<Note> classes = new ArrayList<Note>();
	/**
	 * Taken from the "class" extra and used as a position in classes, not matched against ids. -1
	 * marks none.
	 */
	int classId = -1;

	/**
	 * Appends to each note's entries, so calling this twice on the same notes would duplicate
	 * them; onCreate calls it once.
	 */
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
			DialogUtils.showChoiceAlert(AccountTypeDelListActivity.this, this
					.getResources().getString(R.string.app_name), "确定删除所有类别", this,
					null);
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.listviewexactivity);

		database = DatabaseHelper.getDatabase(this);
		listView = (ListView) this.findViewById(R.id.com_listview);
		Intent intent = getIntent();
		classId = intent.getIntExtra("class", classId);
		// The adapter wraps the same list object that is filled below, so notifyDataSetChanged is
		// enough to show the contents.
		adapter = new AccountTypeAdapter(this, this.classes);
		// 初始化数据
		classes.clear();
		ArrayList<Note> lables = NoteDao.findByType(this.database, 0);
		if (lables != null && lables.size() > 0) {
			this.classes.addAll(lables);
		}
		Log.i("initClass ", "classid:" + classId);
		// The bounds check skips out-of-range positions. With 5 notes, classId 2 marks the third
		// note and classId 5 marks nothing.
		if (lables != null && classId >= 0 && classId < classes.size()) {
			classes.get(classId).sortOrder = 1;
		}
		loadSubItems();
		adapter.notifyDataSetChanged();
		listView.setAdapter(adapter);
		titleView = (TextView) this.findViewById(R.id.title);

		titleView.setText("删除类别");
		deleteAllButton = (Button) this.findViewById(R.id.btn_ok);
		// btn_ok becomes the white text delete-all button; the variable is then reused to hide
		// btn_confrime.
		deleteAllButton.setBackgroundDrawable(null);
		deleteAllButton.setTextColor(Color.WHITE);
		deleteAllButton.setText("删除全部");
		deleteAllButton = (Button) this.findViewById(R.id.btn_confrime);
		deleteAllButton.setVisibility(View.GONE);
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Ignores which button was pressed. The preference is reset before both tables are
		// cleared.
		Preferences.resetDeleteType(this);
		NoteDao.deleteAll(this.database);
		MemoDao.deleteAll(this.database);
		finish();
	}

}
