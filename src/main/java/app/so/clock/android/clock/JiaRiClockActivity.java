/*
 * Edits 22 day flags in Preferences through getDay and setDay, plus a ringtone list stored as
 * music rows with clock id -2. On creation it paints the buttons from the flags and copies the
 * saved -2 rows into the static MusicSelectActivity.selectedItems list. The OK button opens
 * MusicSelectActivity with request code 16. On cancel or back, saveAndSchedule replaces the -2
 * rows with whatever that shared list then holds, clears the current clock info and schedules the
 * next alarm. onCreate must run first because it sets the database field that the save uses.
 */
package app.so.clock.android.clock;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.so.clock.android.R;
import app.so.clock.android.activitys.BaseActivity;
import app.so.clock.android.clock.helper.AlermReceiver;
import app.so.clock.android.dao.ClockInfoManager;
import app.so.clock.android.dao.MusicManager;
import app.so.clock.android.db.DatabaseHelper;
import app.so.clock.android.model.ClockMusic;
import app.so.clock.android.music.MusicSelectActivity;
import app.so.clock.android.settings.Preferences;
import app.so.util.music.MusicItem;

import java.util.ArrayList;

public class JiaRiClockActivity extends BaseActivity{
	private TextView title;
	private Button[] dayButtons=new Button[22];
	private Button allButton=null;
	/**
	 * Opened in onCreate and used by saveAndSchedule for the music rows. clearCurrent gets its own
	 * handle from DatabaseHelper.
	 */
	private SQLiteDatabase database=null;
	/**
	 * State of the all toggle. It is reset to false on each creation, not read from the stored
	 * flags.
	 */
	boolean checked=false;
	
	/**
	 * Reads the stored flag, writes its inverse, then repaints, so a tap on day 3 stored false
	 * stores true and shows schecked.
	 */
	private void toggleDay(int which) {
		boolean is=!Preferences.getDay(this, which);
		Preferences.setDay(this, which, is);
		updateDayButton(which, is);
	}
	
	private void updateDayButton(int which,boolean is){
		if(which>=0&&which<dayButtons.length&&dayButtons[which]!=null){
			if(is){
				dayButtons[which].setBackgroundResource(R.drawable.schecked);
			}else{
				dayButtons[which].setBackgroundResource(R.drawable.scheckno);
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
		// Each of the 22 indexes is written without a null check. onCreate fills all 22 slots, so
		// each has a button.
		for(int i=0;i<dayButtons.length;i++){
			Preferences.setDay(this, i, checked);
			updateDayButton(i, checked);
		}
	}
	
	private void saveAndSchedule(){
		// Delete-then-insert replaces the whole set. With two items selected, any older -2 rows
		// are removed and exactly two new rows are written. An empty or null list leaves no rows
		// for -2.
		MusicManager.deleteWhere(database, " mClockId=-2");
		if(MusicSelectActivity.selectedItems!=null&&MusicSelectActivity.selectedItems.size()>0){
			for(int i=0;i<MusicSelectActivity.selectedItems.size();i++){
				ClockMusic cm=new ClockMusic();
				cm.clockId=-2;
				cm.musicId=MusicSelectActivity.selectedItems.get(i).id;
				// Sort keeps the list order, e.g. the third selected item is saved with sort 2.
				cm.sort=i;
				cm.type=MusicSelectActivity.selectedItems.get(i).mediaKind;
				// Each row gets a fresh id from nextId before it is saved.
				cm.id=MusicManager.nextId(database);
				MusicManager.save(cm, database);
			}
		}
		// Runs after the music rows are written, so scheduling sees the new ringtone set along
		// with the day flags already stored by each tap.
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
		case R.id.btn_all:
			toggleAll();
			break;
		case R.id.btn_cancel:
			//保存数据...
			saveAndSchedule();
			finish();
			break;
		case R.id.btn_ok:
			// saveAndSchedule later reads back whatever MusicSelectActivity.selectedItems holds
			// when this screen is left.
			this.startActivityForResult(new Intent(this,MusicSelectActivity.class), 16);
			break;
		}
	}
	
	/** Called when the activity is first created. */
    @Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jiariclock);
        title=(TextView)this.findViewById(R.id.title);
        title.setText("假日提醒");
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
       
        allButton=(Button)this.findViewById(R.id.btn_all);
        //加载数据，设置控件状态
        for(int i=0;i<dayButtons.length;i++){
        	updateDayButton(i, Preferences.getDay(this, i));
        }
        allButton.setBackgroundResource(R.drawable.scheckno);
        checked=false;
        // The list is static and shared, so it is cleared before the reload to keep entries left
        // from elsewhere out of this screen.
        MusicSelectActivity.selectedItems.clear();
        database=DatabaseHelper.getDatabase(this);
        ArrayList<ClockMusic> acms=MusicManager.findByClockId(-2, database);
        // Only id and media kind are copied into each MusicItem, the two fields saveAndSchedule
        // writes back. A load followed by an unchanged save therefore rewrites the same music,
        // types and order.
        if(acms!=null&&acms.size()>0){
        	for(int i=0;i<acms.size();i++){
            	MusicItem mi=new MusicItem();
            	mi.id=acms.get(i).musicId;
            	mi.mediaKind=acms.get(i).type;
            	MusicSelectActivity.selectedItems.add(mi);
        	}
        }
        Button btn=(Button)this.findViewById(R.id.btn_ok);
        btn.setText("设置铃声");
	}

	@Override
	public boolean onKeyDown(int keyCode,KeyEvent event){
		// Back is consumed after saving the ringtone rows and rescheduling, the same path as the
		// cancel button.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			super.onKeyDown(keyCode, event);
			//保存数据...
			saveAndSchedule();
			finish();
			return true;
		}else{
			return super.onKeyDown(keyCode, event);
		}
	}
}
