/*
 * Lists the type-14 daily reminders and sends the user to AllDayEditActivity to add or change one.
 * The list is read from ClockInfoManager.findByType on create and re-read by refreshList after an
 * adapter action, a deletion, or an editor closing with result 4. Row actions from
 * EventListAdapter arrive in onItemAction; a delete stores the target id in willDeleleId and waits
 * for the confirmation dialog, whose onClick removes the alarm and its ring rows.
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

public class AllDayListActivity extends BaseActivity implements
		DialogInterface.OnClickListener, AdapterView.OnItemClickListener ,EventActionListener{

	private ListView listView;
	private TextView titleView;
	EventListAdapter adapter = null;
	SQLiteDatabase db=null;
	ArrayList alarms = null;
	
	DialogInterface.OnClickListener delevent = new AllDayListDeleteListener(this);
	/**
	 * -1 means no delete is pending; onClick acts only on a positive id and resets it afterwards.
	 */
	private int willDeleleId  = -1;

	private void openEditor(ClockEntity alermInfo){
		if(alermInfo != null){
				Intent start = new Intent(this, AllDayEditActivity.class);
				Bundle bd = new Bundle();
				bd.putInt("id", alermInfo.id);
				start.putExtras(bd);
				// The request code is not checked on return; onActivityResult looks only at the
				// result code.
				startActivityForResult(start, 4);
			
		}
	}
	
	/**
	 * No id extra is sent, so the editor builds a default alarm.
	 */
	private void openNewEditor(){
		Intent start = new Intent(this, AllDayEditActivity.class);
		startActivityForResult(start, 4);	
	}
	
	private void refreshList(){
		// A new adapter over a fresh query replaces the old one, so database changes show up in
		// the list.
		adapter = new EventListAdapter(this, ClockInfoManager.findByType(db, 14), this);
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}
	
	@Override
	public final void onItemAction(int actionId, int actionCode, ClockEntity alermInfo) {
		if(alermInfo == null) return;
		switch(actionId){
		case 2:
			openEditor(alermInfo);
			break;
		case 1:
			// Persists the entity as the adapter changed it, then reloads the list.
			ClockInfoManager.update(alermInfo, db);
			refreshList();
			break;
		case 3:
			  // Kept in a field because the dialog callback receives only the dialog and the
			  // button, not the alarm.
			  willDeleleId = alermInfo.id;
			  DialogUtils.showChoiceAlert(this, getResources().getString(R.string.app_name), getResources().getString(R.string.str_confirm_delevent), this, delevent); 
		default:
			break;
		}
	}

	
	
	public void btnClicked(View v) {
		switch (v.getId()) {
		case R.id.btn_cancel:
			this.finish();
			break;
		case R.id.btn_ok:
			openNewEditor();
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(4 ==  resultCode){
			refreshList();
		}
		
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (willDeleleId > 0) {
			ClockInfoManager.deleteById(db, willDeleleId);
			// Ring rows go by the same mClockId filter the editor uses when it resaves an alarm.
			MusicManager.deleteWhere(db, " mClockId="+willDeleleId);
			refreshList();
			willDeleleId = -1;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.listviewactivity);
		listView = (ListView) findViewById(R.id.com_listview);
		db = DatabaseHelper.getDatabase(this);	
		alarms = ClockInfoManager.findByType(db, 14);
		listView.setOnItemClickListener(this);
		titleView = (TextView)this.findViewById(R.id.title);
		titleView.setText("天天提醒");
		((Button)findViewById(R.id.btn_ok)).setText("新增");
		// With no reminders the editor opens at once instead of showing an empty list.
		if(alarms == null || alarms.size()==0){
			openNewEditor();
		}else{
			adapter = new EventListAdapter(this, alarms, this);
			listView.setAdapter(adapter);
		}		
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ClockEntity ce  =  (ClockEntity) parent.getAdapter().getItem(position);
		openEditor(ce);
	}

	
}
