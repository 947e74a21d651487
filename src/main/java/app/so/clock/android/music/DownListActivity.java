/*
 * Pages through the server's song list on a background thread and shows the rows. run posts
 * message 1 when it starts and message 2 with the result, which may be null. loadList appends a
 * page and marks songs that are already saved locally. onScroll starts the next page only while
 * fewer rows are loaded than the server's total. The running flag makes sure only one fetch runs
 * at a time. Download callbacks report back as message 4 on success and message 3 on error.
 */
package app.so.clock.android.music;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import app.so.clock.android.R;
import app.so.clock.android.activitys.BaseActivity;
import app.so.clock.android.dao.RecordManager;
import app.so.clock.android.db.DatabaseHelper;
import app.so.clock.android.model.Account;
import app.so.util.common.DialogUtils;
import app.so.util.download.HttpCallback;

import java.util.ArrayList;

/**
 * Pages through the server's song list, searches it by keyword and downloads the tapped song.
 */
public class DownListActivity extends BaseActivity implements Runnable, HttpCallback,
		AdapterView.OnItemClickListener, AbsListView.OnScrollListener {
	static final int pageSize = 20;
	Handler handler = new DownListHandler(this);
	int progress = 0;
	boolean loading = false;
	View progressBar;
	/**
	 * Row chosen in onItemClick; the download confirmation listener reads it.
	 */
	Account selectedItem = null;
	MusicDownloader pageLoader = new MusicDownloader(this, this);
	String keyword = "";
	ArrayList items = new ArrayList();
	DownListAdapter adapter;
	/**
	 * The page number is 1-based; onScroll increments it before each further fetch.
	 */
	int pageIndex = 1;
	/**
	 * The server's row count; while it is 0, before the first result, onScroll never asks for
	 * more.
	 */
	int total = 0;
	private boolean running = false;

	/**
	 * Only the paging counters are reset; rows already in items stay.
	 */
	void resetPageIndex() {
		pageIndex = 1;
		total = 0;
	}

	void loadList(SongResult r) {
		// A non-null result ends the fetch here; a null result ends it in run.
		running = false;
		total = r.total;
		for (int i = 0; i < r.songs.size(); i++) {
			PageItem p = (PageItem) r.songs.get(i);
			Account a = new Account();
			a.id = p.id;
			a.name = p.name;
			a.remark = p.remark;
			// Account fields are reused: owner holds the song URL and status its duration.
			a.owner = p.url;
			a.type = p.type;
			a.status = p.duration;
			items.add(a);
		}
		selectAllItems();
	}

	void selectAllItems() {
		for (int i = 0; i < items.size(); i++) {
			Account a = (Account) items.get(i);
			ArrayList list = RecordManager.queryByTitle(DatabaseHelper.getDatabase(this), a.name);
			// sortOrder 1 marks a song whose name already matches a local record. Every row is
			// checked again on each page, with one query per row.
			a.sortOrder = list != null && list.size() > 0 ? 1 : 0;
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void run() {
		// onScroll already sets this flag before it starts a thread; onCreate's first fetch relies
		// on this line.
		running = true;
		handler.sendEmptyMessage(1);
		SongResult r = MusicDataFetcher.fetch(pageIndex, pageSize, 0, keyword);
		// A failed fetch clears the flag here, because loadList is never reached with null.
		// Message 2 is still sent, with a null object.
		if (r == null) {
			running = false;
		}
		handler.sendMessage(handler.obtainMessage(2, r));
	}

	@Override
	public void onSuccess(String msg) {
		handler.sendMessage(handler.obtainMessage(4, msg));
	}

	@Override
	public void onError(int id, String url, String msg) {
		handler.sendMessage(handler.obtainMessage(3, msg));
	}

	@Override
	public void onStart2(int id, String url) {
	}

	@Override
	public void onProgress(int received, int len, int total) {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.downlistactivity);
		((TextView) findViewById(R.id.title)).setText("铃声下载");
		((Button) findViewById(R.id.btn_ok)).setText("搜索");
		ListView listView = (ListView) findViewById(R.id.com_listview);
		adapter = new DownListAdapter(this, items);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		listView.setOnScrollListener(this);
		progressBar = findViewById(R.id.progressbar);
		progressBar.setVisibility(View.GONE);
		resetPageIndex();
		new Thread(this).start();
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		selectedItem = (Account) adapter.getItem(position);
		DialogUtils.showChoiceAlert(this, getResources().getString(R.string.app_name), "下载歌曲 ["
				+ selectedItem.name + "]?", new DownloadConfirmListener(this),
				new CancelDialogListener(this));
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		// The next page is asked for once the last row shows and the server has more.
		if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount
				&& items.size() < total && !running) {
			// Example: with 20 rows loaded and a total of 45, a first visible row of 12 plus 8
			// visible rows reaches 20. Page 2 is then fetched. The flag is set before the thread
			// starts, so further scroll callbacks do not start a second fetch.
			running = true;
			pageIndex++;
			new Thread(this).start();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	public void btnClicked(View v) {
		switch (v.getId()) {
		case R.id.btn_ok:
			// The dialog starts with the current keyword; SearchDialogListener receives the edited
			// text.
			EditText edit = new EditText(this);
			edit.setText(keyword);
			new AlertDialog.Builder(this).setTitle("搜索").setView(edit)
					.setPositiveButton("确定", new SearchDialogListener(this, edit))
					.setNegativeButton("取消", new CancelDialogListener(this)).show();
			break;
		case R.id.btn_cancel:
			finish();
			break;
		default:
			break;
		}
	}
}
