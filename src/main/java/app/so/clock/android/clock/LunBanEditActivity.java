/*
 * Edits a rotating-shift alarm: a parent ClockEntity of type 12 holds the start date, sound,
 * title, note, snooze interval and cycle length. It also owns a list of type-13 child entries, one
 * per day of the cycle, each linked to the parent by actionId. The days wheel sets the cycle
 * length from 3 to 120 days, and rebuildShifts grows or trims the child list to match. A five-row
 * settings list opens helper screens whose results come back through onActivityResult by request
 * code. Saving rewrites the parent, its music rows and all children with fresh ids and consecutive
 * dates, then asks AlermReceiver to schedule the next alarm.
 */
package app.so.clock.android.clock;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import app.so.clock.android.R;
import app.so.clock.android.activitys.BaseActivity;
import app.so.clock.android.adapter.SetItemAdapter;
import app.so.clock.android.clock.adapter.TimeAdapter;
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
import app.so.util.common.ViewSizeUtils;
import app.so.util.music.MusicItem;
import app.so.util.view.wheel.NumericWheelAdapter;
import app.so.util.view.wheel.WheelView;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 轮班设置Activity
 */
public class LunBanEditActivity extends BaseActivity implements DialogInterface.OnClickListener,AdapterView.OnItemClickListener{
    /**
     * 时间设置列表
     */
    GridView shiftGrid;
    /**
     * 日历对象
     */
	Calendar calendar;
	/**
	 * 轮班设置<code>ListView</code>
	 */
	ListView listView = null;
	/**
	 * 天数选择控件
	 */
	WheelView daysWheel = null;
	/**
	 * 轮班闹钟
	 */
	ClockEntity shift = null;
	/**
	 * <code>SQLiteDatabase</code>对象
	 */
	SQLiteDatabase db = null;
	/**
	 * 闹钟设置项
	 */
	ArrayList settingItems = new ArrayList();
	/**
	 * 来源类型
	 */
	int fromType = 0;
    /**
     * 待编辑闹钟
     */
	ClockEntity timeEditTarget = null;
	/**
	 * 时间项点击事件监听
	 */
	AdapterView.OnItemClickListener itemClickListener = new LunBanEditItemClickListener(this);
	/**
	 * 设置项适配器
	 */
	SetItemAdapter settingsAdapter = null;
	/**
	 * 时间项列表
	 */
	ArrayList shifts = null;
	/**
	 * 时间项适配器
	 */
	TimeAdapter shiftAdapter = null;
	
