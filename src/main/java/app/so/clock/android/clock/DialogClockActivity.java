/*
 * Shows a full-screen alarm dialog that lights the screen over the lock screen and tells
 * AlarmService to stop the ringtone when it closes. While it is open it holds a wake lock and
 * disables the keyguard. onCreate picks a slide-to-close layout or a button layout from
 * Preferences, loads the initial "continue" choice, opens the database, posts a delayed message to
 * the handler and registers the music-broadcast receiver. The buttons and the unlock view all
 * close through dismiss(), and onDestroy undoes the receiver and keyguard changes.
 */
package app.so.clock.android.clock;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.so.clock.android.R;
import app.so.clock.android.activitys.BaseActivity;
import app.so.clock.android.clock.helper.AlarmMatcher;
import app.so.clock.android.clock.helper.AlarmService;
import app.so.clock.android.dao.ClockInfoManager;
import app.so.clock.android.db.DatabaseHelper;
import app.so.clock.android.settings.Preferences;
import app.so.util.view.drawunlock.DrawUnlockSreen;
import app.so.util.view.drawunlock.UnlockListener;

public class DialogClockActivity extends BaseActivity implements UnlockListener {

	LinearLayout layoutBottom;
	SQLiteDatabase database = null;
	PowerManager.WakeLock wakeLock = null;
	KeyguardManager.KeyguardLock keyguardLock = null;
	// 忽略以后
	boolean continueChecked = false;
	DrawUnlockSreen unlockView = null;
	Button continueButton;
	TextView infoText;
	/**
	 * Set to the wall-clock time at the end of onCreate.
	 */
	long startTime = 0l;
	int retryCount = 0;
	protected BroadcastReceiver unlockReceiver = new DialogClockStopReceiver(this);
	int tickCount = 0;
	boolean finished = false;

	/**
	 * Can run more than once: the wake lock is released and finish() is called each time, but the
	 * finished flag lets the music stop and the current-alarm clearing happen only on the first
	 * call.
	 */
	final void dismiss() {
		if (wakeLock != null && wakeLock.isHeld())
			wakeLock.release();
		if (!finished) {
			finished = true;
			stopAlarmMusic();
			if (!continueChecked) {
				// Hands the open database to AlarmMatcher before clearing; a null database leaves
				// the current alarm untouched.
				AlarmMatcher.database = database;
				if (database != null)
					ClockInfoManager.clearCurrent(database);
			}
		}
		finish();
	}

	Handler handler = new DialogClockHandler(this);

	/**
	 * Starts AlarmService with playmusic=false, so the stop request reaches the service as a start
	 * command; it is also sent from onDestroy.
	 */
	private void stopAlarmMusic() {
		// 通知AlarmService
		Intent intent = new Intent(this, AlarmService.class);
		Bundle data = new Bundle();
		// 关闭铃声音乐
		data.putBoolean("playmusic", false);
		intent.putExtras(data);
		startService(intent);
	}

	public void btnClicked(View view) {
		// 忽略以后
		if (view.getId() == R.id.btn_continus) {
			// With slide-to-close on, this button only toggles continueChecked and its check
			// image, and closing is left to the unlock view or the confirm button; otherwise it
			// closes at once and keeps the current alarm.
			if (Preferences.getHuadongCloseClock(this)) {
				if (continueChecked) {
					continueChecked = false;
					continueButton.setBackgroundResource(R.drawable.scheckno);
				} else {
					continueChecked = true;
					continueButton.setBackgroundResource(R.drawable.schecked);
				}
			} else {
				continueChecked = true;
				dismiss();
			}
		} else if (view.getId() == R.id.btn_confrime) {
			dismiss();

		}
	}

	@Override
	public final boolean onUnlock() {
		dismiss();
		return false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.i("DialogClockActivity", "onCreate");
		super.onCreate(savedInstanceState);
		// 锁屏
		getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
		// 保持屏幕一直亮
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// Any failure here is swallowed, so wakeLock or keyguardLock may stay null; dismiss() and
		// onDestroy check for null before using them.
		try {
			KeyguardManager km = (KeyguardManager) this.getSystemService(Context.KEYGUARD_SERVICE);
			// 解除锁屏
			keyguardLock = km.newKeyguardLock("unLock");
			keyguardLock.disableKeyguard();
			// 唤醒屏幕
			PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
			wakeLock = pm.newWakeLock((PowerManager.FULL_WAKE_LOCK | PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP), "bright");
			wakeLock.acquire();
		} catch (Exception ex) {

		}
		// In the button layout unlockView stays null and continueChecked starts false.
		if (Preferences.getHuadongCloseClock(this)) {// 如果系统设置支持上下滑动关闭闹钟
			setContentView(R.layout.clockdialogactivity);
			unlockView = (DrawUnlockSreen) findViewById(R.id.drawUnlockSreen1);
			unlockView.setUnlockListener(this);

		} else {
			continueChecked = false;
			setContentView(R.layout.clockdialogexactivity);
		}
		layoutBottom = (LinearLayout) findViewById(R.id.lay_bottom);
		infoText = (TextView) findViewById(R.id.txt_info);
		continueButton = (Button) findViewById(R.id.btn_continus);
		infoText.setText(Preferences.getRemark(this));// 显示备注内容
		database = DatabaseHelper.getDatabase(this);
		// Message 0 reaches DialogClockHandler after 2000 ms.
		handler.sendEmptyMessageDelayed(0, 2000);
		// 更新界面
		if (Preferences.getHuadongCloseClock(this)) {
			// In slide mode the saved delay preference becomes the initial continue state, and the
			// check image is set to match it.
			continueChecked = Preferences.getDelay(this);
			if (continueChecked) {
				continueButton.setBackgroundResource(R.drawable.schecked);
			} else {
				continueButton.setBackgroundResource(R.drawable.scheckno);
			}
		}
		IntentFilter filter = new IntentFilter();
		filter.addAction("app.so.util.music.play");
		filter.addAction("app.so.util.music.stop");
		filter.addAction("app.so.util.music.currentTime");
		// Registered here and unregistered in onDestroy, so the pair must stay balanced across
		// these two callbacks.
		registerReceiver(unlockReceiver, filter);
		startTime = System.currentTimeMillis();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(unlockReceiver);
		// 停止音乐
		stopAlarmMusic();
		if (keyguardLock != null)
			keyguardLock.reenableKeyguard();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Super still runs its default key handling, but its result is dropped and false is always
		// reported.
		super.onKeyDown(keyCode, event);
		return false;
	}
}
