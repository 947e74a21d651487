/*
 * Lists the notes of type 1 as selectable rows and opens ClassSearchListActivity for the tapped
 * one. The rows are built once in onCreate from NoteDao.findByType, and each Label carries the
 * note's id and title. The tap handler forwards that id and name as extras, along with type 1.
 */
package app.so.clock.android.account;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import app.so.clock.android.R;
import app.so.clock.android.activitys.BaseActivity;
import app.so.clock.android.adapter.SetItemAdapter;
import app.so.clock.android.dao.NoteDao;
import app.so.clock.android.db.DatabaseHelper;
import app.so.clock.android.model.Label;
import app.so.clock.android.model.Note;

import java.util.ArrayList;

public class ClassOutSearchActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {

	ListView listView;

	ArrayList items = new ArrayList();

	SetItemAdapter adapter = null;

	private TextView titleView;

	Button okButton;

	SQLiteDatabase database = null;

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
		setContentView(R.layout.listviewactivity);

		// Opened before the query below, which needs it.
		database = DatabaseHelper.getDatabase(this);

		listView = (ListView) this.findViewById(R.id.com_listview);
		listView.setOnItemClickListener(this);
		titleView = (TextView) this.findViewById(R.id.title);
		titleView.setText("收入分类查询");

		okButton = (Button) this.findViewById(R.id.btn_ok);
		// The null check lets the screen work with a layout that has no OK button.
		if (okButton != null) {
			okButton.setVisibility(View.GONE);
		}
		
		ArrayList iTempList = NoteDao.findByType(database, 1);
		if (iTempList != null && iTempList.size() > 0) {
			// Walks the result from last to first, so rows appear in the reverse of the order
			// findByType returns them; a null or empty result leaves the list empty.
			for (int i = iTempList.size() - 1; i >= 0; i--) {
				Label s = new Label();
				s.id = ((Note) iTempList.get(i)).id;
				s.name = ((Note) iTempList.get(i)).title;
				items.add(s);
			}
		}


		adapter = new SetItemAdapter(this, items, (byte) 0);
		listView.setAdapter(adapter);
	}

	public void onItemClick(AdapterView parent, View view, int position, long id) {
		Label s = (Label) ((Adapter) parent.getAdapter())
				.getItem(position);
		if (s != null) {
			Intent intent = new Intent(this, ClassSearchListActivity.class);
			intent.putExtra("type", 1);
			// ClassSearchListActivity reads the id extra as its class filter and the name extra as
			// its title.
			intent.putExtra("id", s.id);
			intent.putExtra("classid", 0);
			intent.putExtra("classname", "收入");
			intent.putExtra("name", s.name);
			startActivity(intent);

		}

	}
}
