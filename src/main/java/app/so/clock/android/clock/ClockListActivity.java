/*
 * Lists the clocks whose MType is below 3 and handles adding, editing, toggling and deleting them.
 * Adding and editing open ClockSetActivity with request code 3, and a result code of 3 reloads the
 * list from the database. Toggle and delete requests come back from the adapter through
 * onItemAction. A delete is confirmed by a dialog, and its choice reaches onClick using the id and
 * position stored beforehand. After a toggle or a delete, the next alarm is rescheduled.
 */
package app.so.clock.android.clock;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.so.clock.android.R;
import app.so.clock.android.activitys.BaseActivity;
import app.so.clock.android.clock.adapter.EventActionListener;
import app.so.clock.android.clock.adapter.EventListAdapter;
import app.so.clock.android.clock.helper.AlermReceiver;
import app.so.clock.android.dao.ClockInfoManager;
import app.so.clock.android.dao.MusicManager;
import app.so.clock.android.db.DatabaseHelper;
import app.so.clock.android.model.ClockEntity;
import app.so.util.common.DialogUtils;

import java.util.ArrayList;

/**
 * 设置闹钟列表
 */
public class ClockListActivity extends BaseActivity implements android.content.DialogInterface.OnClickListener,
		AdapterView.OnItemClickListener, EventActionListener {
	private ListView listView;
	private TextView titleView;
	EventListAdapter adapter = null;

	/**
	 * Set to 1 when a delete is pending. onClick deletes only in this mode and otherwise opens the
	 * editor for a new clock.
	 */
	int mode = 0;

	SQLiteDatabase database = null;
	ArrayList clocks=null;
	LinearLayout emptyLayout=null;
	DialogInterface.OnClickListener deleteListener = new ClockListDeleteListener(this);

	/**
	 * Clock id and list position saved when a delete is requested, so the dialog's onClick knows
	 * what to remove. A value of -1 means nothing is pending.
	 */
	private int pendingClockId = -1;
	private int pendingPosition = -1;

	private void editClock(ClockEntity e) {
		if(e!=null){
			Intent intent = new Intent(this, ClockSetActivity.class);
			Bundle bd = new Bundle();
			// Only the id is put in the extras, under the key id. addClock opens the same screen
			// with no extras.
			bd.putInt("id", e.id);

			intent.putExtras(bd);
			this.startActivityForResult(intent, 3);
		}
	}

	private void addClock() {
		Intent intent = new Intent(this, ClockSetActivity.class);
		this.startActivityForResult(intent, 3);
	}

	private void reloadList(){
		// The adapter is rebuilt from a fresh query rather than updated, so the list matches the
		// stored rows after any change.
		clocks = ClockInfoManager.queryWhere(DatabaseHelper.getDatabase(this), " MType<3");
		adapter = new EventListAdapter(this, clocks, this);
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}
	
	@Override
	public final void onItemAction(int actionType, int position,
			ClockEntity e) {
		if (e != null) {
			if (actionType == 1) {
				// Action 1 saves the clock's changed state, then reloads the list and reschedules
				// so the next alarm reflects it. Action 2 opens the editor, and action 3 asks for
				// delete confirmation.
				ClockInfoManager.update(e, database);
				//每次开关闹钟都重现载入
				reloadList();
				AlermReceiver.scheduleNext(this);
			} else if (actionType == 2) {
				editClock(e);
			} else if (actionType == 3) {
				this.pendingClockId = e.id;
				this.pendingPosition = position;
				this.mode = 1;
				DialogUtils.showChoiceAlert(this,
						this.getResources().getString(R.string.app_name),
						this.getResources().getString(R.string.str_confirm_delclock),
						this, this.deleteListener);
			}
		}
	}

	public void btnClicked(View v) {
		Log.i("btnClicked", ""+v.getId());
		switch (v.getId()) {
			case R.id.btn_ok:
				addClock();
				break;
			case R.id.btn_cancel:
				finish();
				break;
			default:break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent returnedIntent) {
		if (3 == resultCode) {
			//新增或者修改
			reloadList();
		}
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (mode == 1) {
			// Deletes the clock row and its music rows by clock id. It then removes the item at
			// the saved position from the in-memory list instead of querying again.
			if (this.pendingClockId > 0 && this.pendingPosition >= 0) {
				ClockInfoManager.deleteById(database, this.pendingClockId);
				MusicManager.deleteWhere(database, " mClockId=" + this.pendingClockId);
				clocks.remove(this.pendingPosition);
				adapter = new EventListAdapter(this, clocks, this);
				listView.setAdapter(adapter);
				adapter.notifyDataSetChanged();
				pendingClockId = -1;
				//清空上次执行的闹钟
				ClockInfoManager.clearCurrent(database);
				AlermReceiver.scheduleNext(this);
			}
		} else
			addClock();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.listviewactivity);
		listView = (ListView) this.findViewById(R.id.com_listview);
		database = DatabaseHelper.getDatabase(this);

		listView.setOnItemClickListener(this);

		titleView = (TextView) this.findViewById(R.id.title);
		titleView.setText(R.string.str_clockmg);

		Button okButton = (Button) this.findViewById(R.id.btn_ok);
		okButton.setText("新增");

		reloadList();
		
		// When there are no clocks, the editor opens straight away to add one.
		if(clocks==null||clocks.size()==0){
			this.addClock();
		}
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		ClockEntity e = (ClockEntity) parent.getAdapter()
				.getItem(position);
		editClock(e);
	}
}
