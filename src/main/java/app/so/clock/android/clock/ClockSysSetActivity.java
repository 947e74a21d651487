package app.so.clock.android.clock;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.Toast;

import app.so.clock.android.R;
import app.so.clock.android.activitys.BaseActivity;
import app.so.clock.android.clock.helper.AlermReceiver;
import app.so.clock.android.dao.MusicManager;
import app.so.clock.android.db.DatabaseHelper;
import app.so.clock.android.model.ClockMusic;
import app.so.clock.android.music.MusicSelectActivity;
import app.so.clock.android.settings.Preferences;
import app.so.util.music.MusicItem;

import java.util.ArrayList;

/**
 * 闹钟系统设定画面
 */
public class ClockSysSetActivity extends BaseActivity  {

	Button notifyButton;
	Button vibrateButton;
	Button delayButton;
	Button hourButton;
	Button notifyNoClearButton;
	Button weatherButton;
	Button bakdataButton;
	Button closeClockButton;
	Button delClockButton;

	SeekBar volumeSeekBar = null;
	private SQLiteDatabase db = null;

	/**
	 * Volume changes are handled by a separate listener that keeps a reference to this activity.
	 */
	private SeekBar.OnSeekBarChangeListener volumeListener = new ClockSysSetVolumeListener(
			this);

