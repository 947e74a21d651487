/*
 * Edits one dated note record stored as a Setting, where clazz holds the year, type the zero-based
 * month, modelId the day of month and name the note text. onCreate loads the record named by the
 * "id" extra, or starts a new one dated tomorrow, and then sets the year, month and day wheels
 * from those fields. updateDayRange sizes the day wheel for the chosen month and year. Pressing OK
 * writes the note, merging it into any record that already has the same date. The confirm dialog
 * then reaches onClick, which returns result 3 and closes the screen.
 */
package app.so.clock.android.clock;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.so.clock.android.R;
import app.so.clock.android.activitys.BaseActivity;
import app.so.clock.android.dao.JingLingManager;
import app.so.clock.android.db.DatabaseHelper;
import app.so.clock.android.model.Setting;
import app.so.util.common.DialogUtils;
import app.so.util.view.wheel.NumericWheelAdapter;
import app.so.util.view.wheel.WheelView;

import java.util.Calendar;

/**
 * 静铃编辑Activity
 */
public class JingLingEditActivity extends BaseActivity implements DialogInterface.OnClickListener{
    /**
     * 备注编辑栏
     */
	EditText infoEdit;
	  /**
     * 当前静铃事件
     */
	Setting event = null;
	/**
	 * 日期选择器对象
	 */
	private Calendar calendar;
	/**
	 * 当前数据库对象
	 */
	SQLiteDatabase db = null;
	
	/**
	 * Read from the "fromType" extra at the end of onCreate; when it is 1, confirming a save also
	 * opens JingLingListActivity.
	 */
	int fromType = 0;
	/**
	 * 年份选择控件
	 */
	WheelView yearWheel = null;
	/**
	 * 月份选择控件
	 */
	WheelView monthWheel = null;
	/**
	 * 日期选择控件
	 */
	WheelView dayWheel = null;
	
	/**
     * 根据月份和年份来更新日期栏的可用数据
     */
	final void updateDayRange()
	{
		// Reads the month and year from event rather than from the wheels, so event must already
		// hold the chosen date before this runs.
		if(event.type== Calendar.APRIL || event.type== Calendar.JUNE || event.type== Calendar.SEPTEMBER || event.type== Calendar.NOVEMBER){
				dayWheel.setViewAdapter(new NumericWheelAdapter(1, 30, "%02d"));
		}else if(event.type == Calendar.FEBRUARY){
			// Gregorian leap rule: 2024 passes the test for 4 but not for 100 and gets 29 days;
			// 2100 passes 4 and 100 but fails 400 and gets 28; 2000 passes all three and gets 29.
			if(event.clazz % 4 == 0)
			{
				if(event.clazz %100 == 0 )
				{
					if(event.clazz % 400 == 0)
						dayWheel.setViewAdapter(new NumericWheelAdapter(1, 29, "%02d"));
					else
						dayWheel.setViewAdapter(new NumericWheelAdapter(1, 28, "%02d"));
				}
				else
					dayWheel.setViewAdapter(new NumericWheelAdapter(1, 29, "%02d"));
			}else
				dayWheel.setViewAdapter(new NumericWheelAdapter(1, 28, "%02d"));
		}else{
				dayWheel.setViewAdapter(new NumericWheelAdapter(1, 31, "%02d"));
		}
		// Redraws the wheel so the new day range shows.
		dayWheel.postInvalidate();
	}

	/**
	 * 初始新事件内容
	 */
	private void initNewEvent(){
		event = new Setting();
		event.name ="静玲备注";
		// Tomorrow is found by adding 86,400,000 ms, which is 24 × 60 × 60 × 1000, to the current
		// time.
		calendar.setTimeInMillis(System.currentTimeMillis() + 24*60*60*1000);
		event.clazz = calendar.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, so January is stored as 0; the month wheel relies on this.
		event.type = calendar.get(Calendar.MONTH);
		event.modelId = calendar.get(Calendar.DAY_OF_MONTH);
		event.flag= 1;
		event.bigClass = 0;
	}

