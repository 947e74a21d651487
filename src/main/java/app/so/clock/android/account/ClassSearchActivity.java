/*
 * Shows the type-0 notes in a ClassSearchAdapter, each filled with the memos that MemoDao finds
 * for its id. One note is flagged with sortOrder 1: the one whose id matches the class extra, or
 * the first note when that extra is 0 or missing. Row clicks are enabled in the adapter only when
 * the type extra is 0, which is its default.
 */
package app.so.clock.android.account;

import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import app.so.clock.android.R;
import app.so.clock.android.account.adapter.ClassSearchAdapter;
import app.so.clock.android.activitys.BaseActivity;
import app.so.clock.android.dao.MemoDao;
import app.so.clock.android.dao.NoteDao;
import app.so.clock.android.db.DatabaseHelper;
import app.so.clock.android.model.Note;

import java.util.ArrayList;

public class ClassSearchActivity extends BaseActivity implements
		DialogInterface.OnClickListener {

	ClassSearchAdapter adapter = null;

	private ListView listView;

	private TextView titleView;

	Button actionButton;

	SQLiteDatabase database = null;

	ArrayList items = new ArrayList();

	int classId = 0;

	public void btnClicked(View v) {
		switch (v.getId()) {
		case R.id.btn_cancel:
			finish();
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.listviewexactivity);
		database = DatabaseHelper.getDatabase(this);
		listView = (ListView) this.findViewById(R.id.com_listview);
		int type = getIntent().getIntExtra("type", 0);
		classId = getIntent().getIntExtra("class", classId);
		adapter = new ClassSearchAdapter(this, items);
		ArrayList items1 = NoteDao.findByType(database, 0);
		if (items1 != null && items1.size() > 0) {
			items.addAll(items1);
			// If classId is positive but no note has that id, no note gets flagged.
			if (classId > 0) {
				for (int i = 0; i < items.size(); i++) {
					if (((Note) items.get(i)).id == classId) {
						((Note) items.get(i)).sortOrder = 1;
						break;
					}
				}
			} else {
				((Note) items.get(0)).sortOrder = 1;
			}
		}

		// Memos are appended to each note's entries list, not swapped in for it.
		for (int i = 0; i < items.size(); i++) {
			((Note) items.get(i)).entries.addAll(MemoDao.queryByClassId(database,
					((Note) items.get(i)).id));
		}
		adapter.notifyDataSetChanged();
		if (type == 0) {
			adapter.itemClickEnabled = true;
		} else {
			adapter.itemClickEnabled = false;
		}
		listView.setAdapter(adapter);

		titleView = (TextView) this.findViewById(R.id.title);
		titleView.setText("分类搜索");

		actionButton = (Button) this.findViewById(R.id.btn_ok);
		if (actionButton != null) {
			actionButton.setVisibility(View.GONE);
		}
		// The field is reused, so after onCreate it refers to the btn_confrime view, not to
		// btn_ok.
		actionButton = (Button) this.findViewById(R.id.btn_confrime);
		if (actionButton != null) {
			actionButton.setVisibility(View.GONE);
		}

	}

	/**
	 * A no-op; dialog clicks routed here change nothing.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {

	}

}
