/*
 * Runs a stopwatch. Start records the wall-clock start time and posts message 0 to the handler.
 * updateElapsedTime redraws the elapsed time and reposts itself every 10 ms while running is true.
 * Stop clears the flag and adds a record to the list, pairing the displayed time with the moment
 * of stopping, newest first.
 */
package app.so.clock.android.clock;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import app.so.clock.android.R;
import app.so.clock.android.activitys.BaseActivity;
import app.so.clock.android.clock.adapter.SecondTimeAdapter;
import app.so.clock.android.model.Label;
import app.so.util.common.NumberUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 秒表
 */
public class SecondTimeActivity extends BaseActivity{
	
	private Button startButton;
	private Button endButton;
	TextView infoText;
	ArrayList records = new ArrayList();
	ListView listView;
	SecondTimeAdapter adapter = null;
	boolean running = false;
	/**
	 * Wall-clock time in ms of the last start; each start resets it, so a run never resumes from
	 * an earlier one.
	 */
	long startTime = 0l;
	
	Handler handler = new SecondTimeHandler(this);
	
	/** Shows the elapsed time and schedules the next tick while running. */
	static void updateElapsedTime(SecondTimeActivity activity){
		if(activity.running){
			// Time is counted in hundredths and seconds are not folded into minutes: 65,430 ms
			// gives 6543, shown as 65:43.
			int elapsed = (int) (System.currentTimeMillis() - activity.startTime) / 10;
			int hundredths = elapsed % 100;
			int seconds = elapsed / 100;
			activity.infoText.setText(NumberUtils.twoDigits(seconds)+":"+NumberUtils.twoDigits(hundredths));
			// The repost sits inside the running check, so once running is false no further
			// message is queued from here.
			activity.handler.sendEmptyMessageDelayed(0, 10);
		}
	}
	
	public void btnClicked(View v){
		switch(v.getId()){
		case R.id.btn_cancel:	// 返回
			running = false;
			// Drops any queued tick so none arrives after finish.
			handler.removeMessages(0);
			this.finish();
			break;
		case R.id.btn_start: // 开始
			running = true;
			startTime = System.currentTimeMillis();
			handler.sendEmptyMessageDelayed(0, 10);
			this.setButtonEnabled(startButton, false);
			this.setButtonEnabled(endButton, true);
			break;
		case R.id.btn_end: // 停止
			running = false;
			this.setButtonEnabled(startButton, true);
			this.setButtonEnabled(endButton, false);
			Date curDate = new Date(System.currentTimeMillis());//获取当前时间		       
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		    String retStrFormatNowDate = formatter.format(curDate);			    
			Label label = new Label();
			// The record keeps whatever the last tick displayed; the time is not computed again
			// here.
			label.name = infoText.getText().toString();
			label.value = retStrFormatNowDate;
			// Inserting at position 0 keeps the newest record on top.
			records.add(0, label);
			adapter.notifyDataSetChanged();
			break;
		}
	}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.secondtimeactivity);
        infoText = (TextView)this.findViewById(R.id.txt_info);
        infoText.setText("00:00");
        startButton = (Button)this.findViewById(R.id.btn_start);
        endButton = (Button)this.findViewById(R.id.btn_end);
        startButton.setText("开始");
		endButton.setText("停止");
        TextView tv = (TextView) this.findViewById(R.id.title);
        tv.setText("秒表");
        this.setButtonEnabled(startButton, true);
		this.setButtonEnabled(endButton, false);
		listView = (ListView) this.findViewById(R.id.list_v);
		adapter = new SecondTimeAdapter(this, records);
		listView.setAdapter(adapter);
    }
    
}
