/*
 * Lets the user switch reminders for seven lottery draws on or off, each stored as a clock record
 * with MType 11 and a per-draw MActionID. onCreate looks up each draw's record through findRecord
 * and paints its button checked only when status is 1. btnClicked looks up the same record, builds
 * one with that draw's defaults if none exists, flips its status between 1 and -1, repaints the
 * button and writes the record back. The type fields link each button to its database row, so both
 * methods must use the same value for a draw.
 */
package app.so.clock.android.clock;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.so.clock.android.R;
import app.so.clock.android.activitys.BaseActivity;
import app.so.clock.android.dao.ClockInfoManager;
import app.so.clock.android.db.DatabaseHelper;
import app.so.clock.android.model.ClockEntity;

import java.util.ArrayList;

/**
 * 彩票提醒设置
 */
public class CaiPiaoClcokActivity extends BaseActivity {
	
	/**
	 * Buttons whose background shows each draw's state: schecked when its stored record has status
	 * 1, scheckno otherwise. They are assigned in onCreate, so btnClicked depends on onCreate
	 * having run first.
	 */
	Button guangdongButton;
	Button shuangseqiuButton;
	Button daletouButton;
	Button qixingcaiButton;
	Button qilecaiButton;
	Button threeDButton;
	Button p3p5Button;
	/**
	 * Action IDs stored in MActionID to tell the draws apart within MType 11. Each value must stay
	 * unique among these seven, or two buttons would find and toggle the same row.
	 */
	int shuangseqiuType=1;
	int daletouType=2;
	int qixingcaiType=3;
	int qilecaiType=4;
	int threeDType=5;
	int p3p5Type=6;
	int guangdongType=7;
	
	/**
	 * Returns the first record whose MActionID equals type and whose MType is 11, or null when the
	 * query gives null or an empty list. If duplicate rows exist, only the first one is ever seen
	 * and toggled.
	 */
	private ClockEntity findRecord(int type){
		ArrayList records=ClockInfoManager.queryWhere(DatabaseHelper.getDatabase(this), "MActionID="+type+" and MType=11");
		if(records!=null&&records.size()>0)
			return (ClockEntity)records.get(0);
		else 
			return null;
	}
	
