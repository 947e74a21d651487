/*
 * Edits one ClockEntity of type 7 whose date is a month and day picked on two wheels, with no year
 * wheel. onCreate loads the clock named by the intent's "id" extra or builds a default, then fills
 * five settings rows: time, ringtone, title, note and interval. Tapping a row starts a sub-screen
 * for a result, and onActivityResult copies the answer into both the clock and its row. OK saves
 * the clock together with its music links from the static MusicSelectActivity.selectedItems and
 * reschedules, and the save alert's onClick returns result 4.
 */
package app.so.clock.android.clock;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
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
import app.so.util.view.wheel.NumericWheelAdapter;
import app.so.util.view.wheel.WheelView;

import java.util.ArrayList;
import java.util.Calendar;

public class YearEditActivity extends BaseActivity implements DialogInterface.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Used only by initDefaultClock; onCreate creates it before any call to that method.
     */
    private Calendar calendar;
    ListView lv = null;
    ClockEntity clock = null;
    SQLiteDatabase db = null;
    SetItemAdapter adapter = null;
    ArrayList<Label> items = new ArrayList<Label>();
    /**
     * Read from the "fromType" extra at the end of onCreate; 1 makes onClick also open
     * YearListActivity after a save.
     */
    int fromType = 0;
    /**
     * Item index equals clock.month, zero-based like Calendar.MONTH, while the adapter shows 1 to
     * 12.
     */
    WheelView month = null;
    /**
     * Item index is clock.day minus 1.
     */
    WheelView day = null;
    
    /**
     * Rebuilds the day wheel for the zero-based clock.month: 0, 2, 4, 6, 7, 9 and 11 get 31
     * entries, 1 gets 28 with no leap-year case, and the rest get 30. The 31-day branch needs no
     * clamp since no index can exceed it, while the 30-day branch moves item 30 (day 31) to item
     * 29 (day 30).
     */
    final void updateDays() {
        if(clock.month == 0 || clock.month == 2
                || clock.month == 4 || clock.month == 6 || clock.month == 7
                || clock.month == 9 || clock.month == 11){
            day.setViewAdapter(new NumericWheelAdapter(1, 31, "%02d"));
        }else if(clock.month == 1){
            day.setViewAdapter(new NumericWheelAdapter(1, 28, "%02d"));
            // Clamps the selection when switching to February from a longer month, e.g. item 30
            // (day 31) becomes item 27 (day 28). The 30-day branch clamps the same way.
            if (day.getCurrentItem() >= 28) {
                day.setCurrentItem(28 - 1);
            }
        } else{
            day.setViewAdapter(new NumericWheelAdapter(1, 30, "%02d"));
            if (day.getCurrentItem() >= 30) {
                day.setCurrentItem(30 - 1);
            }
        }
        day.postInvalidate();
    }
    /**
     * Builds a default clock dated one day from now at 08:00:00 with status 1 and a 10-minute
     * interval; on a December 31 the added day gives the next year with month 0 and day 1.
     */
    private void initDefaultClock() {
        clock = new ClockEntity();
        clock.musicPlayType = 0;
	    clock.musicName = getResources().getString(R.string.str_defaultsoundname);
	    clock.title = "按年提醒";
	    clock.actionId = 0;
	    clock.des = "结婚纪念";
	    calendar.setTimeInMillis(System.currentTimeMillis() + DateUtils.DAY_IN_MILLIS);
        int year = calendar.get(Calendar.YEAR);    
	    clock.year = year;
	    clock.month = calendar.get(Calendar.MONTH);
	    clock.day = calendar.get(Calendar.DAY_OF_MONTH);
	    clock.hour = 8;
	    clock.minute = 0;
	    clock.second = 0;
	    clock.status = 1;
	    clock.flag = 0;
	    // Type 7 is what YearListActivity queries with findByType, so this clock appears in that
	    // list.
	    clock.type = 7;
	    clock.flag = 0;
        clock.interval=10;
	    // Minutes since midnight: 8 * 60 + 0 = 480.
	    clock.timeCount = (clock.hour * 60) + clock.minute;
    }
    /**
     * On OK, copies the ringtone row and the wheels into the clock, then writes it and its music
     * links before rescheduling; cancel just finishes.
     */
    public void btnClicked(View v){
    	if (v.getId() == R.id.btn_ok) {
    		// Index 1 is the ringtone row, whose text becomes the stored music name.
    		clock.musicName = items.get(1).value;
            // Only the month has a change listener; the day wheel is read here at save time, plus
            // one to turn the index into a day.
            clock.month = month.getCurrentItem();
            clock.day = day.getCurrentItem() + 1;
    		clock.timeCount = (clock.hour * 60) + clock.minute;
    		// An existing clock first loses all its music links, so the loop below rewrites them
    		// without leaving duplicates; a new clock takes the id from nextId before save.
    		if(clock.id > 0){
    			MusicManager.deleteWhere(db, " mClockId=" + clock.id);
    			ClockInfoManager.update(clock, db);
    		}else{
    			clock.id = ClockInfoManager.nextId(db);
    			ClockInfoManager.save(clock, db);
    		}
    		// selectedItems is static; onCreate clears it and reloads this clock's links, so it
    		// holds this screen's current selection.
    		if(MusicSelectActivity.selectedItems != null && MusicSelectActivity.selectedItems.size() > 0){
    			for(int count = 0; count < MusicSelectActivity.selectedItems.size(); count++){
    				ClockMusic music = new ClockMusic();
    				music.clockId = clock.id;
    				music.musicId = MusicSelectActivity.selectedItems.get(count).id;
    				// sort keeps the order of the selection list.
    				music.sort = count;
    				music.type = MusicSelectActivity.selectedItems.get(count).mediaKind;
    				music.id = MusicManager.nextId(db);
    				MusicManager.save(music, db);
    			}
    		}
    		// Both calls run only after the clock and its music links have been written.
    		ClockInfoManager.clearCurrent(db);
    		AlermReceiver.scheduleNext(this);
    		// Passing this as the listener routes the alert's button to onClick, which returns
    		// result 4 and finishes.
    		DialogUtils.showAlert(YearEditActivity.this,
                    getResources()
                            .getString(R.string.app_name),
                    getResources()
                            .getString(R.string.str_saveok), this);
    	} else if (v.getId() == R.id.btn_cancel) {
            this.finish();
        }
    }
	/**
	 * Dispatches on request/result pairs: 3/1 time, 1/1 title, 16/16 ringtone, 119/1 note, 49/49
	 * interval; a null intent changes nothing.
	 */
	@Override
	protected void onActivityResult(int request, int result, Intent data) {
		if(data == null) return;
		if(request == 3 && result == 1){
      clock.hour = data.getIntExtra("hour", clock.hour);
      // The "minite" key matches the one onItemClick sends to TimeSelectActivity.
      clock.minute = data.getIntExtra("minite", clock.minute);
      items.get(0).value = NumberUtils.twoDigits(clock.hour)+"时"+NumberUtils.twoDigits(clock.minute)+"分";
      adapter.notifyDataSetChanged();
		}else if(request == 1 && result == 1){
			String name = data.getStringExtra("name");
			// An empty name leaves the title and its row unchanged.
			if(!TextUtils.isEmpty(name)){
				items.get(2).value = name;
				clock.title = name;
				adapter.notifyDataSetChanged();
			}
		}else if(request == 16 && result == 16){
			Bundle b = data.getExtras();
			if(b != null){
				clock.musicName = b.getString("name");
				items.get(1).value = clock.musicName;
				adapter.notifyDataSetChanged();
			}
		}else if(request == 119 && result == 1){
			String name = data.getStringExtra("name");
			if(!TextUtils.isEmpty(name)){
				items.get(3).value = name;
				clock.des = name;
				adapter.notifyDataSetChanged();
			}
		}else if(request == 49 && result == 49){
			clock.interval = data.getIntExtra("value", clock.interval);
			// Values of 0 or below become 1 minute.
			if(clock.interval<=0){
				clock.interval = 1;
			}
			items.get(4).value = String.format("%d 分钟", clock.interval);
			adapter.notifyDataSetChanged();
		}
	}
	/**
	 * Result 4 tells YearListActivity to reload its list; with fromType 1 a new list screen is
	 * started as well.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		setResult(4);
		if(fromType == 1){
			Intent i =new Intent(this,YearListActivity.class);
			startActivity(i);
		}
		this.finish();
	}
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		setContentView(R.layout.yearedit);
		lv = (ListView)this.findViewById(R.id.com_listview);
		day = (WheelView) this.findViewById(R.id.day);
		month = (WheelView) this.findViewById(R.id.month);
		lv.setOnItemClickListener(this);
		calendar = Calendar.getInstance();
		db = DatabaseHelper.getDatabase(this);
		TextView title = (TextView)this.findViewById(R.id.title);
		// Cleared so a selection left by an earlier screen does not get saved with this clock.
		MusicSelectActivity.selectedItems.clear();
		title.setText("按年提醒编辑");
		Intent i = this.getIntent();
		// A missing intent, missing extras, an "id" of 0 or below (getInt gives 0 when absent) and
		// an id findById cannot resolve all fall back to initDefaultClock.
		if(i != null){
			Bundle b = i.getExtras();
			if(b == null){
				initDefaultClock();
			}else{
				int id = b.getInt("id");
				if(id > 0){
					clock = ClockInfoManager.findById(id, db);
				}
				if(clock != null){
					ArrayList<ClockMusic> list = MusicManager.findByClockId(id, db);
					if(list != null && list.size() > 0){
						for(int count = 0,len = list.size(); count < len; count++){
							MusicItem item = new MusicItem();
							item.id = list.get(count).musicId;
							item.mediaKind = list.get(count).type;
							MusicSelectActivity.selectedItems.add(item);
						}
					}
				}else{
					initDefaultClock();
				}
			}
		}else{
			initDefaultClock();
		}
		// Rows are built in a fixed order; onActivityResult, btnClicked and onItemClick all rely
		// on indexes 0 to 4.
		Label label = new Label();
		label.name = "时间";
		label.value = NumberUtils.twoDigits(clock.hour)+"-"+NumberUtils.twoDigits(clock.minute);
		items.add(label);
		
		label = new Label();
		label.name = "铃声设置";
		label.value = "系统默认";
		items.add(label);
		
		label = new Label();
		label.name = "闹钟标题";
		label.value = "按年提醒";
		items.add(label);
		
		label = new Label();
		label.name = "闹钟备注";
		label.value = "结婚纪念";
		items.add(label);
		
		label = new Label();
		label.name = "响铃间隔";
		label.value = "10分钟";
		items.add(label);
		
		adapter = new SetItemAdapter(this, items, '\0');
		lv.setAdapter(adapter);
		
		// Every path above leaves clock set, so this always runs and replaces the placeholder row
		// values with the clock's own.
		if(clock != null){
			items.get(0).value = NumberUtils.twoDigits(clock.hour)+"时"+NumberUtils.twoDigits(clock.minute)+"分";
			items.get(1).value = clock.musicName;
			items.get(2).value = clock.title;
			items.get(3).value = clock.des;
			if(clock.interval<=0){
				clock.interval = 1;
			}
			items.get(4).value = String.format("%d 分钟", clock.interval);
			adapter.notifyDataSetChanged();
		}
		
	    // month
	    month.setViewAdapter(new NumericWheelAdapter(1, 12, "%02d"));
	    month.setPrefix("每年");
	    month.setLabel("月");
        // The zero-based month is used directly as the item index.
        month.setCurrentItem(clock.month);
        month.refresh();

	    // day
	    updateDays();
        day.setLabel("日");
        // A day of 0 or below becomes 1, so the index below is never -1.
        if(clock.day <= 0){
            clock.day = 1;
        }
	    day.setCurrentItem(clock.day - 1);
        day.refresh();
		
		// listener on the month wheel
		YearEditWheelListener monthListener = new YearEditWheelListener(this);
		month.addChangingListener(monthListener);
		// Defaults to 0 when the extra is absent.
		fromType = getIntent().getIntExtra("fromType", fromType);
	}
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		Log.i("", " arg2:"+position);
		Label item = (Label)parent.getAdapter().getItem(position);
		if(item == null){
			return;
		}
		switch(position){
		case 0://time set
			int hour = clock.hour;
			int minute = clock.minute;
			Intent i =new Intent(this,TimeSelectActivity.class);
      i.putExtra("hour", hour);
      i.putExtra("minite", minute);
      this.startActivityForResult(i, 3);
			break;
		case 1://ring set
			Intent mr =new Intent(this,MusicSelectActivity.class);
			this.startActivityForResult(mr,16);
			break;
		case 2://title
			Intent r =new Intent(this,ClockLabelSetActivity.class);
			r.putExtra("name", clock.title);
			this.startActivityForResult(r,1);
			break;
		case 3://note
			Intent r2 =new Intent(this,ClockLabelSetActivity.class);
			r2.putExtra("name", clock.des);
			this.startActivityForResult(r2,119);
			break;
		case 4://interval
			Intent higval =new Intent(this,ClockInterverActivity.class);
            higval.putExtra("name", "分钟");
            higval.putExtra("value", clock.interval);
            // Passes 60 as the "max" extra to ClockInterverActivity.
            higval.putExtra("max", 60);
            this.startActivityForResult(higval,49);
			break;
		}
	}
}
