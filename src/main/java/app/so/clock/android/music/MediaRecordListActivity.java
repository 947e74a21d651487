/*
 * Lists recordings and downloaded songs from the record table and acts on the adapter's callbacks.
 * onDownloadResult maps status 1 to a play request and 2 to a stop request, both sent to
 * MusicService. Status 3 asks for confirmation before deleting. The confirm dialog's positive
 * button calls this activity's onClick, which deletes the row and its file and reloads. The list
 * also reloads after the recorder screen returns. A receiver follows the service's play, stop and
 * currentTime broadcasts.
 */
package app.so.clock.android.music;

import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import app.so.clock.android.R;
import app.so.clock.android.activitys.BaseActivity;
import app.so.clock.android.dao.RecordManager;
import app.so.clock.android.db.DatabaseHelper;
import app.so.clock.android.model.Account;
import app.so.util.common.DialogUtils;
import app.so.util.file.FileStorage;
import app.so.util.music.MusicService;

import java.util.ArrayList;

/**
 * Lists recordings and downloaded songs; plays, stops and deletes them and opens the recorder.
 */
public class MediaRecordListActivity extends BaseActivity implements DownloadCallback,
		DialogInterface.OnClickListener {
	ArrayList items = new ArrayList();
	RecordAdapter adapter = new RecordAdapter(this, items, this);
	Handler handler = new ListRefreshHandler(this);
	/**
	 * Read by onDestroy to stop a record that is still playing.
	 */
	int playingId = -1;
	boolean playing = false;
	BroadcastReceiver receiver = new MediaRecordReceiver(this);
	/**
	 * Record waiting for delete confirmation; onClick uses it and then clears it.
	 */
	Account pendingDelete = null;

	private void reload() {
		items.clear();
		ArrayList list = RecordManager.queryAll(DatabaseHelper.getDatabase(this));
		if (list != null) {
			items.addAll(list);
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * Sends op and id with flag 0 and class 2; ops 1 and 4 are the play and stop requests used in
	 * this file.
	 */
	private void sendToService(int op, int id) {
		Intent intent = new Intent(this, MusicService.class);
		Bundle bundle = new Bundle();
		bundle.putInt("flag", 0);
		bundle.putInt("op", op);
		bundle.putInt("class", 2);
		bundle.putInt("id", id);
		intent.putExtras(bundle);
		startService(intent);
	}

	@Override
	public void onDownloadResult(int status, Account record) {
		if (status == 1) {
			sendToService(1, record.id);
		} else if (status == 2) {
			sendToService(4, record.id);
		} else if (status == 3) {
			pendingDelete = record;
			DialogUtils.showChoiceAlert(this, getResources().getString(R.string.app_name), "确定删除["
					+ record.name + "]吗?", this, new ResetIconListener(this));
		}
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Without a pending record the click does nothing, so a repeated confirmation cannot
		// delete twice.
		if (pendingDelete != null) {
			RecordManager.deleteById(DatabaseHelper.getDatabase(this), pendingDelete.id);
			// The database row is removed before the file at the record's stored path.
			FileStorage.deleteFile(pendingDelete.info);
			pendingDelete = null;
			reload();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.listviewactivity);
		((TextView) findViewById(R.id.title)).setText("录音");
		((Button) findViewById(R.id.btn_ok)).setText("录音");
		((ListView) findViewById(R.id.com_listview)).setAdapter(adapter);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("app.so.util.music.play");
		intentFilter.addAction("app.so.util.music.stop");
		intentFilter.addAction("app.so.util.music.currentTime");
		registerReceiver(receiver, intentFilter);
		reload();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The list reloads whatever the result code, so a cancelled recording also refreshes.
		reload();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
		// A stop is sent only while something plays, using the last playing id.
		if (playing) {
			sendToService(4, playingId);
		}
	}

	public void btnClicked(View v) {
		switch (v.getId()) {
		case R.id.btn_ok:
			startActivityForResult(new Intent(this, MediaRecoderAddActivity.class), 1);
			break;
		case R.id.btn_cancel:
			finish();
			break;
		default:
			break;
		}
	}
}