	/**
	 * 按每轮天数补齐或截断时间项列表并刷新时间设置列表
	 * @param activity 当前轮班设置界面
	 */
	static void rebuildShifts(LunBanEditActivity activity){
		// Three cases: an empty list is rebuilt with cycleDays children dated one day apart from
		// the start date; a shorter list is padded with children dated on the start date itself; a
		// longer list is trimmed from the end. For example, seven entries with cycleDays 5 lose
		// their last two. Padded dates are replaced at save time anyway.
		if(activity.shifts == null || activity.shifts.size() == 0){
			activity.shifts = new ArrayList();
			// set(year, month, day) keeps the calendar's current time of day; each later day adds
			// 86,400,000 ms to that instant.
			activity.calendar.set(activity.shift.year, activity.shift.month, activity.shift.day);
			long t = activity.calendar.getTimeInMillis();
			for(int i=0;i<activity.shift.cycleDays; i++){
				ClockEntity et = new ClockEntity();
				et.musicId = activity.shift.musicId;
				et.musicName = activity.shift.musicName;
				et.title = activity.shift.title;
				et.des = activity.shift.des;
				if(i>0){
					t+=24*3600*1000;
					activity.calendar.setTimeInMillis(t);
				}
				et.year = activity.calendar.get(Calendar.YEAR);
				et.month = activity.calendar.get(Calendar.MONTH);
				et.day = activity.calendar.get(Calendar.DAY_OF_MONTH);
				et.hour = 8;
				et.minute = 00;
				et.second = 00;
				et.flag = 0;
				et.type = 13;
				et.status = 0;
				et.interval = 10;
				// timeCount here is the parent's time as minutes into the day; for example, 7:30
				// gives 450.
				et.timeCount = activity.shift.hour *60 + activity.shift.minute;
				et.actionId = activity.shift.id;
				activity.shifts.add(et);
			}
		}else if(activity.shifts.size() <= activity.shift.cycleDays){
			while(activity.shifts.size() < activity.shift.cycleDays){
				ClockEntity et = new ClockEntity();
				et.musicId = activity.shift.musicId;
				et.musicName = activity.shift.musicName;
				et.title = activity.shift.title;
				et.des = activity.shift.des;
				et.year = activity.shift.year;
				et.month = activity.shift.month;
				et.day = activity.shift.day;
				et.hour = 8;
				et.minute = 00;
				et.second = 00;
				et.flag = 0;
				et.type = 13;
				et.status = 0;
				et.interval = 10;
				et.timeCount = activity.shift.hour *60 + activity.shift.minute;
				et.actionId = activity.shift.id;
				activity.shifts.add(et);
			}
		}else{
			while(activity.shifts.size() > activity.shift.cycleDays){
				// Trimming removes the highest-index days, so edited times for earlier days are
				// kept.
				activity.shifts.remove(activity.shifts.size() - 1);
			}
		}
		activity.shiftAdapter = new TimeAdapter(activity, activity.shifts);
		activity.shiftGrid.setAdapter(activity.shiftAdapter);
		// The adapter is rebuilt so the grid shows the resized list.
		ViewSizeUtils.fitGridHeight(activity.shiftGrid,4);
	}
	
	/**
	 * 初始化轮班设置
	 */
	private void initNewShift(){
		shift = new ClockEntity();
		shift.musicId = -1;
		shift.musicName = this.getResources().getString(R.string.str_defaultsoundname);
		shift.title = "轮班闹钟";
		shift.des = "轮班闹钟";
		// A new shift starts tomorrow at the current time of day, with a 7-day cycle and a
		// 10-minute interval.
		calendar.setTimeInMillis(System.currentTimeMillis() + 24*60*60*1000);
		shift.year = calendar.get(Calendar.YEAR);
		shift.month = calendar.get(Calendar.MONTH);
		shift.day = calendar.get(Calendar.DAY_OF_MONTH);
		shift.hour = calendar.get(Calendar.HOUR_OF_DAY);
		shift.minute = calendar.get(Calendar.MINUTE);
		shift.second = calendar.get(Calendar.SECOND);
		shift.status = 1;
		shift.flag = 0;
		shift.type = 12;
		shift.status = 0;
		shift.interval = 10;
		shift.timeCount = shift.hour *60 + shift.minute;//当天的分钟数
		shift.cycleDays = 7;
	}

