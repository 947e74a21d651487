/*
 * Edits one daily bookkeeping reminder, an alarm of type 14, and saves it with its ring list.
 * onCreate loads the alarm whose id arrives in the intent extras, or builds a default one, then
 * copies its stored rings into the shared MusicSelectActivity.selectedItems list and shows five
 * label rows. Tapping a row opens a picker with its own request code, and onActivityResult copies
 * the returned value into both the alarm and that row. The OK button writes the alarm and its
 * rings, reschedules, and shows a dialog whose answer returns result 4 to the caller.
 */
package app.so.clock.android.clock;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import app.so.clock.android.R;
import app.so.clock.android.activitys.BaseActivity;
import app.so.clock.android.adapter.SetItemAdapter;
import app.so.clock.android.clock.helper.AlermReceiver;
import app.so.clock.android.dao.ClockInfoManager;
import app.so.clock.android.dao.MusicManager;
import app.so.clock.android.db.DatabaseHelper;
import app.so.clock.android.model.ClockEntity;
import app.so.clock.android.model.ClockMusic;
import app.so.clock.android.model.Label;
import app.so.clock.android.music.MusicSelectActivity;
import app.so.util.common.DialogUtils;
import app.so.util.common.NumberUtils;
import app.so.util.music.MusicItem;

import java.util.ArrayList;
import java.util.Calendar;

public class AllDayEditActivity extends BaseActivity implements DialogInterface.OnClickListener, AdapterView.OnItemClickListener{

