/*
 * Lists the clocks stored with type 6 and lets the user add, open, toggle or delete them through
 * PaiBanEditActivity. onCreate queries once into clocks and opens the add screen when that list is
 * empty. Later changes go through reloadList, which queries again and installs a new
 * EventListAdapter. The editor starts with request code 3 and, after a save, returns result 3,
 * which triggers the reload. A delete stores the id in onItemAction and completes in the dialog's
 * onClick.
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

public class PaiBanListActivity extends BaseActivity  implements DialogInterface.OnClickListener, AdapterView.OnItemClickListener, EventActionListener {
	
	EventListAdapter adapter = null;
	private ListView listView;	
	SQLiteDatabase database = null;
	/**
	 * Set only in onCreate; reloadList passes its query straight to the adapter, so this keeps the
	 * first result.
	 */
	ArrayList clocks = null;
	DialogInterface.OnClickListener deleteListener = new PaiBanDeleteListener(this);
	private int selectedClockId = -1;
	private TextView titleView;
	
	private void openEdit(ClockEntity clock){
		if(null != clock){
			Intent intent = new Intent(this, PaiBanEditActivity.class);
			Bundle data = new Bundle();
			data.putInt("id", clock.id);
			intent.putExtras(data);
			// PaiBanEditActivity reads the clock id from the "id" extra to load the stored clock.
			// openAddEdit sends no extras, so the editor starts a new clock.
			this.startActivityForResult(intent, 3);
		}
	}
	private void openAddEdit(){
		Intent intent = new Intent(this, PaiBanEditActivity.class);
		this.startActivityForResult(intent, 3);
	}
	
	private void reloadList() {
		adapter = new EventListAdapter(this, ClockInfoManager.findByType(database, 6), this);	// 排班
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
		// PaiBanEditActivity sets result 3 only after a successful save, so cancel or back leaves
		// the list as it is.
		if(3 == resultCode){	// 保存返回
            this.reloadList();
		}
	}
	
	@Override
	public final void onItemAction(int idx,  int aciton, ClockEntity data){
		if(null != data){
			switch(idx){
			case 1:	// on/off
				// Writes the entity the adapter passed back, then reloads to show the stored
				// state.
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
		clocks = (ArrayList) ClockInfoManager.findByType(database, 6);
		adapter = new EventListAdapter(this, clocks, this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		titleView = (TextView) this.findViewById(R.id.title);
		titleView.setText("排班管理");
		((Button)this.findViewById(R.id.btn_ok)).setText("新增");
		if(null == clocks || clocks.size() == 0) {
			this.openAddEdit();
		}
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Runs when the dialog is answered. It deletes the clock and its music rows (matching
		// mClockId) only while an id is pending, then resets the id to -1 so a repeated callback
		// does nothing.
		if(selectedClockId > 0){
			ClockInfoManager.deleteById(database, selectedClockId);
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
		// The position maps straight to the adapter's ClockEntity, and openEdit ignores a null
		// item.
		ClockEntity clock = (ClockEntity)arg0.getAdapter().getItem(arg2);
		openEdit(clock);
	}
	
}
