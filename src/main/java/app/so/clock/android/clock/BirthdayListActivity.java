/*
 * Lists saved clocks of type 4 and routes to BirthdayEditActivity under request code 4. New
 * reminders are opened with no extras and existing ones with their "id", and result 4 from the
 * editor triggers reloadList. Row actions from EventListAdapter save, edit or ask before deleting.
 * The id to delete is kept in pendingDeleteId between the question and the answer.
 */
package app.so.clock.android.clock;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import app.so.clock.android.R;
import app.so.clock.android.activitys.BaseActivity;
import app.so.clock.android.clock.adapter.EventActionListener;
import app.so.clock.android.clock.adapter.EventListAdapter;
import app.so.clock.android.dao.ClockInfoManager;
import app.so.clock.android.dao.MusicManager;
import app.so.clock.android.db.DatabaseHelper;
import app.so.clock.android.model.ClockEntity;
import app.so.util.common.DialogUtils;

import java.util.ArrayList;

public class BirthdayListActivity extends BaseActivity implements
		DialogInterface.OnClickListener, AdapterView.OnItemClickListener,
		EventActionListener {
	EventListAdapter adapter = null;
	SQLiteDatabase db = null;
	ArrayList birthdays = null;
	private ListView listView;
	private TextView titleView;

	DialogInterface.OnClickListener deleteListener = new BirthdayListDeleteListener(
			this);
	/**
	 * -1 means no delete is waiting. onItemAction case 3 sets it, and onClick consumes it.
	 */
	private int pendingDeleteId = -1;
	
	/**
	 * A null entity opens nothing.
	 */
	private void openEdit(ClockEntity entity) {
		if (entity != null) {
			Intent intent = new Intent(this, BirthdayEditActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("id", entity.id);
			intent.putExtras(bundle);
			this.startActivityForResult(intent, 4);

		}
	}

	private void openNew()
	{
		this.startActivityForResult(new Intent(this,
				BirthdayEditActivity.class), 4);
	}
	/**
	 * Builds a fresh adapter from a new query, so the rows reflect changes the editor or a delete
	 * made to the database.
	 */
	private void reloadList()
	{
		adapter = new EventListAdapter(this, ClockInfoManager.findByType(db,
				4), this);
		this.listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}
	@Override
	public final void onItemAction(int aInt, int position, ClockEntity entity) {
		if (entity != null) {
			switch (aInt) {
			case 1: {
				ClockInfoManager.update(entity, db);
				reloadList();
				break;
			}
			case 2: {
				openEdit(entity);
				break;
			}
			case 3: {
				this.pendingDeleteId = entity.id;
				DialogUtils.showChoiceAlert(
						this,
						this.getResources().getString(R.string.app_name),
						this.getResources().getString(
								R.string.str_confirm_delevent), this,
						deleteListener);
				break;
			}
			}
		}
	}

	public void btnClicked(View v) {
		switch (v.getId()) {
		case R.id.btn_ok:
			openNew();
			break;
		case R.id.btn_cancel:
			this.finish();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// The request code and data are not checked; only result 4, which the editor sets after a
		// save, triggers a reload.
		if (4 == resultCode) {
			reloadList();
		}
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Deletes the clock and its music rows, then resets the id to -1 so a second call deletes
		// nothing.
		if (this.pendingDeleteId > 0) {
			ClockInfoManager.deleteById(db, pendingDeleteId);
			MusicManager.deleteWhere(db, " mClockId=" + pendingDeleteId);
			reloadList();
			this.pendingDeleteId = -1;
		}
	}

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.listviewactivity); // 指定要显示的XML布局
		listView = (ListView) findViewById(R.id.com_listview);
		db = DatabaseHelper.getDatabase(this);
		birthdays = ClockInfoManager.findByType(db,
				4);

		adapter = new EventListAdapter(this, birthdays, this);
		this.listView.setAdapter(adapter);
		this.listView.setOnItemClickListener(this);
		titleView = (TextView) this.findViewById(R.id.title);
		this.titleView.setText("生日提醒");
		Button addButton = (Button) this.findViewById(R.id.btn_ok);
		addButton.setText("新增");
		// With no saved reminders, the editor opens at once for a new one.
		if (this.birthdays == null || this.birthdays.size() == 0) {
			openNew();
		}
	}

	@Override
	public void onItemClick(AdapterView adapterview, View view, int arg2,
			long arg3) {
		ClockEntity info = (ClockEntity) adapterview.getAdapter().getItem(arg2);
		this.openEdit(info);
	}
}
