/*
 * Alarm dialog that plays a video instead of telling a service to play music, and is otherwise
 * shown over the lock screen like DialogClockActivity. onCreate sets the window flags, takes the
 * keyguard and wake locks, and picks the slide-to-close or button layout. It then starts the video
 * from the launching intent: a local MediaStore item when "type" is 1 and "id" is set, or
 * otherwise a "url" path. Every close goes through dismiss(), which may clear the current alarm,
 * and onDestroy re-enables the keyguard.
 */
package app.so.clock.android.clock;

import android.app.KeyguardManager;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import app.so.clock.android.R;
import app.so.clock.android.activitys.BaseActivity;
import app.so.clock.android.clock.helper.AlarmMatcher;
import app.so.clock.android.dao.ClockInfoManager;
import app.so.clock.android.db.DatabaseHelper;
import app.so.clock.android.settings.Preferences;
import app.so.util.view.drawunlock.DrawUnlockSreen;
import app.so.util.view.drawunlock.UnlockListener;

/**
 * 使用视频播放的闹铃弹出Activity
 */
public class DialogVideoClockActivity extends BaseActivity implements UnlockListener {

	LinearLayout layoutBottom;
	SQLiteDatabase database = null;
	PowerManager.WakeLock wakeLock = null;
	KeyguardManager.KeyguardLock keyguardLock = null;
	// 忽略以后
	boolean continueChecked = false;
	DrawUnlockSreen unlockView = null;
	Button continueButton;
	TextView infoText;
	int retryCount = 0;
	boolean finished = false;

	/**
	 * The wake lock is released and finish() is called on every call, while the finished flag
	 * limits the current-alarm clearing to the first call.
	 */
	final void dismiss() {
		if (wakeLock != null && wakeLock.isHeld())
			wakeLock.release();
		if (!finished) {
			finished = true;
			if (!continueChecked) {
				// AlarmMatcher receives the database before clearing; with a null database nothing
				// is cleared.
				AlarmMatcher.database = database;
				if (database != null)
					ClockInfoManager.clearCurrent(database);
			}
		}
		finish();
	}

	Handler handler = new DialogVideoClockHandler(this);

	public void btnClicked(View view) {
		// 忽略以后
		if (view.getId() == R.id.btn_continus) {
			// With slide-to-close on, this button only toggles continueChecked and its check
			// image; otherwise it closes at once and keeps the current alarm.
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

		// Exceptions are swallowed, so wakeLock and keyguardLock may stay null; dismiss() and
		// onDestroy check before use.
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
		// The two video layouts differ here; in the button layout unlockView stays null and
		// continueChecked starts false.
		if (Preferences.getHuadongCloseClock(this)) {// 如果系统设置支持上下滑动关闭闹钟
			setContentView(R.layout.clockvideodialogactivity);
			unlockView = (DrawUnlockSreen) findViewById(R.id.drawUnlockSreen1);
			unlockView.setUnlockListener(this);

		} else {
			continueChecked = false;
			setContentView(R.layout.clockviewdialogexactivity);
		}
		layoutBottom = (LinearLayout) findViewById(R.id.lay_bottom);
		infoText = (TextView) findViewById(R.id.txt_info);
		continueButton = (Button) findViewById(R.id.btn_continus);
		infoText.setText(Preferences.getRemark(this));// 显示备注内容
		database = DatabaseHelper.getDatabase(this);
		// Message 0 reaches DialogVideoClockHandler after 2000 ms.
		handler.sendEmptyMessageDelayed(0, 2000);
		// 更新界面
		if (Preferences.getHuadongCloseClock(this)) {
			// In slide mode the saved delay preference sets the initial continue state and its
			// check image.
			continueChecked = Preferences.getDelay(this);
			if (continueChecked) {
				continueButton.setBackgroundResource(R.drawable.schecked);
			} else {
				continueButton.setBackgroundResource(R.drawable.scheckno);
			}
		}

		// Both layouts must contain videoView1, since it is used without a null check.
		VideoView videoView = (VideoView) findViewById(R.id.videoView1);
		videoView.setMediaController(new MediaController(this));

		// Both conditions are needed: a missing "type" reads as 0 and a missing "id" as -1, which
		// falls through to the url branch. Example: type=1, id=42 plays the external video whose
		// MediaStore row id is 42.
		if (getIntent().getIntExtra("type", 0) == 1 && getIntent().getIntExtra("id", -1) != -1) {// 从本地读视频
			Uri uri = Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "" + getIntent().getIntExtra("id", -1));
			videoView.setVideoURI(uri);
			videoView.requestFocus();
			videoView.start();
		} else {// 从网络上读视频
			// With no "url" extra nothing is played and the dialog shows only its text and
			// controls.
			if (getIntent().getStringExtra("url") != null) {
				videoView.setVideoPath(getIntent().getStringExtra("url"));
				videoView.requestFocus();
				videoView.start();
			}
		}

	}

	@Override
	public void onDestroy() {
		// No ringtone is stopped here, unlike the audio dialog; only the keyguard is re-enabled if
		// it was taken.
		super.onDestroy();
		if (keyguardLock != null)
			keyguardLock.reenableKeyguard();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Super still does its default key handling, but false is always returned.
		super.onKeyDown(keyCode, event);
		return false;
	}
}