	/**
	 * 按钮触发事件
	 * @param v 当前部件
	 */
	public void btnClicked(View v){
		if(v.getId() == R.id.btn_ok){
			// The sound name is taken from settings row 1, which onActivityResult updates after
			// the music picker returns.
			shift.musicName = ((Label) settingItems.get(1)).value;
			shift.timeCount = shift.hour *60 + shift.minute;//当天的分钟数
			// The cycle length saved is the actual number of children, not the wheel value.
			shift.cycleDays = shifts.size();
			shift.type = 12;
			// When editing, the old music rows and old children of this parent are deleted before
			// the parent is updated; the children are inserted again below under new ids. A new
			// parent first takes an id from nextId so that the children and music rows can point
			// to it.
			if(shift.id > 0){
				MusicManager.deleteWhere(db, " mClockId="+shift.id);
				ClockInfoManager.deleteByActionId(db, shift.id);
				ClockInfoManager.update(shift, db);
			}else{
				shift.id = ClockInfoManager.nextId(db);
				ClockInfoManager.save(shift, db);
			}
			//音乐
			if(MusicSelectActivity.selectedItems != null && MusicSelectActivity.selectedItems.size() >0){
				// The list position becomes each music row's sort value, so the selection order is
				// kept.
				for(int i=0; i<MusicSelectActivity.selectedItems.size();i++){
					ClockMusic m = new ClockMusic();
					m.clockId = shift.id;
					m.musicId = ((MusicItem)MusicSelectActivity.selectedItems.get(i)).id;
					m.sort = i;
					m.type = ((MusicItem)MusicSelectActivity.selectedItems.get(i)).mediaKind;
					m.id = MusicManager.nextId(db);
					MusicManager.save(m, db);
				}
			}
			// Child dates are always re-derived from the parent's start date, one day apart; for
			// example, a start of 30 March with 3 days gives 30 March, 31 March and 1 April.
			Calendar cal = Calendar.getInstance();
			cal.set(shift.year, shift.month, shift.day);
			long t = cal.getTimeInMillis();
			for(int i=0; i<shifts.size(); i++){
				ClockEntity et = (ClockEntity) shifts.get(i);
				et.musicId = shift.musicId;
				et.musicName = shift.musicName;
				et.title = shift.title;
				et.des = shift.des;
				if(i>0){
					t+=24*3600*1000;
					cal.setTimeInMillis(t);
				}
				et.year = cal.get(Calendar.YEAR);
				et.month = cal.get(Calendar.MONTH);
				et.day = cal.get(Calendar.DAY_OF_MONTH);
				et.type = 13;
				et.interval = shift.interval;
				// Unlike the defaults, timeCount is recomputed from each child's own hour and
				// minute; for example, 8:00 gives 480.
				et.timeCount = et.hour *60 + et.minute;//当天的分钟数
				et.actionId = shift.id;
				et.id = ClockInfoManager.nextId(db);
				et.cycleDays = shifts.size();
				ClockInfoManager.save(et, db);
			}
			// Runs only after the parent, the music rows and all children are written, so
			// scheduleNext works from the saved rows.
			ClockInfoManager.clearCurrent(db);
			AlermReceiver.scheduleNext(this);
			DialogUtils.showAlert(this, this.getResources().getString(R.string.app_name), 
					this.getResources().getString(R.string.str_saveok), this);
		}else if(v.getId() == R.id.btn_cancel){
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		if(data != null){
			// Request 2 returns a time for timeEditTarget. The "minite" key is read as the extra
			// is named, and the parent's hour and minute are the fallbacks when extras are
			// missing.
			if(requestCode == 2 && resultCode == 1){
				if(timeEditTarget != null){
					timeEditTarget.hour = data.getIntExtra("hour", shift.hour);
					timeEditTarget.minute = data.getIntExtra("minite", shift.minute);
					shiftAdapter.notifyDataSetChanged();
				}
			}else if(requestCode == 3 && resultCode == 1){
				// Request 3 only redraws the settings list.
				settingsAdapter.notifyDataSetChanged();
			}else if(requestCode == 1 && resultCode == 1){
				String str = data.getStringExtra("name");
				if(!TextUtils.isEmpty(str)){
					((Label) settingItems.get(2)).value = str;
					shift.title = str;
					settingsAdapter.notifyDataSetChanged();
				}
			}else if( requestCode == 16 && resultCode == 16){
				Bundle bdl = data.getExtras();
				if(bdl != null){
					shift.musicName = bdl.getString("name");
					((Label) settingItems.get(1)).value = shift.musicName;
					settingsAdapter.notifyDataSetChanged();
				}
			}else if(requestCode == 119 && resultCode == 1){
				String str = data.getStringExtra("name");	
				if(!TextUtils.isEmpty(str)){
					((Label) settingItems.get(3)).value = str;
					shift.des = str;
					settingsAdapter.notifyDataSetChanged();
				}
			}else if(requestCode == 49 && resultCode == 49){
				// The interval is clamped to at least 1 minute; a returned 0 becomes 1 and is
				// shown as "1 分钟".
				shift.interval = data.getIntExtra("value", shift.interval);
				if(shift.interval <=0)
					shift.interval = 1;
				((Label) settingItems.get(4)).value = String.format("%d 分钟", shift.interval );
				settingsAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onClick(DialogInterface dlg,
			int which) {
		// Result 4 tells the caller to refresh; fromType 1 also opens LunBanListActivity.
		setResult(4);
		if(fromType == 1){
			Intent intent = new Intent(this, LunBanListActivity.class);
			startActivity(intent);
		}
		finish();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.clocklunbanactivity);
		
		listView = (ListView) this.findViewById(R.id.com_listview);
		listView.setOnItemClickListener(this);
		daysWheel = (WheelView) findViewById(R.id.days);
		db = DatabaseHelper.getDatabase(this);
		calendar=Calendar.getInstance();
		shiftGrid = (GridView) this.findViewById(R.id.com_lv);
		fromType = getIntent().getIntExtra("fromType", fromType);
		// The shared selection is cleared, as in the other editors, so an earlier screen's sounds
		// do not join this clock's.
		MusicSelectActivity.selectedItems.clear();
		Intent intent = this.getIntent();
		if(intent != null){
			Bundle bdl = intent.getExtras();
			if(bdl == null){
				initNewShift();
			}else{
				int id = bdl.getInt("id");
				// With an id of 0 no lookup is made, shift stays null, and a new shift is created.
				if(id > 0)
					shift = ClockInfoManager.findById(id, db);
				if(shift != null){
					//音乐
					ArrayList ms = MusicManager.findByClockId(id, db);
					if(ms != null && ms.size() >0){
						MusicItem itm = null;
						for(int i=0; i< ms.size(); i++){
							itm=new MusicItem();
							itm.id = ((ClockMusic)ms.get(i)).musicId;
							itm.mediaKind = ((ClockMusic)ms.get(i)).type;
							MusicSelectActivity.selectedItems.add(itm);
						}
					}
				}
				else
					initNewShift();
			}
		}else{
			initNewShift();
		}
		daysWheel.setViewAdapter(new NumericWheelAdapter(3, 120, "%02d"));
		daysWheel.setLabel("天");
		daysWheel.setPrefix("每轮");
		// The wheel starts at 3, so the index is cycleDays minus 3; a 7-day cycle gives index 4.
		daysWheel.setCurrentItem(shift.cycleDays -3);
		daysWheel.refresh();
		// A new shift has id 0 and no children, so it falls through to the default list below.
		if(shift.id > 0){
			shifts = ClockInfoManager.findByActionId(shift.id, db);
		}
		
		if(shifts == null || shifts.size() == 0){
			shifts = new ArrayList();
			calendar.set(shift.year, shift.month, shift.day);
			long t = calendar.getTimeInMillis();
			for(int i=0;i<shift.cycleDays; i++){
				ClockEntity et = new ClockEntity();
				et.musicId = shift.musicId;
				et.musicName = shift.musicName;
				et.title = shift.title;
				et.des = shift.des;
				if(i>0){
					t+=24*3600*1000;
					calendar.setTimeInMillis(t);
				}
				et.year = calendar.get(Calendar.YEAR);
				et.month = calendar.get(Calendar.MONTH);
				et.day = calendar.get(Calendar.DAY_OF_MONTH);
				// The last two days of the cycle get hour -1 by default; with 7 days these are
				// indices 5 and 6, and the rest start at 8:00.
				if( i==shift.cycleDays -1 || i == shift.cycleDays-2)
					et.hour = -1;
				else
					et.hour = 8;
				et.minute = 00;
				et.second = 00;
				et.flag = 0;
				et.type = 13;
				et.status = 0;
				et.interval = 10;
				// The default children copy the parent's minutes-of-day, which save recomputes
				// from each child's own time.
				et.timeCount = shift.hour *60 + shift.minute;
				et.actionId = shift.id;
				shifts.add(et);
			}
		}
		shiftAdapter = new TimeAdapter(this, shifts);
		shiftGrid.setAdapter(shiftAdapter);
		ViewSizeUtils.fitGridHeight(shiftGrid,4);
		
		LunBanEditWheelListener wheelListener = new LunBanEditWheelListener(this);
		daysWheel.addChangingListener(wheelListener);
		// The order of these five labels is fixed: their indices 0 to 4 are used by onItemClick
		// positions and by the settings updates in onActivityResult and btnClicked.
		Label lb = new Label();
		lb.name = "开始时间";
		lb.value="2013-01-01";
		settingItems.add(lb);//开始时间
		lb = new Label();
		lb.name = "铃声";
		lb.value ="系统默认";
		settingItems.add(lb);
		lb = new Label();
		lb.name = "标题";
		lb.value = "轮班提醒";
		settingItems.add(lb);
		lb = new Label();
		lb.name = "备注";
		lb.value = "日程闹钟";
		settingItems.add(lb);
		lb = new Label();
		lb.name = "间隔";
		lb.value = "10分钟";
		settingItems.add(lb);
		settingsAdapter = new SetItemAdapter(this, settingItems,'\0');
		listView.setAdapter(settingsAdapter);
		ViewSizeUtils.fitListHeight(listView);
		
		// The stored month is zero-based, so 1 is added for display; month 0 shows as 01.
		if(shift != null){
			((Label) settingItems.get(0)).value = NumberUtils.twoDigits(shift.year)+"-"+NumberUtils.twoDigits(shift.month +1)+"-"+NumberUtils.twoDigits(shift.day);
			((Label) settingItems.get(1)).value = shift.musicName;
			((Label) settingItems.get(2)).value = shift.title;
			((Label) settingItems.get(3)).value = shift.des;
			if(shift.interval <=0)
				shift.interval = 1;
			((Label) settingItems.get(4)).value = String.format("%d 分钟", shift.interval );
			settingsAdapter.notifyDataSetChanged();
		}
		//点击事件
		shiftGrid.setOnItemClickListener(itemClickListener);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position matches the index in settingItems, so each case opens the editor for that
		// row.
		Label lb = (Label) ((Adapter)parent.getAdapter()).getItem(position);
		if(lb == null)
			return;
		switch (position) {
		// Request code 49 and max 60 go to the interval screen; the answer is handled by the 49/49
		// branch in onActivityResult.
		case 4://间隔
			Intent intent = new Intent(this, ClockInterverActivity.class);
			intent.putExtra("name", "分钟");
			intent.putExtra("value", shift.interval);
			intent.putExtra("max", 60);
			startActivityForResult(intent, 49);
			break;
		case 3://备注
			intent = new Intent(this, ClockLabelSetActivity.class);
			intent.putExtra("name", shift.des);
			startActivityForResult(intent, 119);
			break;
		case 2://标题
			intent = new Intent(this, ClockLabelSetActivity.class);
			intent.putExtra("name", shift.title);
			startActivityForResult(intent, 1);
			break;
		case 1://铃声
			startActivityForResult(new Intent(this, MusicSelectActivity.class), 16);
			break;
		case 0://日期
			// DatePickerDialog takes a zero-based month, the same as the stored value, and
			// LunBanEditDateSetListener receives the chosen date.
			DatePickerDialog datePickerDialog = new DatePickerDialog(this, new LunBanEditDateSetListener(this),shift.year, shift.month, shift.day);
			datePickerDialog.show();
			break;
		default:
			break;
		}
	}
}
