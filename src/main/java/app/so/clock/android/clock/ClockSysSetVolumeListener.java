/*
 * Saves the volume preference for ClockSysSetActivity: on each progress change it reads the bar,
 * raises 0 to 1, writes that back to the bar and stores it under "volume" through PrefsHelper.
 */
package app.so.clock.android.clock;

import android.util.Log;
import android.widget.SeekBar;

import app.so.util.common.PrefsHelper;

final class ClockSysSetVolumeListener implements
		SeekBar.OnSeekBarChangeListener {
	final ClockSysSetActivity activity;

	ClockSysSetVolumeListener(ClockSysSetActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		int mValomue = this.activity.volumeSeekBar.getProgress();
		Log.i("", "volume:" + mValomue);
		// Zero is never stored, so the lowest saved volume is 1.
		if (mValomue == 0) {
			mValomue = 1;
		}
		this.activity.volumeSeekBar.setProgress(mValomue);
		ClockSysSetActivity context = this.activity;
		// A failure to save is only printed; the bar keeps its new value either way.
		try {
			PrefsHelper.getInstance(context).putInt("volume", mValomue);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
