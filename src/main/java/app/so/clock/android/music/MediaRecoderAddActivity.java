/*
 * Records microphone audio into a timestamped AMR-NB file and shows the elapsed time. Tapping
 * btn_ok toggles recording. startRecording sets up the recorder and sends the first tick; handler
 * message 0 then calls updateTime, which reschedules itself every second while a recorder exists.
 * A second tap stops recording, measures the duration and opens a name dialog whose listeners save
 * or delete the clip. saveRecord stores the clip as an Account row and finishes with RESULT_OK.
 * Cancel stops recording and deletes the file; onDestroy only stops recording.
 */
package app.so.clock.android.music;

import android.app.AlertDialog;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import app.so.clock.android.R;
import app.so.clock.android.activitys.BaseActivity;
import app.so.clock.android.dao.RecordManager;
import app.so.clock.android.db.DatabaseHelper;
import app.so.clock.android.model.Account;
import app.so.util.file.FileStorage;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Records a voice clip from the microphone, showing the elapsed time, then saves it under a name
 * or deletes it.
 */
public class MediaRecoderAddActivity extends BaseActivity {
	/**
	 * Set at each start and kept after stopping, so the save, delete and cancel paths can reach
	 * the file.
	 */
	String filePath = null;
	String fileName = null;
	Handler handler = new ActivityHandler(this);
	private MediaRecorder recorder = null;
	/**
	 * elapsedRealtime counts from boot and does not move when the wall clock is changed.
	 */
	private long startTime = 0;
	private long duration = 0;
	private TextView timeView;
	private Button recordButton;

	/**
	 * Example: 125000 ms elapsed gives 125 s, shown as "02:05". The tick stops once stopRecording
	 * nulls the recorder.
	 */
	void updateTime() {
		if (recorder != null) {
			int second = (int) ((SystemClock.elapsedRealtime() - startTime) / 1000);
			timeView.setText(String.format("%02d:%02d", second / 60, second % 60));
			handler.sendEmptyMessageDelayed(0, 1000);
		}
	}

	void saveRecord(String name) {
		Date now = new Date();
		Account a = new Account();
		// The row stores the file path in info, the formatted time in remark, the day as a
		// yyyyMMdd number in type and the duration in ms in status.
		a.id = RecordManager.nextId(DatabaseHelper.getDatabase(this));
		a.name = name;
		a.info = filePath;
		a.remark = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(now);
		a.type = Integer.parseInt(new SimpleDateFormat("yyyyMMdd").format(now));
		a.status = (int) duration;
		RecordManager.save(a, DatabaseHelper.getDatabase(this));
		setResult(RESULT_OK);
		finish();
	}

	private void stopRecording() {
		// The pending tick is dropped first so the time stops updating at once.
		handler.removeMessages(0);
		if (recorder != null) {
			try {
				// stop can throw, for example right after start; the error is ignored so release
				// still runs.
				recorder.stop();
			} catch (Exception e) {
			}
			recorder.release();
			recorder = null;
			// The duration is only measured while a recorder is live, so a second call keeps the
			// first value.
			duration = SystemClock.elapsedRealtime() - startTime;
		}
	}

	private void startRecording() {
		String dir = FileStorage.getRecordsDir();
		// Without a records folder nothing starts, and the button stays on its start label.
		if (dir == null) {
			Toast.makeText(this, "无法保存录音", Toast.LENGTH_LONG).show();
			return;
		}
		fileName = "录音" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
		filePath = dir + "/" + fileName + ".amr";
		try {
			recorder = new MediaRecorder();
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			recorder.setOutputFile(filePath);
			recorder.prepare();
			recorder.start();
		} catch (Exception e) {
			// The failed recorder is released and cleared, so the next tap tries again from
			// scratch.
			if (recorder != null) {
				recorder.release();
				recorder = null;
			}
			Toast.makeText(this, "录音失败", Toast.LENGTH_LONG).show();
			return;
		}
		startTime = SystemClock.elapsedRealtime();
		recordButton.setText("停止");
		// The first tick is sent at once; later ticks come from updateTime.
		handler.sendEmptyMessage(0);
	}

	public void btnClicked(View v) {
		switch (v.getId()) {
		case R.id.btn_ok:
			// A null recorder means idle, so the tap starts recording; otherwise it stops it.
			if (recorder == null) {
				startRecording();
			} else {
				stopRecording();
				EditText edit = new EditText(this);
				edit.setText(fileName);
				// The dialog cannot be dismissed, so the user must either save or delete the clip.
				new AlertDialog.Builder(this).setTitle("录音名称").setView(edit)
						.setCancelable(false)
						.setPositiveButton("保存", new RenameDialogListener(this, edit))
						.setNegativeButton("删除", new DeleteConfirmListener(this)).show();
			}
			break;
		case R.id.btn_cancel:
			stopRecording();
			// The file of the last started recording is deleted, whether it was finished or not.
			if (filePath != null) {
				FileStorage.deleteFile(filePath);
			}
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mediarecorderadd);
		((TextView) findViewById(R.id.title)).setText("录音");
		timeView = (TextView) findViewById(R.id.txt_time);
		timeView.setText("00:00");
		recordButton = (Button) findViewById(R.id.btn_ok);
		recordButton.setText("开始");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		stopRecording();
	}
}
