/*
 * Lists the server's music packs and starts a download of the pack the user confirms. run fetches
 * the pack index on a worker thread and parses it into pageData. It posts message 0 at the start,
 * 1 when nothing usable came back, and 3 on success; loadPageData then appends pageData to the
 * rows. A confirmed tap starts DownMusicServer with the pack's URL and name as extras. Two
 * receivers follow the service's downok and downfail broadcasts for the life of the activity.
 */
package app.so.clock.android.music;

import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import app.so.clock.android.R;
import app.so.clock.android.activitys.BaseActivity;
import app.so.clock.android.settings.ServerUrls;
import app.so.util.common.DialogUtils;
import app.so.util.download.HttpFetcher;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the server's music packs and has DownMusicServer download the tapped one.
 */
public class DownMusicActivity extends BaseActivity implements Runnable,
		AdapterView.OnItemClickListener {
	ListView listView;
	DownMusicAdapter adapter;
	ArrayList items = new ArrayList();
	/**
	 * Output of the last parse, handed from the worker thread to loadPageData.
	 */
	List pageData = null;
	Handler handler = new DownMusicHandler(this);
	private BroadcastReceiver okReceiver = new DownOkReceiver(this);
	private BroadcastReceiver failReceiver = new DownFailReceiver(this);

	/**
	 * Rows are appended, not replaced, and pageData must be non-null, which message 3 guarantees.
	 */
	void loadPageData() {
		items.addAll(pageData);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void run() {
		handler.sendEmptyMessage(0);
		byte[] b = new HttpFetcher().get(ServerUrls.musicInfoUrl);
		// A failed fetch posts the failure message and skips parsing.
		if (b == null) {
			handler.sendEmptyMessage(1);
			return;
		}
		try {
			// Any decoding or parsing exception is treated the same as no data.
			pageData = new XmlParser().parseXml(new String(b, "UTF-8"));
		} catch (Exception e) {
			pageData = null;
		}
		// A parsed but empty list counts as a failure, like null: size 0 posts 1, and size 5 posts
		// 3.
		handler.sendEmptyMessage(pageData == null || pageData.size() == 0 ? 1 : 3);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.listviewactivity);
		((TextView) findViewById(R.id.title)).setText("铃声包下载");
		findViewById(R.id.btn_ok).setVisibility(View.GONE);
		listView = (ListView) findViewById(R.id.com_listview);
		adapter = new DownMusicAdapter(this, items);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		// Both registrations are undone in onDestroy.
		registerReceiver(okReceiver, new IntentFilter(
				"app.so.clock.android.music.DownMusicServer.downok"));
		registerReceiver(failReceiver, new IntentFilter(
				"app.so.clock.android.music.DownMusicServer.downfail"));
		new Thread(this).start();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(okReceiver);
		unregisterReceiver(failReceiver);
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// The variable is final so the anonymous listener can read it.
		final MusicEntry entry = (MusicEntry) adapter.getItem(position);
		if (entry == null) {
			return;
		}
		DialogUtils.showChoiceAlert(this, getResources().getString(R.string.app_name), "下载 ["
				+ entry.title + "]?", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// The pack's url element is kept in durationMs and its type, the target folder, in
				// mediaKind.
				Intent intent = new Intent(DownMusicActivity.this, DownMusicServer.class);
				// These extra keys must match the ones DownMusicServer reads in onStart.
				intent.putExtra("app.so.clock.android.music.DownMusicServer.url", entry.durationMs);
				intent.putExtra("app.so.clock.android.music.DownMusicServer.name", entry.mediaKind);
				startService(intent);
			}
		}, null);
	}

	public void btnClicked(View v) {
		// Only cancel needs handling, since onCreate hides btn_ok.
		if (v.getId() == R.id.btn_cancel) {
			finish();
		}
	}
}
