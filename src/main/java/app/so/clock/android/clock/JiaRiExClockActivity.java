/*
 * Runs the same toggle screen over 24 day flags kept in a separate preference set, read and
 * written through getDayEx and setDayEx, and has no ringtone list. Each tap writes its flag at
 * once, and the all button writes one value to all 24. Cancel or back clears the current clock
 * info and schedules the next alarm before finish, so scheduling uses the new flags.
 */
package app.so.clock.android.clock;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.so.clock.android.R;
import app.so.clock.android.activitys.BaseActivity;
import app.so.clock.android.clock.helper.AlermReceiver;
import app.so.clock.android.dao.ClockInfoManager;
import app.so.clock.android.db.DatabaseHelper;
import app.so.clock.android.settings.Preferences;

public class JiaRiExClockActivity extends BaseActivity{
	private TextView title;
	/**
	 * Has 24 slots, all filled in onCreate. The indexes match btn_day0 to btn_day23.
	 */
	private Button[] dayButtons=new Button[24];
	private Button allButton=null;
	/**
	 * State of the all toggle. It is false on each creation whatever the stored flags say.
	 */
	boolean checked=false;
	
	/**
	 * Reads the stored getDayEx flag, writes its inverse, then repaints the button.
	 */
	private void toggleDay(int which) {
		boolean is=!Preferences.getDayEx(this, which);
		Preferences.setDayEx(this, which, is);
		updateDayButton(which, is);
	}
	
	private void updateDayButton(int which,boolean is){
		// Skips out-of-range indexes and null slots.
		if(which>=0&&which<dayButtons.length&&dayButtons[which]!=null){
			if(is){
				dayButtons[which].setBackgroundResource(R.drawable.schecked);
			}else{
				dayButtons[which].setBackgroundResource(R.drawable.scheckno);
			}
		}
	}
	
	/**
	 * Nothing is stored here because flags are written on each tap. This only clears the current
	 * clock record and reschedules.
	 */
	private void saveAndSchedule(){
		ClockInfoManager.clearCurrent(DatabaseHelper.getDatabase(this));
		AlermReceiver.scheduleNext(this);
	}
	public void btnClicked(View view){
		switch(view.getId()){
		case R.id.btn_day0:
			toggleDay(0);
			break;
		case R.id.btn_day1:
			toggleDay(1);
			break;
		case R.id.btn_day2:
			toggleDay(2);
			break;
		case R.id.btn_day3:
			toggleDay(3);
			break;
		case R.id.btn_day4:
			toggleDay(4);
			break;
		case R.id.btn_day5:
			toggleDay(5);
			break;
		case R.id.btn_day6:
			toggleDay(6);
			break;
		case R.id.btn_day7:
			toggleDay(7);
			break;
		case R.id.btn_day8:
			toggleDay(8);
			break;
		case R.id.btn_day9:
			toggleDay(9);
			break;
		case R.id.btn_day10:
			toggleDay(10);
			break;
		case R.id.btn_day11:
			toggleDay(11);
			break;
		case R.id.btn_day12:
			toggleDay(12);
			break;
		case R.id.btn_day13:
			toggleDay(13);
			break;
		case R.id.btn_day14:
			toggleDay(14);
			break;
		case R.id.btn_day15:
			toggleDay(15);
			break;
		case R.id.btn_day16:
			toggleDay(16);
			break;
		case R.id.btn_day17:
			toggleDay(17);
			break;
		case R.id.btn_day18:
			toggleDay(18);
			break;
		case R.id.btn_day19:
			toggleDay(19);
			break;
		case R.id.btn_day20:
			toggleDay(20);
			break;
		case R.id.btn_day21:
			toggleDay(21);
			break;
		case R.id.btn_day22:
			toggleDay(22);
			break;
		case R.id.btn_day23:
			toggleDay(23);
			break;
		case R.id.btn_all:
			// Handled inline. It flips checked and writes it to all 24 flags, so a first press
			// marks every day on and a second marks every day off, whatever the buttons showed
			// before.
			checked=!checked;
			if(checked){
				allButton.setBackgroundResource(R.drawable.schecked);
			}else{
				allButton.setBackgroundResource(R.drawable.scheckno);
			}
			for(int i=0;i<dayButtons.length;i++){
				Preferences.setDayEx(this, i, checked);
				updateDayButton(i, checked);
			}
			break;
		// Taps are already stored and are not reverted here, so cancel still refreshes the
		// schedule.
		case R.id.btn_cancel:
			saveAndSchedule();
			finish();
			break;
		}
	}
	
	/** Called when the activity is first created. */
    @Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jiariexclock);
        title=(TextView)this.findViewById(R.id.title);
        title.setText("假日静铃");
        dayButtons[0]=(Button)this.findViewById(R.id.btn_day0);
        dayButtons[1]=(Button)this.findViewById(R.id.btn_day1);
        dayButtons[2]=(Button)this.findViewById(R.id.btn_day2);
        dayButtons[3]=(Button)this.findViewById(R.id.btn_day3);
        dayButtons[4]=(Button)this.findViewById(R.id.btn_day4);
        dayButtons[5]=(Button)this.findViewById(R.id.btn_day5);
        dayButtons[6]=(Button)this.findViewById(R.id.btn_day6);
        dayButtons[7]=(Button)this.findViewById(R.id.btn_day7);
        dayButtons[8]=(Button)this.findViewById(R.id.btn_day8);
        dayButtons[9]=(Button)this.findViewById(R.id.btn_day9);
        dayButtons[10]=(Button)this.findViewById(R.id.btn_day10);
        dayButtons[11]=(Button)this.findViewById(R.id.btn_day11);
        dayButtons[12]=(Button)this.findViewById(R.id.btn_day12);
        dayButtons[13]=(Button)this.findViewById(R.id.btn_day13);
        dayButtons[14]=(Button)this.findViewById(R.id.btn_day14);
        dayButtons[15]=(Button)this.findViewById(R.id.btn_day15);
        dayButtons[16]=(Button)this.findViewById(R.id.btn_day16);
        dayButtons[17]=(Button)this.findViewById(R.id.btn_day17);
        dayButtons[18]=(Button)this.findViewById(R.id.btn_day18);
        dayButtons[19]=(Button)this.findViewById(R.id.btn_day19);
        dayButtons[20]=(Button)this.findViewById(R.id.btn_day20);
        dayButtons[21]=(Button)this.findViewById(R.id.btn_day21);
        dayButtons[22]=(Button)this.findViewById(R.id.btn_day22);
        dayButtons[23]=(Button)this.findViewById(R.id.btn_day23);
        allButton=(Button)this.findViewById(R.id.btn_all);
        //加载数据，设置控件状态
        for(int i=0;i<dayButtons.length;i++){
        	// Paints each button from its stored getDayEx flag.
        	updateDayButton(i, Preferences.getDayEx(this, i));
        }
        allButton.setBackgroundResource(R.drawable.scheckno);
        checked=false;
        
	}

	@Override
	public boolean onKeyDown(int keyCode,KeyEvent event){
		// Back is consumed after rescheduling, the same path as the cancel button.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			super.onKeyDown(keyCode, event);
			saveAndSchedule();
			finish();
			return true;
		}else{
			return super.onKeyDown(keyCode, event);
		}
	}
}
