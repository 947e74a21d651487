/*
 * Edits one clock of type 6. It loads the stored clock when the intent carries a usable id, and
 * otherwise starts a new clock with defaults. A fixed list of seven labels shows the clock's
 * fields. Tapping a label starts a picker with its own request code, and onActivityResult matches
 * that code, writes the value into editingClock and the label, and refreshes the adapter. Saving
 * writes the clock, rebuilds its music rows from the static MusicSelectActivity.selectedItems list
 * and reschedules alarms; the confirmation dialog's onClick then returns result 3 to the caller.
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
import app.so.clock.android.db.DatabaseHelper;
import app.so.clock.android.dao.ClockInfoManager;
import app.so.clock.android.dao.MusicManager;
import app.so.clock.android.model.ClockEntity;
import app.so.clock.android.model.ClockMusic;
import app.so.clock.android.model.Label;
import app.so.clock.android.music.MusicSelectActivity;
import app.so.util.common.DialogUtils;
import app.so.util.common.NumberUtils;
import app.so.util.music.MusicItem;
import app.so.util.view.wheel.NumericWheelAdapter;
import app.so.util.view.wheel.WheelView;

import java.util.ArrayList;
import java.util.Calendar;

public class PaiBanEditActivity extends BaseActivity implements AdapterView.OnItemClickListener, DialogInterface.OnClickListener {

	ListView listView = null;	
	/**
	 * After onCreate this is never null, because every branch that finds no stored clock calls
	 * initNewClock.
	 */
	ClockEntity editingClock = null;
	SQLiteDatabase database = null;
	SetItemAdapter adapter = null;
	ArrayList labelItems = new ArrayList();
	/**
	 * Copied from the launching intent's fromType extra; 1 makes onClick open the list screen when
	 * this one finishes.
	 */
	int fromType = 0;
	private Calendar calendar;
	WheelView yearWheel = null;
	WheelView monthWheel = null;
	WheelView dayWheel = null;
	
    
    /**
     * The request code doubles as the field selector: 50 returns to workDays and 51 to restDays.
     * Both answers come back with result code 49 under the "value" extra, capped here at 30 days.
     */
    private void startIntervalPicker(int type, int value){
    	Intent intent = new Intent(this, ClockInterverActivity.class);
		intent.putExtra("name",  "天");
		intent.putExtra("value",  value);
		intent.putExtra("max",  30);
		this.startActivityForResult(intent, type);
    }
	
	/**
     * Updates day wheel. Sets max days according to selected month and year
     */
    final void refreshDayWheel() {
    	// Months are 0-based as in Calendar.MONTH, so 0, 2, 4, 6, 7, 9 and 11 are the 31-day
    	// months and 1 is February.
    	if(editingClock.month==0 ||  editingClock.month==2 || editingClock.month==4 
    			|| editingClock.month==6 || editingClock.month==7 || editingClock.month==9 || editingClock.month==11){
    		dayWheel.setViewAdapter(new NumericWheelAdapter(1, 31,"%02d"));
    	}else if(editingClock.month==1){
    		// Gregorian leap rule: 2024 divides by 4 but not by 100 and gets 29 days, 1900 divides
    		// by 100 but not by 400 and gets 28, and 2000 divides by 400 and gets 29.
    		if(editingClock.year%4==0){	// can divide
    			if(editingClock.year%100==0){
    				if(editingClock.year%400==0){
    					dayWheel.setViewAdapter(new NumericWheelAdapter(1, 29,"%02d"));
    				}else{
    					dayWheel.setViewAdapter(new NumericWheelAdapter(1, 28,"%02d"));
    				}
    			}else{
    				dayWheel.setViewAdapter(new NumericWheelAdapter(1, 29,"%02d"));
    			}
    		}else{
    			dayWheel.setViewAdapter(new NumericWheelAdapter(1, 28, "%02d"));
    		}
    	}else{
    		dayWheel.setViewAdapter(new NumericWheelAdapter(1, 30,"%02d"));
    	}
    	dayWheel.postInvalidate();
    }
	
	/**
	 * Uses calendar, which onCreate creates before any call here. The new clock starts one day
	 * (86,400,000 ms) from now at the current time of day, with 5 work days and 2 rest days.
	 */
	private void initNewClock(){
		editingClock = new ClockEntity();
		editingClock.musicId = -1;
		editingClock.musicName = this.getResources().getString(R.string.str_defaultsoundname);
		editingClock.title = "排班";
		editingClock.des = "排班";
		calendar.setTimeInMillis(System.currentTimeMillis()+86400000l);
		editingClock.year = calendar.get(Calendar.YEAR);
		editingClock.month = calendar.get(Calendar.MONTH);
		editingClock.day = calendar.get(Calendar.DAY_OF_MONTH);
		editingClock.hour = calendar.get(Calendar.HOUR_OF_DAY);
		editingClock.minute = calendar.get(Calendar.MINUTE);
		editingClock.second = calendar.get(Calendar.SECOND);
		editingClock.workDays = 5;
		editingClock.restDays = 2;
		editingClock.status = 1;
		// The second assignment wins, so a new clock starts with status 0.
		editingClock.status = 0;
		editingClock.type = 6;	// 排班
		editingClock.weekDay = 0;
		editingClock.interval = 10;
		// Minutes since midnight: 07:30 gives 7*60+30 = 450. Saving recomputes this from hour and
		// minute.
		editingClock.timeCount = editingClock.hour*60 + editingClock.minute;
	}
	
	public void btnClicked(View v){
		switch(v.getId()){
		case R.id.btn_ok:
			editingClock.musicName = ((Label)labelItems.get(1)).value;
			editingClock.timeCount = editingClock.hour*60 + editingClock.minute;
			// An existing clock first drops all its music rows, because the loop below writes them
			// all again. A new clock takes the next id, so those rows can point at it.
			if(editingClock.id > 0){	// update
				MusicManager.deleteWhere(database,  " mClockId="+editingClock.id);
				ClockInfoManager.update(editingClock, database);
			}else{
				editingClock.id = ClockInfoManager.nextId(database);
				ClockInfoManager.save(editingClock, database);
			}
			// onCreate cleared this static list and filled it with the clock's stored music rows,
			// so an untouched selection is written back unchanged.
			if(MusicSelectActivity.selectedItems != null && MusicSelectActivity.selectedItems.size() > 0){
				for(int i = 0; i < MusicSelectActivity.selectedItems.size(); i++){
					ClockMusic music = new ClockMusic();
					music.clockId = editingClock.id;
					music.musicId = ((MusicItem)MusicSelectActivity.selectedItems.get(i)).id;
					// sort keeps the position the user picked the tracks in.
					music.sort = i;
					music.type = ((MusicItem)MusicSelectActivity.selectedItems.get(i)).mediaKind;
					music.id = MusicManager.nextId(database);
					MusicManager.save(music, database);
				}
			}
			ClockInfoManager.clearCurrent(database);
			AlermReceiver.scheduleNext(this);
			// Passing this as the listener routes the dialog's answer to onClick, which sets the
			// result and finishes the screen.
			DialogUtils.showAlert(this, getResources().getString(R.string.app_name), 
            		getResources().getString(R.string.str_saveok), this);
			break;
		// Cancel finishes without setting a result, so PaiBanListActivity does not reload.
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
		// Each branch pairs a request code sent from onItemClick with the result code its picker
		// returns. A result without an intent changes nothing.
		if(null != data){
		if(requestCode == 3 && resultCode == 1){
		    // The keys "hour" and "minite" match what onItemClick sent. The label then reads, for
		    // example, 07时05分.
		    editingClock.hour = data.getIntExtra("hour", editingClock.hour);
			editingClock.minute = data.getIntExtra("minite", editingClock.minute);
			((Label)labelItems.get(0)).value = NumberUtils.twoDigits(editingClock.hour)+"时"+
				NumberUtils.twoDigits(editingClock.minute)+"分";
			adapter.notifyDataSetChanged();
		}else if(requestCode == 50 && resultCode == 49){
		    editingClock.workDays = data.getIntExtra("value", editingClock.workDays);
			// A zero or negative count is raised to 1, the same floor used for rest days and the
			// interval.
			if(editingClock.workDays <= 0) editingClock.workDays = 1;
			((Label)labelItems.get(2)).value = ""+editingClock.workDays+"天";
			adapter.notifyDataSetChanged();
		}else if(requestCode == 51 && resultCode == 49){
			editingClock.restDays = data.getIntExtra("value", editingClock.restDays);
			if(editingClock.restDays <= 0) editingClock.restDays = 1;
			((Label)labelItems.get(3)).value = ""+editingClock.restDays+"天";
			adapter.notifyDataSetChanged();
		}else if(requestCode == 1 && resultCode == 1){		// 标题设置
		    String name = data.getStringExtra("name");
		    // An empty answer is ignored, so the old title stays.
		    if(!TextUtils.isEmpty(name)){
		    	((Label)labelItems.get(4)).value = name;
		    	editingClock.title = name;
		    	adapter.notifyDataSetChanged();
		    }
		}else if(requestCode == 16 && resultCode == 16){
			// The sound label shows the returned name, and saving later reads the name back from
			// that label.
			Bundle bundle = data.getExtras();
			if(null != bundle){
				editingClock.musicName = bundle.getString("name");
				((Label)labelItems.get(1)).value = editingClock.musicName;
				adapter.notifyDataSetChanged();
			}
        }else if(requestCode == 119 && resultCode == 1){		// 备注设置
		    String note = data.getStringExtra("name");
		    if(!TextUtils.isEmpty(note)){
		    	((Label)labelItems.get(5)).value = note;
		    	editingClock.des = note;
		    	adapter.notifyDataSetChanged();
		    }
		}else if(requestCode == 49 && resultCode == 49){	// 间隔修改
			editingClock.interval = data.getIntExtra("value", editingClock.workDays);
			if(editingClock.interval <= 0) editingClock.interval = 1;
			((Label)labelItems.get(6)).value = String.format("%d 分钟", editingClock.interval);
			adapter.notifyDataSetChanged();
		}
		}
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Result 3 is the code PaiBanListActivity waits for before it reloads its list.
		setResult(3);
		if(fromType==1)
		{
			// finish当前, 跳转到列表
			Intent intent = new Intent(this, PaiBanListActivity.class);
			this.startActivity(intent);
		}
		this.finish();
	}
	
	/** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.paibaneditactivity);
        listView = (ListView) this.findViewById(R.id.com_listview);
        yearWheel = (WheelView)this.findViewById(R.id.year);
	    dayWheel = (WheelView)this.findViewById(R.id.day);
	    monthWheel = (WheelView)this.findViewById(R.id.month);
        listView.setOnItemClickListener(this);
        calendar = Calendar.getInstance();
        database = DatabaseHelper.getDatabase(this);
        // Emptied before loading, so picks from an earlier edit screen do not carry over into this
        // clock.
        MusicSelectActivity.selectedItems.clear();
        Intent intent = this.getIntent();
        if(null != intent){
            Bundle bundle = intent.getExtras();
     	    if(null == bundle){
     		    this.initNewClock();
     	    }else{
     	    	// A missing or non-positive id leaves editingClock null, and the code then falls
     	    	// through to initNewClock.
     	    	int clockId = bundle.getInt("id");
                if(clockId > 0){
     		        editingClock = ClockInfoManager.findById(clockId, database);
                }
                if(null != editingClock){	
                	// Each stored music row becomes a MusicItem with only id and mediaKind filled,
                	// which are the only fields saving reads back.
                	ArrayList musicItems = MusicManager.findByClockId(clockId, database);
                	if(null != musicItems && musicItems.size() > 0){
                		for(int i = 0; i < musicItems.size(); i++){
                			MusicItem musicItem = new MusicItem();
                			musicItem.id = ((ClockMusic)musicItems.get(i)).musicId;
                			musicItem.mediaKind = ((ClockMusic)musicItems.get(i)).type;
                			MusicSelectActivity.selectedItems.add(musicItem);
                		}
                	}
                }else{
                	this.initNewClock();
                }
     	    }
        }else{
        	this.initNewClock();
        }
        // The label order is fixed: positions 0 to 6 are time, sound, work days, rest days, title,
        // note and interval, and onItemClick and onActivityResult use those indexes. The values
        // set here are overwritten below from editingClock.
        Label time = new Label();
		time.name = "响铃";
		time.value = NumberUtils.twoDigits(editingClock.hour)+"-"+NumberUtils.twoDigits(editingClock.minute);
		labelItems.add(time);
		
		Label sound = new Label();
		sound.name = "铃声";
		sound.value = "系统默认";
		labelItems.add(sound);
		
		Label days = new Label();
		days.name = "上班";
		days.value = "5天";
		labelItems.add(days);
		
		Label rest = new Label();
		rest.name = "休息";
		rest.value = "2天";
		labelItems.add(rest);
		
		Label title = new Label();
		title.name = "标题";
		title.value = "排班提醒";
		labelItems.add(title);
		
		Label note = new Label();
		note.name = "备注";
		note.value = "排班闹钟";
		labelItems.add(note);
		
		Label interval = new Label();
		interval.name = "间隔";
		interval.value = "10分钟";
		labelItems.add(interval);
		
		adapter = new SetItemAdapter(this, labelItems, '\0');
		listView.setAdapter(adapter);
		if(null != editingClock){
			 ((Label)labelItems.get(0)).value = NumberUtils.twoDigits(editingClock.hour)+"时"+
		 			NumberUtils.twoDigits(editingClock.minute)+"分";
		 	 ((Label)labelItems.get(1)).value = editingClock.musicName;
		 	 ((Label)labelItems.get(2)).value = ""+editingClock.workDays+"天";	// 上班
		 	 ((Label)labelItems.get(3)).value = ""+editingClock.restDays+"天";	// 休息
		 	 ((Label)labelItems.get(4)).value = editingClock.title;
		 	 ((Label)labelItems.get(5)).value = editingClock.des;
		 	 if(editingClock.interval <= 0) editingClock.interval = 1;
		 	 ((Label)labelItems.get(6)).value = String.format("%d 分钟", editingClock.interval);
		 	 adapter.notifyDataSetChanged();
		}
	
		// Years run from 2013 to 2050 and the item index is year - 2013, so 2025 sits at index 12.
		yearWheel.setViewAdapter(new NumericWheelAdapter(2013, 2050, "%02d"));
		yearWheel.setLabel("");
		yearWheel.setPrefix("");
		yearWheel.setCurrentItem(editingClock.year-2013);
		yearWheel.refresh();
		
		monthWheel.setViewAdapter(new NumericWheelAdapter(1, 12, "%02d"));
		monthWheel.setLabel("");
		// The wheel shows 01 to 12 while month is 0-based, so the index equals month directly.
		monthWheel.setCurrentItem(editingClock.month);
		monthWheel.refresh();
		
	    
	    // Sets the day range from editingClock's month and year before the current item is chosen,
	    // so day 31 of a 31-day month has a slot.
	    refreshDayWheel();
	    dayWheel.setLabel("起");
		// Day is 1-based and the wheel index 0-based, so day 1 maps to index 0; a non-positive day
		// falls back to 1.
		if(editingClock.day<=0){
			editingClock.day = 1;
		}
		dayWheel.setCurrentItem(editingClock.day-1);
		dayWheel.refresh();
		
		PaiBanEditWheelChangedListener wheelChangeListener = new PaiBanEditWheelChangedListener(this);
		PaiBanEditWheelScrollListener wheelScroller = new PaiBanEditWheelScrollListener(this);
		// Year and month share one changing listener while day gets its own; all three wheels
		// share one finish listener.
		yearWheel.addChangingListener(wheelChangeListener);
		monthWheel.addChangingListener(wheelChangeListener);
		dayWheel.addChangingListener(wheelScroller);
		
		PaiBanEditWheelFinishListener finishListener = new PaiBanEditWheelFinishListener(this);
		yearWheel.addFinishListener(finishListener);
		monthWheel.addFinishListener(finishListener);
		dayWheel.addFinishListener(finishListener);
		
		fromType = this.getIntent().getIntExtra("fromType", fromType);
		TextView tv = (TextView) this.findViewById(R.id.title);
        tv.setText("排班编辑");
    }
    

	@Override
	public void onItemClick(AdapterView arg0, View arg1, int arg2, long arg3) {
 	    Log.i("", " arg2:"+arg2);
 	    Label label = (Label) arg0.getAdapter().getItem(arg2);
		if(null != label){
			// The position equals the label index set up in onCreate, and each case starts the
			// picker whose request code onActivityResult checks.
			switch(arg2){
			case 0:	// 时间
				Intent intent = new Intent(this, TimeSelectActivity.class);
				intent.putExtra("hour", editingClock.hour);
				intent.putExtra("minite", editingClock.minute);
                this.startActivityForResult(intent, 3);
				break;
			case 1:	// 铃声				
				Intent soundIntent = new Intent(this, MusicSelectActivity.class);
				this.startActivityForResult(soundIntent, 16);
				break;
			case 2:	// 上班
				this.startIntervalPicker(50, editingClock.workDays);
				break;
			case 3:	// 休息
			    this.startIntervalPicker(51, editingClock.restDays);
			    break;
			case 4:	// 标题
				Intent tIntent = new Intent(this, ClockLabelSetActivity.class);
				tIntent.putExtra("name", editingClock.title);
				this.startActivityForResult(tIntent, 1);
				break;
			case 5:	// 备注
				Intent iIntent = new Intent(this, ClockLabelSetActivity.class);
				iIntent.putExtra("name", editingClock.des);
				this.startActivityForResult(iIntent, 119);
				break;
			case 6:	// 间隔
				Intent dIntent = new Intent(this, ClockInterverActivity.class);
				dIntent.putExtra("name", "分钟");
				dIntent.putExtra("value", editingClock.interval);
				dIntent.putExtra("max",  60);
				this.startActivityForResult(dIntent, 49);
				break;
			}
		}
		
	}
}