	public void btnClicked(View v){
		if(v.getId() == R.id.btn_ok){
			event.name = infoEdit.getText().toString();
			Setting ss = null;
			// A positive id means an existing record is being edited. If another record already
			// holds the chosen date, the note is copied into that record and the edited one is
			// deleted, so a second record for that date is not left behind.
			if(event.id > 0){
				
				ss= JingLingManager.findByDate(event.clazz, event.type, event.modelId, db);
				if(ss == null){
					JingLingManager.update(event, db);
				}
				else if(ss.id == event.id){
					JingLingManager.update(event, db);
				}else{
					ss.name = event.name;
					JingLingManager.update(ss, db);
					JingLingManager.deleteById(db, event.id);
				}
				
				
			}else{
				// For a new note, an existing record on the same date only has its note replaced;
				// a new id from nextId is taken only when no such record exists.
				ss= JingLingManager.findByDate(event.clazz, event.type, event.modelId, db);
				if(ss == null){
					event.id = JingLingManager.nextId(db);
					JingLingManager.save(event, db);
				}else{
					ss.name = event.name;
					JingLingManager.update(ss, db);
				}
			}
			
			// This activity is the dialog's click listener, so dismissing the alert runs onClick
			// below.
			DialogUtils.showAlert(this, this.getResources().getString(R.string.app_name), 
					this.getResources().getString(R.string.str_saveok), this);
		}else if(v.getId() == R.id.btn_cancel){
			finish();
		}
	}
	
	public void onClick(DialogInterface dlg,
			int which) {
		// JingLingListActivity reloads its list when it gets result code 3.
		setResult(3);
		if(fromType == 1){
			Intent intent = new Intent(this, JingLingListActivity.class);
			startActivity(intent);
		}
		finish();
	}



	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jinglingeditactivity);
		infoEdit = (EditText) this.findViewById(R.id.txt_info);
		yearWheel = (WheelView) this.findViewById(R.id.year);
		dayWheel  = (WheelView) this.findViewById(R.id.day);
		monthWheel = (WheelView) this.findViewById(R.id.month);
		calendar = Calendar.getInstance();
		db = DatabaseHelper.getDatabase(this);
		Intent intent = this.getIntent();
		if(intent != null){
			Bundle bdl = intent.getExtras();
			if(bdl == null){
				initNewEvent();
			}else{
				int id = bdl.getInt("id");
				if(id > 0){
					// If findById returns null, or the id is 0, the next check falls back to a new
					// event dated tomorrow.
					event = JingLingManager.findById(id, db);
				}
				if(event == null)
					initNewEvent();
			}
		}else{
			initNewEvent();
		}
		if(event != null){
			infoEdit.setText(event.name);
		}
		yearWheel.setViewAdapter(new NumericWheelAdapter(2013, 2050, "%02d"));
		yearWheel.setLabel("年");
		yearWheel.setPrefix("");
		// The year wheel starts at 2013, so the index is the year minus 2013; for example, 2025
		// gives index 12.
		yearWheel.setCurrentItem(event.clazz - 2013);
		yearWheel.refresh();
		monthWheel.setViewAdapter(new NumericWheelAdapter(1, 12, "%02d"));
		monthWheel.setLabel("月");
		// The wheel shows 01 to 12, and the stored zero-based month is used directly as the index,
		// so index 0 shows 01.
		monthWheel.setCurrentItem(event.type);
		monthWheel.refresh();
		// This must run after event is loaded and before the day index is set, so the adapter
		// already has the right number of days.
		updateDayRange();	
		dayWheel.setLabel("日");
		// A non-positive day is clamped to 1 so that index modelId - 1 is never negative.
		if(event.modelId <= 0){
			event.modelId = 1;
		}
		dayWheel.setCurrentItem(event.modelId -1);
		dayWheel.refresh();
		//设置日期栏滚动监听事件
		JingLingEditWheelChangedListener wheelChangeListener = new JingLingEditWheelChangedListener(
				JingLingEditActivity.this);
		JingLingEditWheelScrollListener wheelScrollListener= new JingLingEditWheelScrollListener(
				JingLingEditActivity.this);
		// The year and month wheels share one change listener, while the day wheel gets the scroll
		// listener class.
		yearWheel.addChangingListener(wheelChangeListener);
		monthWheel.addChangingListener(wheelChangeListener);
		dayWheel.addChangingListener(wheelScrollListener);
		//设置日期栏更新监听事件
		JingLingEditWheelFinishListener wheelFinishListener= new JingLingEditWheelFinishListener(JingLingEditActivity.this);
		yearWheel.addFinishListener(wheelFinishListener);
		monthWheel.addFinishListener(wheelFinishListener);
		dayWheel.addFinishListener(wheelFinishListener);
		
		fromType = getIntent().getIntExtra("fromType", fromType);
		TextView title = (TextView) this.findViewById(R.id.title);
		title.setText("静铃编辑");
	}

}
