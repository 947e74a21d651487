/*
 * Shows toggles for hour 0 and hours 6 to 23, each backed by a per-hour flag in Preferences. A tap
 * writes the flag at once and repaints the button with the schecked or scheckno background. The
 * all button writes one value to every shown hour. Leaving by the cancel button or the back key
 * clears the current clock info and asks AlermReceiver to schedule the next alarm, so the new hour
 * choices take effect. The OK button only shows where custom mp3 chimes go.
 */
package app.so.clock.android.clock;

import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import app.so.clock.android.R;
import app.so.clock.android.activitys.BaseActivity;
import app.so.clock.android.clock.helper.AlermReceiver;
import app.so.clock.android.db.DatabaseHelper;
import app.so.clock.android.dao.ClockInfoManager;
import app.so.clock.android.settings.Preferences;
import app.so.util.common.DialogUtils;
import app.so.util.file.FileStorage;

public class HourClockActivity extends BaseActivity{
	private TextView titleView;
	/**
	 * Indexed by hour of day. onCreate fills only slots 0 and 6 to 23, so slots 1 to 5 stay null
	 * and every method that touches a slot checks for null first.
	 */
	private Button[]  hourButtons=new Button[24];
	private Button allButton=null;
	/**
	 * State of the all toggle. It is not read from Preferences, so it is false on each creation
	 * and the first all press turns every shown hour on.
	 */
	boolean checked=false;
	
	/**
	 * Reads the stored flag, writes its inverse, then repaints, so the button shows the value just
	 * saved. For example, hour 7 stored true becomes false and gets the scheckno background.
	 */
	private void toggleHour(int which) {
		boolean is=!Preferences.getHour(this, which);
		Preferences.setHour(this, which, is);
		updateHourButton(which, is);
	}
	
	private void updateHourButton(int which,boolean is){
		// Ignores out-of-range indexes and null slots, which lets onCreate loop over all 24 hours,
		// including 1 to 5.
		if(which>=0&&which<hourButtons.length&&hourButtons[which]!=null){
			if(is){
				hourButtons[which].setBackgroundResource(R.drawable.schecked);
			}else{
				hourButtons[which].setBackgroundResource(R.drawable.scheckno);
			}
		}
	}
	
	private void toggleAll(){
		
		checked=!checked;
		if(checked){
			allButton.setBackgroundResource(R.drawable.schecked);
		}else{
			allButton.setBackgroundResource(R.drawable.scheckno);
		}
		// Null slots are skipped before writing, so the stored flags for hours 1 to 5 are left as
		// they were.
		for(int i=0;i<hourButtons.length;i++){
			if(hourButtons[i]!=null){
				Preferences.setHour(this, i, checked);
				updateHourButton(i, checked);
			}
		}
	}
	
	/**
	 * Preferences are already written on each toggle, so this only clears the current clock record
	 * and then schedules the next alarm from the new settings. Both exits, cancel and back, call
	 * it before finish.
	 */
	private void clearAndSchedule(){
		ClockInfoManager.clearCurrent(DatabaseHelper.getDatabase(this));
		AlermReceiver.scheduleNext(this);
	}
	public void btnClicked(View view){
		switch(view.getId()){
		case R.id.btn_hour0:
			toggleHour(0);
			break;
		case R.id.btn_hour6:
			toggleHour(6);
			break;
		case R.id.btn_hour7:
			toggleHour(7);
			break;
		case R.id.btn_hour8:
			toggleHour(8);
			break;
		case R.id.btn_hour9:
			toggleHour(9);
			break;
		case R.id.btn_hour10:
			toggleHour(10);
			break;
		case R.id.btn_hour11:
			toggleHour(11);
			break;
		case R.id.btn_hour12:
			toggleHour(12);
			break;
		case R.id.btn_hour13:
			toggleHour(13);
			break;
		case R.id.btn_hour14:
			toggleHour(14);
			break;
		case R.id.btn_hour15:
			toggleHour(15);
			break;
		case R.id.btn_hour16:
			toggleHour(16);
			break;
		case R.id.btn_hour17:
			toggleHour(17);
			break;
		case R.id.btn_hour18:
			toggleHour(18);
			break;
		case R.id.btn_hour19:
			toggleHour(19);
			break;
		case R.id.btn_hour20:
			toggleHour(20);
			break;
		case R.id.btn_hour21:
			toggleHour(21);
			break;
		case R.id.btn_hour22:
			toggleHour(22);
			break;
		case R.id.btn_hour23:
			toggleHour(23);
			break;
		case R.id.btn_all:
			toggleAll();
			break;
		case R.id.btn_cancel:
			clearAndSchedule();
			finish();
			break;
		case R.id.btn_ok:
			// Informational only. It gives the folder for per-hour mp3 files, built from the
			// external storage path, FileStorage.FOLDER and music/hour, with files named by
			// two-digit hour.
			DialogUtils.showAlert(this, getResources().getString(R.string.app_name), "要设置个性报时铃声，请把mp3格式的铃声放在sd卡上的[ "+Environment.getExternalStorageDirectory().getPath()+"/"+FileStorage.FOLDER+"/music/hour/ ]目录下，按照00.mp3,01.mp3,02.mp3,...，等格式存放!", null);
			break;
		}
	}
	
