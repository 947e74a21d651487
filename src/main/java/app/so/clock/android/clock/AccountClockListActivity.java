/*
 * Lists the monthly reminder clocks (type 5) and routes actions on them. Tapping a row, or action
 * 2, opens AccountClockEidtActivity with the clock's id. Action 1 stores the changed clock, and
 * action 3 records the id and asks for confirmation before deleting. After each change, and
 * whenever the editor returns result 4, the list is rebuilt from the database with a new adapter.
 * When no such clock exists yet, onCreate opens the editor for a new one at once.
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

public class AccountClockListActivity extends BaseActivity implements
		DialogInterface.OnClickListener, AdapterView.OnItemClickListener,EventActionListener {

	private ListView listView;
	private TextView titleView;
	EventListAdapter adapter = null;
	SQLiteDatabase db = null;
	ArrayList clockList = null;
	DialogInterface.OnClickListener deleteListener = new AccountClockDeleteListener(this);
	/**
	 * Id waiting for delete confirmation; -1 means none is pending, and onClick resets it after
	 * deleting.
	 */
	private int pendingDeleteId = -1;
	
	
	
	@Override
	public final void onItemAction(int action, int id,ClockEntity note){
		  if(note !=null){
			   switch (action) {
			   case 1:
				   ClockInfoManager.update(note, db);
				   reloadList();
				   break;
				case 2:
					startEdit(note);
					
					break;
				case 3:
                   pendingDeleteId = note.id;
                   DialogUtils.showChoiceAlert(this, this.getResources().getString(R.string.app_name),
                           this.getResources().getString(R.string.str_confirm_delevent), this, deleteListener);
					break;

				default:
					break;
				}
		  }
	}
	
	private void startEdit(ClockEntity clock) {
		if (clock != null) {
			Intent intent = new Intent(this, AccountClockEidtActivity.class);
			Bundle args = new Bundle();
			args.putInt("id", clock.id);
			intent.putExtras(args);
			this.startActivityForResult(intent, 4);
		}
	}

	private void startAdd() {
		this.startActivityForResult(new Intent(this,
				AccountClockEidtActivity.class), 4);
	}

	private void reloadList() {
		adapter = new EventListAdapter(
				this,
				ClockInfoManager
						.findByType(this.db, 5),this);
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	public void btnClicked(View v){
		switch (v.getId()) {
		case R.id.btn_ok:
			 this.startAdd();
			break;
		case R.id.btn_cancel:
			this.finish();
			break;

		default:
			break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result 4, which the editor sets after a save, triggers a reload; any other result
		// keeps the current list.
		if (4 == resultCode) {
			reloadList();
		}
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The id guard keeps a repeated click from deleting again. The clock row and its music
		// rows are removed before the reload.
		if (this.pendingDeleteId > 0) {
			ClockInfoManager.deleteById(db, this.pendingDeleteId);
			MusicManager.deleteWhere(db,
					" mClockId=" + pendingDeleteId);
			reloadList();
			this.pendingDeleteId = -1;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.listviewactivity);
		listView = (ListView) this.findViewById(R.id.com_listview);
		db = DatabaseHelper.getDatabase(this);
		clockList = ClockInfoManager
				.findByType(db, 5);
		adapter = new EventListAdapter(this, clockList,this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		this.titleView = (TextView) this.findViewById(R.id.title);
		titleView.setText("按月提醒");
		Button okButton = (Button) this.findViewById(R.id.btn_ok);
		okButton.setText("新增");
		// With no monthly reminders yet, the editor opens straight away to add one.
		if(clockList == null ||clockList.size() == 0){
			this.startAdd();
		}
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long rowId) {
		ClockEntity clock = (ClockEntity)((Adapter)parent.getAdapter()).getItem(position);
		this.startEdit(clock);		
	}

}
