/*
 * Lists the dated reminders (type 3) and routes item actions to the editor or to the database.
 * Editing and adding open EventEditActivity for a result, and the list is re-queried only when
 * that result is 3. Deletion is two-step: onItemAction stores the id in pendingDeleteId and shows
 * a confirm dialog, and onClick removes the entry and its ringtone rows. When no reminders exist,
 * onCreate opens the add screen at once.
 */
package app.so.clock.android.clock;

import android.content.DialogInterface;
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
import app.so.clock.android.clock.adapter.EventActionListener;
import app.so.clock.android.clock.adapter.EventListAdapter;
import app.so.clock.android.dao.ClockInfoManager;
import app.so.clock.android.dao.MusicManager;
import app.so.clock.android.db.DatabaseHelper;
import app.so.clock.android.model.ClockEntity;
import app.so.util.common.DialogUtils;

import java.util.ArrayList;

/**
 * 日程提醒列表
 */
public class EventListActivity extends BaseActivity implements DialogInterface.OnClickListener, AdapterView.OnItemClickListener,
		EventActionListener {

	private ListView listView;
	private TextView titleView;
	EventListAdapter adapter = null;
	SQLiteDatabase database = null;
	/**
	 * Holds only the first query; refreshList builds a new adapter from a fresh query instead of
	 * updating this list.
	 */
	ArrayList events = null;
	DialogInterface.OnClickListener deleteListener = new EventListDeleteListener(this);
	/**
	 * -1 means no delete is pending; set when the confirm dialog opens and reset after the delete.
	 */
	private int pendingDeleteId = -1;

	/**
	 * Passes only the id; the editor reloads the entry from the database itself.
	 */
	private void openEditor(ClockEntity entity) {
		if (entity != null) {
			Intent intent = new Intent(this, EventEditActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("id", entity.id);
			intent.putExtras(bundle);
			startActivityForResult(intent, 3);
		}
	}

	/**
	 * With no extras the editor builds a default reminder for tomorrow.
	 */
	private void startAddEvent() {
		Intent intent = new Intent(this, EventEditActivity.class);
		startActivityForResult(intent, 3);
	}

	private void refreshList() {
		adapter = new EventListAdapter(this, ClockInfoManager.findByType(database, 3), this);
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	@Override
	public final void onItemAction(int action, int pos, ClockEntity entity) {
		if (entity == null)
			return;
		switch (action) {
		case 1:// 禁用或启用
			// Writes the entity exactly as the adapter handed it over, then reloads the list to
			// show the stored state.
			ClockInfoManager.update(entity, database);
			this.refreshList();
			break;
		case 2:// 修改
			openEditor(entity);
			break;
		case 3:// 删除
			pendingDeleteId = entity.id;
			DialogUtils.showChoiceAlert(this, getResources().getString(R.string.app_name),
					getResources().getString(R.string.str_confirm_delevent), this, deleteListener);
			break;
		}
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Acts only when a delete is pending. The clock row and its ringtone rows, matched by
		// mClockId, are removed together so no ringtone rows are left behind.
		if (pendingDeleteId > 0) {
			ClockInfoManager.deleteById(database, pendingDeleteId);
			MusicManager.deleteWhere(database, " mClockId=" + pendingDeleteId);
			this.refreshList();
			pendingDeleteId = -1;
		}
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		Object obj = ((Adapter) parent.getAdapter()).getItem(position);
		if (obj != null) {
			this.openEditor((ClockEntity) obj);
		}
	}

	public void btnClicked(View view) {
		switch (view.getId()) {
		case R.id.btn_ok:
			this.startAddEvent();
			break;
		case R.id.btn_cancel:
			this.finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// EventEditActivity sets 3 only after a save is confirmed; any other result, including a
		// cancel, leaves the list as it is.
		if (3 == resultCode) {
			this.refreshList();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.listviewactivity);
		listView = (ListView) findViewById(R.id.com_listview);
		database = DatabaseHelper.getDatabase(this);
		this.events = ClockInfoManager.findByType(database, 3);
		adapter = new EventListAdapter(this, this.events, this);
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(this);

		titleView = (TextView) findViewById(R.id.title);
		titleView.setText("按日提醒管理");
		((Button) findViewById(R.id.btn_ok)).setText("新增");

		// A null or empty list opens the editor straight away so the user can add the first
		// reminder.
		if (this.events == null || this.events.size() == 0) {
			this.startAddEvent();
		}
	}

}