	/** Called when the activity is first created. */
    @Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hourclockactivity);
        titleView=(TextView)this.findViewById(R.id.title);
        titleView.setText("整点报时");
        hourButtons[0]=(Button)this.findViewById(R.id.btn_hour0);
        hourButtons[6]=(Button)this.findViewById(R.id.btn_hour6);
        hourButtons[7]=(Button)this.findViewById(R.id.btn_hour7);
        hourButtons[8]=(Button)this.findViewById(R.id.btn_hour8);
        hourButtons[9]=(Button)this.findViewById(R.id.btn_hour9);
        hourButtons[10]=(Button)this.findViewById(R.id.btn_hour10);
        hourButtons[11]=(Button)this.findViewById(R.id.btn_hour11);
        hourButtons[12]=(Button)this.findViewById(R.id.btn_hour12);
        hourButtons[13]=(Button)this.findViewById(R.id.btn_hour13);
        hourButtons[14]=(Button)this.findViewById(R.id.btn_hour14);
        hourButtons[15]=(Button)this.findViewById(R.id.btn_hour15);
        hourButtons[16]=(Button)this.findViewById(R.id.btn_hour16);
        hourButtons[17]=(Button)this.findViewById(R.id.btn_hour17);
        hourButtons[18]=(Button)this.findViewById(R.id.btn_hour18);
        hourButtons[19]=(Button)this.findViewById(R.id.btn_hour19);
        hourButtons[20]=(Button)this.findViewById(R.id.btn_hour20);
        hourButtons[21]=(Button)this.findViewById(R.id.btn_hour21);
        hourButtons[22]=(Button)this.findViewById(R.id.btn_hour22);
        hourButtons[23]=(Button)this.findViewById(R.id.btn_hour23);
        
        allButton=(Button)this.findViewById(R.id.btn_all);
        //加载数据，设置控件状态
        for(int i=0;i<hourButtons.length;i++){
        	updateHourButton(i, Preferences.getHour(this, i));
        }
        allButton.setBackgroundResource(R.drawable.scheckno);
        checked=false;
        Toast.makeText(this, "个性报时铃声，请放在："+Environment.getExternalStorageDirectory().getPath()+"/"+FileStorage.FOLDER+"/music/hour/ 目录下，按照00.mp3,01.mp3格式存放!", Toast.LENGTH_LONG).show();
        Button btn=(Button)this.findViewById(R.id.btn_ok);
        btn.setText("设置铃声");
	}

	@Override
	public boolean onKeyDown(int keyCode,KeyEvent event){
		// Back is consumed by returning true after the schedule is refreshed, so this exit ends
		// the same way as the cancel button.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			super.onKeyDown(keyCode, event);
			clearAndSchedule();
			finish();
			return true;
		}else{
			return super.onKeyDown(keyCode, event);
		}
	}
}