	/**
	 * Each toggle flips a stored preference and updates the button image to match. Some toggles
	 * also reschedule alarms so the change takes effect.
	 */
	public void btnClicked(View view) {
		if (view.getId() == R.id.btn_notify) {
			if (Preferences.isNotifyEnabled(this)) {
				Preferences.setNotifyEnabled(this, false);
				notifyButton.setBackgroundResource(R.drawable.scheckno);
			} else {
				Preferences.setNotifyEnabled(this, true);
				notifyButton.setBackgroundResource(R.drawable.schecked);

				// Alarms are rescheduled only when notifications are turned on, not when they are
				// turned off.
				AlermReceiver.scheduleAlarms(this);
			}
		} else if (view.getId() == R.id.btn_virbate) {
			if (Preferences.isVibrateEnabled(this)) {
				Preferences.setVibrateEnabled(this, false);
				vibrateButton.setBackgroundResource(R.drawable.scheckno);
			} else {
				Preferences.setVibrateEnabled(this, true);
				vibrateButton.setBackgroundResource(R.drawable.schecked);
			}
		} else if (view.getId() == R.id.btn_delay) {
			if (Preferences.isDelayEnabled(this)) {
				Preferences.setDelayEnabled(this, false);
				delayButton.setBackgroundResource(R.drawable.scheckno);
			} else {
				Preferences.setDelayEnabled(this, true);
				delayButton.setBackgroundResource(R.drawable.schecked);
			}

		} else if (view.getId() == R.id.btn_closeClcok) {
			if (Preferences.isCloseClockEnabled(this)) {
				Preferences.setCloseClockEnabled(this, false);
				closeClockButton.setBackgroundResource(R.drawable.scheckno);
			} else {
				Preferences.setCloseClockEnabled(this, true);
				closeClockButton.setBackgroundResource(R.drawable.schecked);
			}
		} else if (view.getId() == R.id.btn_musicset) {

			Intent intent = new Intent(this, MusicSelectActivity.class);
			startActivityForResult(intent, 16);

		} else if (view.getId() == R.id.btn_hour) {
			if (Preferences.isHourReportEnabled(this)) {
				Preferences.setHourReportEnabled(this, false);
				hourButton.setBackgroundResource(R.drawable.scheckno);
			} else {
				Preferences.setHourReportEnabled(this, true);
				hourButton.setBackgroundResource(R.drawable.schecked);
			}
		} else if (view.getId() == R.id.btn_weatherts) {
			if (Preferences.isWeatherEnabled(this)) {
				Preferences.setWeatherEnabled(this, false);
				weatherButton.setBackgroundResource(R.drawable.scheckno);
			} else {
				Preferences.setWeatherEnabled(this, true);
				weatherButton.setBackgroundResource(R.drawable.schecked);

				// Turning weather on schedules alarm type 1 right away.
				AlermReceiver.scheduleAlarm(this, 1);
			}

		} else if (view.getId() == R.id.btn_bakdata) {
			if (Preferences.isBackupEnabled(this)) {
				Preferences.setBackupEnabled(this, false);
				bakdataButton.setBackgroundResource(R.drawable.scheckno);
			} else {
				Preferences.setBackupEnabled(this, true);
				bakdataButton.setBackgroundResource(R.drawable.schecked);
			}
		} else if (view.getId() == R.id.btn_notifynoclear) {
			if (Preferences.isNotifyNoClearEnabled(this)) {
				Preferences.setNotifyNoClearEnabled(this, false);
				notifyNoClearButton.setBackgroundResource(R.drawable.scheckno);
			} else {
				Preferences.setNotifyNoClearEnabled(this, true);
				notifyNoClearButton.setBackgroundResource(R.drawable.schecked);
			}

			// The no-clear setting changes how notifications behave, so the weather alarm and all
			// clock alarms are rescheduled with the new value.
			if (Preferences.isWeatherEnabled(this))
				AlermReceiver.scheduleAlarm(this, 1);

			AlermReceiver.scheduleAlarms(this);

		} else if (view.getId() == R.id.btn_delClcok) {
			if (Preferences.isAutoDeleteEnabled(this)) {
				Preferences.setAutoDeleteEnabled(this, false);
				delClockButton.setBackgroundResource(R.drawable.scheckno);
			} else {
				Preferences.setAutoDeleteEnabled(this, true);
				delClockButton.setBackgroundResource(R.drawable.schecked);

				// The toast says expired clocks are deleted automatically at 2 AM every day.
				Toast.makeText(this, "每天临晨2点会自动删除过期的闹钟",
						Toast.LENGTH_LONG).show();
			}

		} else if (view.getId() == R.id.btn_cancel) {
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 16 is the music selection started above. The stored list for clock id -3 is
		// replaced entirely, and it stays empty if nothing was selected.
		if (requestCode == 16) {

			// -3 is the clock id used for the system-wide music list
			MusicManager.delete(db, " mClockId=-3");

			ClockMusic cm;

			if (MusicSelectActivity.selectedItems != null
					&& MusicSelectActivity.selectedItems.size() > 0) {
				for (int i = 0; i < MusicSelectActivity.selectedItems.size(); i++) {
					cm = new ClockMusic();

					cm.clockId = -3;
					cm.musicName = MusicSelectActivity.selectedItems.get(i).name;
					// sortIndex keeps the selection order, starting at 0.
					cm.sortIndex = i;

					cm.musicPath = MusicSelectActivity.selectedItems.get(i).path;

					cm.id = MusicManager.nextId(db);

					MusicManager.insert(cm, db);

				}
			}
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.clocksysset);

		notifyNoClearButton = (Button) findViewById(R.id.btn_notifynoclear);

		weatherButton = (Button) findViewById(R.id.btn_weatherts);
		bakdataButton = (Button) findViewById(R.id.btn_bakdata);
		notifyButton = (Button) findViewById(R.id.btn_notify);
		vibrateButton = (Button) findViewById(R.id.btn_virbate);
		delayButton = (Button) findViewById(R.id.btn_delay);
		hourButton = (Button) findViewById(R.id.btn_hour);
		closeClockButton = (Button) findViewById(R.id.btn_closeClcok);
		delClockButton = (Button) findViewById(R.id.btn_delClcok);

		volumeSeekBar = (SeekBar) findViewById(R.id.seekBar_volume);

		volumeSeekBar.setOnSeekBarChangeListener(volumeListener);

		int musiceVolume = Preferences.getMusicVolume(this);

		AudioManager mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

		if (mAudioManager != null) {
			int max = mAudioManager
					.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

			volumeSeekBar.setMax(max);

			// A stored volume of 0 is treated as unset and falls back to the stream maximum.
			// Without an AudioManager, it stays 0.
			if (musiceVolume == 0) {
				musiceVolume = max;
			}

		}

		volumeSeekBar.setProgress(musiceVolume);

		if (Preferences.isNotifyEnabled(this)) {
			notifyButton.setBackgroundResource(R.drawable.schecked);
		} else {
			notifyButton.setBackgroundResource(R.drawable.scheckno);
		}

		if (Preferences.isDelayEnabled(this)) {
			delayButton.setBackgroundResource(R.drawable.schecked);
		} else {
			delayButton.setBackgroundResource(R.drawable.scheckno);
		}

		if (Preferences.isVibrateEnabled(this)) {
			vibrateButton.setBackgroundResource(R.drawable.schecked);
		} else {
			vibrateButton.setBackgroundResource(R.drawable.scheckno);
		}

		if (Preferences.isCloseClockEnabled(this)) {
			closeClockButton.setBackgroundResource(R.drawable.schecked);
		} else {
			closeClockButton.setBackgroundResource(R.drawable.scheckno);
		}

		if (Preferences.isHourReportEnabled(this)) {
			hourButton.setBackgroundResource(R.drawable.schecked);
		} else {
			hourButton.setBackgroundResource(R.drawable.scheckno);
		}
		if (Preferences.isBackupEnabled(this)) {
			bakdataButton.setBackgroundResource(R.drawable.schecked);
		} else {
			bakdataButton.setBackgroundResource(R.drawable.scheckno);
		}

		if (Preferences.isWeatherEnabled(this)) {
			weatherButton.setBackgroundResource(R.drawable.schecked);
		} else {
			weatherButton.setBackgroundResource(R.drawable.scheckno);
		}

		if (Preferences.isNotifyNoClearEnabled(this)) {
			notifyNoClearButton.setBackgroundResource(R.drawable.schecked);
		} else {
			notifyNoClearButton.setBackgroundResource(R.drawable.scheckno);
		}

		if (Preferences.isAutoDeleteEnabled(this)) {
			delClockButton.setBackgroundResource(R.drawable.schecked);
		} else {
			delClockButton.setBackgroundResource(R.drawable.scheckno);
		}

		// The shared selection list is cleared, then filled from the stored system-wide music, so
		// MusicSelectActivity starts with the current choices.
		MusicSelectActivity.selectedItems.clear();

		db = DatabaseHelper.getDatabase(this);

		ArrayList<ClockMusic> mm = MusicManager.queryByClockId(-3, db);

		// With no stored music, the list stays empty.
		if (mm == null || mm.size() <= 0) {

			return;
		}

		for (int i = 0; i < mm.size(); i++) {
			MusicItem mi = new MusicItem();
			mi.name = mm.get(i).musicName;
			mi.path = mm.get(i).musicPath;

			MusicSelectActivity.selectedItems.add(mi);
		}
	}
}
