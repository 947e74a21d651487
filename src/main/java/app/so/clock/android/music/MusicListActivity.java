/*
 * Loads the device's music library into the shared static musicList and plays it through
 * MusicService. onCreate sends the whole id list as op 16 after loading. A tap sends op 1 to play
 * a row, or op 3 for the row that is playing. onDestroy sends op 4. MusicListHandler and the
 * receiver handle the service's play, stop and currentTime broadcasts.
 */
package app.so.clock.android.music;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.MediaStore.Audio;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import app.so.clock.android.R;
import app.so.clock.android.activitys.BaseActivity;
import app.so.util.music.MusicItem;
import app.so.util.music.MusicService;

import java.util.ArrayList;

/**
 * Plays the device's music through MusicService in list mode; the rows follow its play and stop
 * broadcasts.
 */
public class MusicListActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	/**
	 * Static list shared by all instances and wrapped by the adapter; each loadMusic clears and
	 * refills it.
	 */
	public static ArrayList musicList = new ArrayList();
	int playingId = -1;
	Handler handler = new MusicListHandler(this);
	MusicAdapter adapter;
	BroadcastReceiver receiver = new MusicListReceiver(this);

	private void loadMusic() {
		musicList.clear();
		// The projection order fixes the column indexes 0..4 read below; only rows with a non-zero
		// IS_MUSIC are returned.
		Cursor c = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
				new String[] { Audio.AudioColumns._ID, Audio.AudioColumns.TITLE,
						Audio.AudioColumns.ARTIST, Audio.AudioColumns.DATA,
						Audio.AudioColumns.DURATION }, Audio.AudioColumns.IS_MUSIC + " != 0", null,
				null);
		if (c != null) {
			while (c.moveToNext()) {
				MusicItem mi = new MusicItem();
				mi.id = c.getInt(0);
				mi.title = c.getString(1);
				mi.label = c.getString(2);
				// A missing artist, or the library's "<unknown>" value, is shown as an empty
				// label.
				if (mi.label == null || mi.label.equals("<unknown>")) {
					mi.label = "";
				}
				mi.path = c.getString(3);
				mi.durationMs = c.getInt(4);
				// Kind 0 marks a device file, as opposed to recordings or downloads.
				mi.mediaKind = 0;
				musicList.add(mi);
			}
			c.close();
		}
	}

	/**
	 * Sends flag 1 and class 0; the id is added only for op 1, and the full id list only for op
	 * 16.
	 */
	private void sendToService(int op, int id) {
		Intent intent = new Intent(this, MusicService.class);
		Bundle bundle = new Bundle();
		bundle.putInt("flag", 1);
		bundle.putInt("op", op);
		bundle.putInt("class", 0);
		if (op == 1) {
			bundle.putInt("id", id);
		} else if (op == 16) {
			int[] list = new int[musicList.size()];
			for (int i = 0; i < list.length; i++) {
				// The ids keep musicList order, so list position i matches row i.
				list[i] = ((MusicItem) musicList.get(i)).id;
			}
			bundle.putIntArray("list", list);
		}
		intent.putExtras(bundle);
		startService(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.listviewactivity);
		((TextView) findViewById(R.id.title)).setText("本地音乐");
		((Button) findViewById(R.id.btn_ok)).setText("下载");
		ListView listView = (ListView) findViewById(R.id.com_listview);
		loadMusic();
		adapter = new MusicAdapter(this, musicList);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("app.so.util.music.play");
		intentFilter.addAction("app.so.util.music.stop");
		intentFilter.addAction("app.so.util.music.currentTime");
		registerReceiver(receiver, intentFilter);
		// This runs after loadMusic so the service receives the complete list.
		sendToService(16, 0);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
		// The stop is sent on every exit, whether or not something is playing.
		sendToService(4, 0);
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		MusicItem item = (MusicItem) adapter.getItem(position);
		if (item != null) {
			// Pause keeps the player, so a second tap on the same row resumes it.
			if (item.playing) {
				sendToService(3, item.id);
			} else {
				sendToService(1, item.id);
			}
		}
	}

	public void btnClicked(View v) {
		switch (v.getId()) {
		case R.id.btn_ok:
			startActivity(new Intent(this, DownMusicActivity.class));
			break;
		case R.id.btn_cancel:
			finish();
			break;
		default:
			break;
		}
	}
}