	/**
	 * 按钮点击事件
	 */
	public void btnClicked(View v) {
		// Each branch runs the same steps for one draw: look up its record, build a default one if
		// none exists, flip its status, repaint its button, then save. A click on any other id
		// except cancel does nothing.
		ClockEntity record=null;
		if (v.getId() == R.id.btn_shuangseqiu) {
			record=findRecord(shuangseqiuType);
			// A new record starts at status -1, so the toggle below turns it to 1. The first tap
			// on a draw with no row therefore saves it enabled, here at hour 21 and minute 30.
			if(record==null){
				record=new ClockEntity();
				record.type=11;
				record.actionId=shuangseqiuType;
				record.title="双色球";
				record.des="双色球开奖";
				record.hour=21;
				record.minute=30;
				record.status=-1;
				// Defaults apply only when no row exists. An existing row keeps its stored hour,
				// minute, weekDay and title, and only its status changes.
				record.weekDay=74;
			}
			// Any status other than 1, including -1 from a new record, becomes 1, and status 1
			// becomes -1. The background is set to match, so it agrees with what onCreate would
			// paint from the saved row.
			if(record.status==1){
				record.status=-1;
				shuangseqiuButton.setBackgroundResource(R.drawable.scheckno);
			}else{
				record.status=1;
				shuangseqiuButton.setBackgroundResource(R.drawable.schecked);
			}
			// A positive id means the row came from findRecord and is updated in place. Otherwise
			// the record is new, and its id must be taken from nextId before save so the row is
			// stored under that id.
			if(record.id>0)
				ClockInfoManager.update(record, DatabaseHelper.getDatabase(this));
			else{
				record.id=ClockInfoManager.nextId(DatabaseHelper.getDatabase(this));
				ClockInfoManager.save(record, DatabaseHelper.getDatabase(this));
			}
		}else if (v.getId() == R.id.btn_daletou) {
			// Same flow as the previous branch with this draw's defaults; for example, a first tap
			// stores a record at 21:30 with status 1.
			record=findRecord(daletouType);
			if(record==null){
				record=new ClockEntity();
				record.type=11;
				record.actionId=daletouType;
				record.title="大乐透";
				record.des="大乐透开奖";
				record.hour=21;
				record.minute=30;
				record.status=-1;
				record.weekDay=37;
			}
			if(record.status==1){
				record.status=-1;
				daletouButton.setBackgroundResource(R.drawable.scheckno);
			}else{
				record.status=1;
				daletouButton.setBackgroundResource(R.drawable.schecked);
			}
			if(record.id>0)
				ClockInfoManager.update(record, DatabaseHelper.getDatabase(this));
			else{
				record.id=ClockInfoManager.nextId(DatabaseHelper.getDatabase(this));
				ClockInfoManager.save(record, DatabaseHelper.getDatabase(this));
			}
		}else if (v.getId() == R.id.btn_qixingcai) {
			// Same flow; this draw's default time is 20:30.
			record=findRecord(qixingcaiType);
			if(record==null){
				record=new ClockEntity();
				record.type=11;
				record.actionId=qixingcaiType;
				record.title="七星彩";
				record.des="七星彩开奖";
				record.hour=20;
				record.minute=30;
				record.status=-1;
				record.weekDay=82;
			}
			if(record.status==1){
				record.status=-1;
				qixingcaiButton.setBackgroundResource(R.drawable.scheckno);
			}else{
				record.status=1;
				qixingcaiButton.setBackgroundResource(R.drawable.schecked);
			}
			if(record.id>0)
				ClockInfoManager.update(record, DatabaseHelper.getDatabase(this));
			else{
				record.id=ClockInfoManager.nextId(DatabaseHelper.getDatabase(this));
				ClockInfoManager.save(record, DatabaseHelper.getDatabase(this));
			}
		}else if (v.getId() == R.id.btn_qilecai) {
			// Same flow; this draw's default time is 21:35.
			record=findRecord(qilecaiType);
			if(record==null){
				record=new ClockEntity();
				record.type=11;
				record.actionId=qilecaiType;
				record.title="七乐彩";
				record.des="七乐彩开奖";
				record.hour=21;
				record.minute=35;
				record.status=-1;
				record.weekDay=21;
			}
			if(record.status==1){
				record.status=-1;
				qilecaiButton.setBackgroundResource(R.drawable.scheckno);
			}else{
				record.status=1;
				qilecaiButton.setBackgroundResource(R.drawable.schecked);
			}
			if(record.id>0)
				ClockInfoManager.update(record, DatabaseHelper.getDatabase(this));
			else{
				record.id=ClockInfoManager.nextId(DatabaseHelper.getDatabase(this));
				ClockInfoManager.save(record, DatabaseHelper.getDatabase(this));
			}
		}else if (v.getId() == R.id.btn_3d) {
			// Same flow; this draw's default time is 21:30.
			record=findRecord(threeDType);
			if(record==null){
				record=new ClockEntity();
				record.type=11;
				record.actionId=threeDType;
				record.title="福彩3D";
				record.des="福彩3D开奖";
				record.hour=21;
				record.minute=30;
				record.status=-1;
				record.weekDay=127;
			}
			if(record.status==1){
				record.status=-1;
				threeDButton.setBackgroundResource(R.drawable.scheckno);
			}else{
				record.status=1;
				threeDButton.setBackgroundResource(R.drawable.schecked);
			}
			if(record.id>0)
				ClockInfoManager.update(record, DatabaseHelper.getDatabase(this));
			else{
				record.id=ClockInfoManager.nextId(DatabaseHelper.getDatabase(this));
				ClockInfoManager.save(record, DatabaseHelper.getDatabase(this));
			}
		}else if (v.getId() == R.id.btn_p3p5) {
			// Same flow; this draw's default time is 20:30.
			record=findRecord(p3p5Type);
			if(record==null){
				record=new ClockEntity();
				record.type=11;
				record.actionId=p3p5Type;
				record.title="排列3排列5";
				record.des="排列3排列5开奖";
				record.hour=20;
				record.minute=30;
				record.status=-1;
				record.weekDay=127;
			}
			if(record.status==1){
				record.status=-1;
				p3p5Button.setBackgroundResource(R.drawable.scheckno);
			}else{
				record.status=1;
				p3p5Button.setBackgroundResource(R.drawable.schecked);
			}
			if(record.id>0)
				ClockInfoManager.update(record, DatabaseHelper.getDatabase(this));
			else{
				record.id=ClockInfoManager.nextId(DatabaseHelper.getDatabase(this));
				ClockInfoManager.save(record, DatabaseHelper.getDatabase(this));
			}
		}else if (v.getId() == R.id.btn_guangd36s7) {
			// Same flow; this draw's default time is 21:54.
			record=findRecord(guangdongType);
			if(record==null){
				record=new ClockEntity();
				record.type=11;
				record.actionId=guangdongType;
				record.title="广东36选7";
				record.des="广东36选7开奖";
				record.hour=21;
				record.minute=54;
				record.status=-1;
				record.weekDay=127;
			}
			if(record.status==1){
				record.status=-1;
				guangdongButton.setBackgroundResource(R.drawable.scheckno);
			}else{
				record.status=1;
				guangdongButton.setBackgroundResource(R.drawable.schecked);
			}
			if(record.id>0)
				ClockInfoManager.update(record, DatabaseHelper.getDatabase(this));
			else{
				record.id=ClockInfoManager.nextId(DatabaseHelper.getDatabase(this));
				ClockInfoManager.save(record, DatabaseHelper.getDatabase(this));
			}
		}
		else if (v.getId() == R.id.btn_cancel) {
			// Closing needs no save, because each toggle is written to the database as soon as it
			// is clicked.
			finish();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.caipiaoclock);
		
		// The buttons are bound before the record lookups below, which paint their backgrounds.
		guangdongButton = (Button) this.findViewById(R.id.btn_guangd36s7);
		shuangseqiuButton = (Button) this.findViewById(R.id.btn_shuangseqiu);
		daletouButton = (Button) this.findViewById(R.id.btn_daletou);
		qixingcaiButton = (Button) this.findViewById(R.id.btn_qixingcai);
		qilecaiButton= (Button) this.findViewById(R.id.btn_qilecai);
		threeDButton = (Button) this.findViewById(R.id.btn_3d);
		p3p5Button= (Button) this.findViewById(R.id.btn_p3p5);
		TextView titleView = (TextView) this.findViewById(R.id.title);
		titleView.setText("彩票提醒");
		
		// Each draw's button is painted from its stored row: checked only for a row with status 1.
		// A missing row or any other status shows unchecked, which matches the state the next
		// click will flip from.
		ClockEntity record=findRecord(shuangseqiuType);
		if(record!=null&&record.status==1)
			shuangseqiuButton.setBackgroundResource(R.drawable.schecked);
		else
			shuangseqiuButton.setBackgroundResource(R.drawable.scheckno);
		
		record=findRecord(daletouType);
		if(record!=null&&record.status==1)
			daletouButton.setBackgroundResource(R.drawable.schecked);
		else
			daletouButton.setBackgroundResource(R.drawable.scheckno);
		
		record=findRecord(qixingcaiType);
		if(record!=null&&record.status==1)
			qixingcaiButton.setBackgroundResource(R.drawable.schecked);
		else
			qixingcaiButton.setBackgroundResource(R.drawable.scheckno);
		
		record=findRecord(qilecaiType);
		if(record!=null&&record.status==1)
			qilecaiButton.setBackgroundResource(R.drawable.schecked);
		else
			qilecaiButton.setBackgroundResource(R.drawable.scheckno);
		
		record=findRecord(threeDType);
		if(record!=null&&record.status==1)
			threeDButton.setBackgroundResource(R.drawable.schecked);
		else
			threeDButton.setBackgroundResource(R.drawable.scheckno);
		
		record=findRecord(p3p5Type);
		if(record!=null&&record.status==1)
			p3p5Button.setBackgroundResource(R.drawable.schecked);
		else
			p3p5Button.setBackgroundResource(R.drawable.scheckno);
		
		record=findRecord(guangdongType);
		if(record!=null&&record.status==1)
			guangdongButton.setBackgroundResource(R.drawable.schecked);
		else
			guangdongButton.setBackgroundResource(R.drawable.scheckno);
	}
}
