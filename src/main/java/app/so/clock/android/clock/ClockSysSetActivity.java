/*
 * Sets the app-wide alarm options. Each toggle button flips one boolean in Preferences and
 * switches its background between the schecked and scheckno drawables, and onCreate paints every
 * button from the stored values. Some toggles also refresh notifications or scheduling through
 * AlermReceiver. The volume seek bar's range is the music stream's maximum. The default music list
 * is stored as ClockMusic rows with clockId -3. onCreate loads these rows into the shared
 * MusicSelectActivity.selectedItems list, and they are rewritten when the picker (request 16)
 * returns.
 */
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
	 * Created with this activity and attached to the volume seek bar in onCreate.
	 */
	private SeekBar.OnSeekBarChangeListener volumeListener = new ClockSysSetVolumeListener(
			this);

	/**
	 * Every toggle follows the same steps: read the stored value, store its opposite, then set the
	 * matching drawable so the button matches the preference.
	 */
	public void btnClicked(View view) {
		if (view.getId() == R.id.btn_notify) {
			if (Preferences.getNotify(this)) {
				Preferences.setNotify(this, false);
				notifyButton.setBackgroundResource(R.drawable.scheckno);
			} else {
				Preferences.setNotify(this, true);
				notifyButton.setBackgroundResource(R.drawable.schecked);

				// Alarms are rescheduled only when notifications are turned on. Turning them off
				// does not call AlermReceiver here.
				AlermReceiver.scheduleNext(this);
			}
		} else if (view.getId() == R.id.btn_virbate) {
			if (Preferences.getVibrate(this)) {
				Preferences.setVibrate(this, false);
				vibrateButton.setBackgroundResource(R.drawable.scheckno);
			} else {
				Preferences.setVibrate(this, true);
				vibrateButton.setBackgroundResource(R.drawable.schecked);
			}
		} else if (view.getId() == R.id.btn_delay) {
			if (Preferences.getDelay(this)) {
				Preferences.setDelay(this, false);
				delayButton.setBackgroundResource(R.drawable.scheckno);
			} else {
				Preferences.setDelay(this, true);
				delayButton.setBackgroundResource(R.drawable.schecked);
			}

		} else if (view.getId() == R.id.btn_closeClcok) {
			if (Preferences.getHuadongCloseClock(this)) {
				Preferences.setHuadongCloseClock(this, false);
				closeClockButton.setBackgroundResource(R.drawable.scheckno);
			} else {
				Preferences.setHuadongCloseClock(this, true);
				closeClockButton.setBackgroundResource(R.drawable.schecked);
			}
		} else if (view.getId() == R.id.btn_musicset) {

			Intent intent = new Intent(this, MusicSelectActivity.class);
			// Request code 16 is the one onActivityResult looks for.
			startActivityForResult(intent, 16);

		} else if (view.getId() == R.id.btn_hour) {
			if (Preferences.getHourDialog(this)) {
				Preferences.setHourDialog(this, false);
				hourButton.setBackgroundResource(R.drawable.scheckno);
			} else {
				Preferences.setHourDialog(this, true);
				hourButton.setBackgroundResource(R.drawable.schecked);
			}
		} else if (view.getId() == R.id.btn_weatherts) {
			if (Preferences.getWeatherTs(this)) {
				Preferences.setWeatherTs(this, false);
				weatherButton.setBackgroundResource(R.drawable.scheckno);
			} else {
				Preferences.setWeatherTs(this, true);
				weatherButton.setBackgroundResource(R.drawable.schecked);

				// Turning weather on shows the weather notification right away.
				AlermReceiver.loadWeather(this, 1);
			}

		} else if (view.getId() == R.id.btn_bakdata) {
			if (Preferences.getAutoBakData(this)) {
				Preferences.setAutoBakData(this, false);
				bakdataButton.setBackgroundResource(R.drawable.scheckno);
			} else {
				Preferences.setAutoBakData(this, true);
				bakdataButton.setBackgroundResource(R.drawable.schecked);
			}
		} else if (view.getId() == R.id.btn_notifynoclear) {
			if (Preferences.getNotifyNoClear(this)) {
				Preferences.setNotifyNoClear(this, false);
				notifyNoClearButton.setBackgroundResource(R.drawable.scheckno);
			} else {
				Preferences.setNotifyNoClear(this, true);
				notifyNoClearButton.setBackgroundResource(R.drawable.schecked);
			}

			// The no-clear setting changes how notifications behave, so the weather notification
			// and the next-alarm notification are posted again with the new value.
			if (Preferences.getWeatherTs(this))
				AlermReceiver.loadWeather(this, 1);

			AlermReceiver.scheduleNext(this);

		} else if (view.getId() == R.id.btn_delClcok) {
			if (Preferences.getDelClock(this)) {
				Preferences.setDelClock(this, false);
				delClockButton.setBackgroundResource(R.drawable.scheckno);
			} else {
				Preferences.setDelClock(this, true);
				delClockButton.setBackgroundResource(R.drawable.schecked);

				// The toast is shown only when auto-delete is turned on.
				Toast.makeText(this, "每天临晨2点会自动删除过期的闹钟",
						Toast.LENGTH_LONG).show();
			}

		} else if (view.getId() == R.id.btn_cancel) {
			finish();
		}
	}

	/**
	 * resultCode and data are not checked. Any return from request 16 rewrites the -3 rows from
	 * the shared list, so an empty selection leaves no system music rows.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 16) {

			// -3 is the clock id used for the system-wide music list
			MusicManager.deleteWhere(db, " mClockId=-3");

			ClockMusic cm;

			// The loop writes the rows in selection order.
			if (MusicSelectActivity.selectedItems != null
					&& MusicSelectActivity.selectedItems.size() > 0) {
				for (int i = 0; i < MusicSelectActivity.selectedItems.size(); i++) {
					cm = new ClockMusic();

					cm.clockId = -3;
					cm.musicId = MusicSelectActivity.selectedItems.get(i).id;
					// sort keeps the selection order, starting at 0.
					cm.sort = i;

					cm.type = MusicSelectActivity.selectedItems.get(i).mediaKind;

					// Each row takes its own id from nextId before it is saved.
					cm.id = MusicManager.nextId(db);

					MusicManager.save(cm, db);

				}
			}
		}

	}

	/**
	 * Reads every stored setting into the buttons and the seek bar, then loads the system music
	 * list. db is opened here, before any picker result can arrive in onActivityResult.
	 */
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

		// The listener is attached before setProgress below, so the initial progress may be
		// reported to it as a non-user change.
		volumeSeekBar.setOnSeekBarChangeListener(volumeListener);

		int musiceVolume = Preferences.getVolume(this);

		AudioManager mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

		if (mAudioManager != null) {
			int max = mAudioManager
					.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

			volumeSeekBar.setMax(max);

			// A stored volume of 0 is treated as unset and shown as the maximum. For example, with
			// a stream maximum of 15 the bar starts at 15.
			if (musiceVolume == 0) {
				musiceVolume = max;
			}

		}

		// If there is no AudioManager, the bar keeps SeekBar's default maximum, and a stored 0
		// stays 0.
		volumeSeekBar.setProgress(musiceVolume);

		if (Preferences.getNotify(this)) {
			notifyButton.setBackgroundResource(R.drawable.schecked);
		} else {
			notifyButton.setBackgroundResource(R.drawable.scheckno);
		}

		if (Preferences.getDelay(this)) {
			delayButton.setBackgroundResource(R.drawable.schecked);
		} else {
			delayButton.setBackgroundResource(R.drawable.scheckno);
		}

		if (Preferences.getVibrate(this)) {
			vibrateButton.setBackgroundResource(R.drawable.schecked);
		} else {
			vibrateButton.setBackgroundResource(R.drawable.scheckno);
		}

		if (Preferences.getHuadongCloseClock(this)) {
			closeClockButton.setBackgroundResource(R.drawable.schecked);
		} else {
			closeClockButton.setBackgroundResource(R.drawable.scheckno);
		}

		if (Preferences.getHourDialog(this)) {
			hourButton.setBackgroundResource(R.drawable.schecked);
		} else {
			hourButton.setBackgroundResource(R.drawable.scheckno);
		}
		if (Preferences.getAutoBakData(this)) {
			bakdataButton.setBackgroundResource(R.drawable.schecked);
		} else {
			bakdataButton.setBackgroundResource(R.drawable.scheckno);
		}

		if (Preferences.getWeatherTs(this)) {
			weatherButton.setBackgroundResource(R.drawable.schecked);
		} else {
			weatherButton.setBackgroundResource(R.drawable.scheckno);
		}

		if (Preferences.getNotifyNoClear(this)) {
			notifyNoClearButton.setBackgroundResource(R.drawable.schecked);
		} else {
			notifyNoClearButton.setBackgroundResource(R.drawable.scheckno);
		}

		if (Preferences.getDelClock(this)) {
			delClockButton.setBackgroundResource(R.drawable.schecked);
		} else {
			delClockButton.setBackgroundResource(R.drawable.scheckno);
		}

		// The shared list is cleared first, so picks made on another screen do not carry over.
		MusicSelectActivity.selectedItems.clear();

		db = DatabaseHelper.getDatabase(this);

		ArrayList<ClockMusic> mm = MusicManager.findByClockId(-3, db);

		// With no stored rows the method returns early, leaving the shared list empty.
		if (mm == null || mm.size() <= 0) {

			return;
		}

		for (int i = 0; i < mm.size(); i++) {
			MusicItem mi = new MusicItem();
			mi.id = mm.get(i).musicId;
			mi.mediaKind = mm.get(i).type;

			MusicSelectActivity.selectedItems.add(mi);
		}
	}
}