	ListView 				listView = null;
	ClockEntity 			alarm = null;
	SQLiteDatabase			db = null;
	SetItemAdapter 			adapter = null;
	/**
	 * Row order is fixed as 0 time, 1 ring, 2 title, 3 remark, 4 interval; the positions in
	 * onItemClick and the indices in onActivityResult and btnClicked all rely on it.
	 */
	ArrayList<Label> 		items = new ArrayList<Label>();
	private Calendar 			calendar;
	/**
	 * Read from the fromType extra at the end of onCreate; a value of 1 makes the save dialog open
	 * the list screen before this one finishes.
	 */
	int type = 0;
	/**
	 * Defaults are tomorrow's date (now plus 86,400,000 ms), 21:00:00 and an interval of 10
	 * minutes.
	 */
	private void createDefaultAlarm(){
		alarm = new ClockEntity();
		alarm.musicId=0;
		alarm.musicName = getResources().getString(R.string.str_defaultsoundname);
		alarm.title="记账提醒";
		alarm.des="支出/收入记账提醒";
		calendar.setTimeInMillis(System.currentTimeMillis()+24*60*60*1000);
		alarm.year = calendar.get(Calendar.YEAR);
		alarm.month = calendar.get(Calendar.MONTH);
		alarm.day = calendar.get(Calendar.DATE);
		alarm.hour=21;
		alarm.minute=0;
		alarm.second=0;
		alarm.status=1;
		alarm.flag=0;
		alarm.type =  14;
		alarm.status=0;
		alarm.interval = 10;
		// Minutes since midnight, e.g. 21*60 + 0 = 1260.
		alarm.timeCount  =  alarm.hour*60 + alarm.minute;
	}
	public void btnClicked(View v){
		if(v.getId() == R.id.btn_ok){
			// The saved ring name is whatever row 1 shows, which onActivityResult updates when a
			// ring is picked.
			alarm.musicName = ((Label)items.get(1)).value;
			// Recomputed because the time picker may have changed hour or minute, e.g. 7:30 gives
			// 7*60 + 30 = 450.
			alarm.timeCount  =  alarm.hour*60 + alarm.minute;
			alarm.status = 1;
			// A positive id means the alarm was loaded in onCreate and is updated in place;
			// otherwise a fresh id comes from ClockInfoManager.nextId before the insert.
			if(alarm.id > 0){
				// the stored ring list is replaced by the current selection below
				MusicManager.deleteWhere(db, " mClockId="+alarm.id);
				ClockInfoManager.update(alarm, db);
			}else{
				alarm.id  = ClockInfoManager.nextId(db);
				ClockInfoManager.save(alarm, db);
				
			}
			
			// One ring row is written per selected item, and sort keeps the selection order.
			// The rows need alarm.id, so this runs only after the id is settled above.
			if(MusicSelectActivity.selectedItems != null && MusicSelectActivity.selectedItems.size()>0){
				for(int i = 0; i < MusicSelectActivity.selectedItems.size(); i++){
					ClockMusic musicInfo = new ClockMusic();
					musicInfo.clockId = alarm.id;
					musicInfo.musicId = ((MusicItem)MusicSelectActivity.selectedItems.get(i)).id;
					musicInfo.sort = i;
					musicInfo.type = ((MusicItem)MusicSelectActivity.selectedItems.get(i)).mediaKind;
					// Each ring row takes its own id from MusicManager.nextId just before it is
					// saved.
					musicInfo.id = MusicManager.nextId(db);
					MusicManager.save(musicInfo, db);
				}
			}
           // Runs only after the alarm and all its ring rows are written, and before scheduleNext.
           ClockInfoManager.clearCurrent(db);
           
           AlermReceiver.scheduleNext(this);
           // The dialog's listener is this activity, so onClick sets the result and finishes once
           // the user answers.
           DialogUtils.showAlert(this,  getResources().getString(R.string.app_name), getResources().getString(R.string.str_saveok), this);  
           
		}else if(v.getId() == R.id.btn_cancel){
			finish();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A picker closed without returning an Intent leaves the alarm and rows unchanged.
		if(data == null) return;
		if(requestCode == 3 && resultCode == 1){
			alarm.hour = data.getIntExtra("hour", alarm.hour); 
			// The extra key is spelled minite here and in onItemClick, so both sides must keep
			// that spelling.
			alarm.minute = data.getIntExtra("minite", alarm.minute);
			((Label)items.get(0)).value= NumberUtils.twoDigits(alarm.hour)+"时"+NumberUtils.twoDigits(alarm.minute)+"分";
			adapter.notifyDataSetChanged();
		}else if(requestCode == 1 && resultCode == 1){
			String result = data.getStringExtra("name");
			// An empty name is ignored, so the title cannot be blanked.
			if(!TextUtils.isEmpty(result)){
				((Label)items.get(2)).value = result;
				alarm.title = result;
				adapter.notifyDataSetChanged();
			}
		}else if(requestCode== 16 && resultCode == 16){
			Bundle bd = data.getExtras();
			if(bd != null){
				alarm.musicName = bd.getString("name");
				((Label)items.get(1)).value = alarm.musicName;
				adapter.notifyDataSetChanged();
			}
		}
		else if(requestCode == 119 && resultCode == 1){
			String result = data.getStringExtra("name");
			if(!TextUtils.isEmpty(result)){
				((Label)items.get(3)).value = result;
				alarm.des = result;
				adapter.notifyDataSetChanged();
			}
		}else if(requestCode==49 && resultCode == 49){	
			alarm.interval = data.getIntExtra("value", alarm.interval);
			// Clamped so the interval is at least one minute, e.g. a returned 0 becomes 1.
			if(alarm.interval <= 0){
				alarm.interval = 1;
			}
			((Label)items.get(4)).value= String.format("%d 分钟", alarm.interval);
			adapter.notifyDataSetChanged();
		}
		
		
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Result code 4 is what AllDayListActivity.onActivityResult checks before reloading its
		// list.
		setResult(4);
		if(type ==1){ 
			
			Intent intent = new Intent(this, AllDayListActivity.class);
			startActivity(intent);
		}
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alldayclockedit);
		listView = (ListView) findViewById(R.id.com_listview);
		listView.setOnItemClickListener(this);
		calendar = Calendar.getInstance();
		db  = DatabaseHelper.getDatabase(this);
	
		((TextView)this.findViewById(R.id.title)).setText("记账提醒编辑");
		
		// Clearing the shared static selection first keeps rings chosen in an earlier edit from
		// being saved with this alarm.
		MusicSelectActivity.selectedItems.clear();
		Intent intent = this.getIntent();
		if(intent != null){
			Bundle bd = intent.getExtras();
			if(bd != null){
				// Bundle.getInt returns 0 when the key is missing, so an absent id is handled like
				// a new alarm.
				int id = bd.getInt("id");
				if(id > 0){
					alarm = ClockInfoManager.findById(id, db);
				}
				
				// alarm is still null here when the id was not positive or the lookup returned
				// null; both cases fall back to the default alarm.
				if(alarm != null){
					ArrayList<ClockMusic> musicList = MusicManager.findByClockId(id, db);
					if(musicList != null && musicList.size() > 0){
						for(int i = 0; i < musicList.size(); i++){
							MusicItem item = new MusicItem();
							item.id = musicList.get(i).musicId;
							item.mediaKind = musicList.get(i).type;
							MusicSelectActivity.selectedItems.add(item);
						}
					}
				}else{
					createDefaultAlarm();
				}
			}else{
				createDefaultAlarm();
			}			
		}else{
			createDefaultAlarm();
		}
		
		Label clockTime = new Label();
		clockTime.name = "时间";
		// Placeholder values; the block after setAdapter overwrites every row from alarm, which
		// each branch above has set.
		clockTime.value = NumberUtils.twoDigits(alarm.hour)+"-"+NumberUtils.twoDigits(alarm.minute);
		items.add(clockTime);

		Label musicNameLabel = new Label();
		musicNameLabel.name = "铃声";
		musicNameLabel.value = "系统默认";
		items.add(musicNameLabel); 
		
		Label tags = new Label();
		tags.name = "标题";
		tags.value = "记账提醒";
		items.add(tags);
		
		Label descs = new Label();
		descs.name = "备注";
		descs.value = "支出/收入记账提醒";
		items.add(descs);
		
		Label intervalLabel = new Label();
		intervalLabel.name = "间隔";
		intervalLabel.value = "10分钟";
		items.add(intervalLabel);
		
		adapter = new SetItemAdapter(this, items, (char)0);
		listView.setAdapter(adapter);
		if(alarm != null){
			((Label)items.get(0)).value = NumberUtils.twoDigits(alarm.hour)+"时"+NumberUtils.twoDigits(alarm.minute)+"分";
			((Label)items.get(1)).value = alarm.musicName;
			((Label)items.get(2)).value = alarm.title;
			((Label)items.get(3)).value = alarm.des;
			// Same one-minute floor as onActivityResult, applied to stored values too.
			if(alarm.interval <= 0){
				alarm.interval = 1;
			}
			((Label)items.get(4)).value= String.format("%d 分钟", alarm.interval);
			adapter.notifyDataSetChanged();
		}
		type = getIntent().getIntExtra("fromType", 0);	
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	  Log.i("", " arg2:"+position);
	  Label item = (Label) parent.getAdapter().getItem(position);

	  if(item != null){
		 // Each picker's request code must match its branch in onActivityResult for the returned
		 // value to land in the right row.
		 switch(position){
		 case 0:
			 {
			   Intent test = new Intent(this, TimeSelectActivity.class);
			   test.putExtra("hour", alarm.hour);
			   test.putExtra("minite", alarm.minute);
			   this.startActivityForResult(test, 3);
			 }
			 break;
		  case 1:
			  Intent intent = new Intent(this, MusicSelectActivity.class);
			  startActivityForResult(intent, 16);
			  break;
			  // Title and remark share ClockLabelSetActivity and are told apart only by request
			  // code 1 versus 119.
			  case 2:
				  {
						Intent test = new Intent(this, ClockLabelSetActivity.class);
						test.putExtra("name", alarm.title);
						this.startActivityForResult(test, 1);
				  }
				 break; 
		  	 case 3:
		  		{
		  		
		  			Intent test = new Intent(this, ClockLabelSetActivity.class);
		  			test.putExtra("name", alarm.des);
		  			this.startActivityForResult(test, 119);
		  		}
			  break;
				
			case 4:{
				Intent i = new Intent(this, ClockInterverActivity.class);
				i.putExtra("name", "分钟");
				i.putExtra("value", alarm.interval);
				// Caps the interval picker at 60 minutes.
				i.putExtra("max", 60);
				startActivityForResult(i, 49);
				break;
			}
			  
		 }
	  }

	}
	
}
