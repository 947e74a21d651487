/*
 * Lists the clocks stored with type 12 and lets the user add, open, toggle or delete them.
 * reloadList queries the database and installs a fresh EventListAdapter, and each action that
 * changes stored data ends by calling it. Row taps and the adapter's edit action open
 * LunBanEditActivity with request code 4, and the list reloads when that screen returns result
 * code 4. Deletion takes two steps: onItemAction stores the clock id, and the confirmation
 * dialog's onClick removes the rows.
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
import app.so.clock.android.db.DatabaseHelper;
import app.so.clock.android.dao.ClockInfoManager;
import app.so.clock.android.dao.MusicManager;
import app.so.clock.android.model.ClockEntity;
import app.so.util.common.DialogUtils;

import java.util.ArrayList;

public class LunBanListActivity extends BaseActivity implements DialogInterface.OnClickListener, AdapterView.OnItemClickListener, EventActionListener {
	
	EventListAdapter adapter = null;
	private ListView listView;	
	SQLiteDatabase database = null;
	ArrayList clocks = null;
	DialogInterface.OnClickListener deleteListener = new LunBanListDeleteListener(this);
	/**
	 * Id chosen for deletion, kept between the delete action and the dialog's answer; -1 means
	 * nothing is pending.
	 */
	private int selectedClockId = -1;
	private TextView titleView;
	
	private void openEdit(ClockEntity clock){
		if(null != clock){
			Intent intent = new Intent(this, LunBanEditActivity.class);
			Bundle data = new Bundle();
			data.putInt("id", clock.id);
			intent.putExtras(data);
			this.startActivityForResult(intent, 4);
		}
	}
	private void openAddEdit(){
		Intent intent = new Intent(this, LunBanEditActivity.class);
		this.startActivityForResult(intent, 4);
	}
	
	private void reloadList() {
		clocks = ClockInfoManager.findByType(database, 12);	// 轮班
		// A new adapter is built on every reload instead of refreshing the old one, so the list
		// always mirrors the latest query.
		adapter = new EventListAdapter(this, clocks, this);
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	public void btnClicked(View v) {
		switch(v.getId()){
		case R.id.btn_ok:
			this.openAddEdit();
			break;
		case R.id.btn_cancel:
			this.finish();
			break;
		}
	}

	/* (non-Javadoc)
	* @see android.app.Activity#onActivityResult(int, int, android.content.Intent)
	*/
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 4 refreshes the list; any other result, such as a plain back press,
		// leaves it as it was.
		if(4 == resultCode){	// 保存返回
            this.reloadList();
		}
	}
	
	@Override
	public final void onItemAction(int idx,  int aciton, ClockEntity data){
		if(null != data){
			switch(idx){
			case 1:	// on/off
				// Writes the entity exactly as the adapter handed it back, then reloads so the row
				// shows the stored state.
				ClockInfoManager.update(data, database);
				this.reloadList();
				break;
			case 2:	// edit
				this.openEdit(data);
				break;
			case 3:	// delete
				selectedClockId = data.id;
				DialogUtils.showChoiceAlert(this, getResources().getString(R.string.app_name), 
						getResources().getString(R.string.str_confirm_delevent), this, deleteListener);
				break;
			}
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.listviewactivity);
		listView = (ListView) this.findViewById(R.id.com_listview);
		database = DatabaseHelper.getDatabase(this);
		this.reloadList();
		listView.setOnItemClickListener(this);
		titleView = (TextView) this.findViewById(R.id.title);
		titleView.setText("轮班闹钟");
		((Button)this.findViewById(R.id.btn_ok)).setText("新增");
		if(null == clocks || clocks.size() == 0) {
			this.openAddEdit();
		}
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The id check turns a callback with nothing pending into a no-op. Rows keyed by action id
		// and music rows with a matching mClockId go as well, and resetting to -1 stops a repeated
		// callback from deleting again.
		if(selectedClockId > 0){
			ClockInfoManager.deleteById(database, selectedClockId);
			ClockInfoManager.deleteByActionId(database, selectedClockId);
			MusicManager.deleteWhere(database, " mClockId="+selectedClockId);
			this.reloadList();
			selectedClockId = -1;
		}		
	}
	
	/* (non-Javadoc)
	* @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView, android.view.View, int, long)
	*/
	@Override
	public void onItemClick(AdapterView arg0, View arg1, int arg2, long arg3) {
		ClockEntity clock = (ClockEntity)arg0.getAdapter().getItem(arg2);
		openEdit(clock);
	}
	
}
