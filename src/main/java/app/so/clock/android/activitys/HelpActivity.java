/*
 * Shows the settings entries and turns a tap on one into a screen, a confirmation dialog or the
 * background-image choice. onResume rebuilds the entry list each time, so the brand entry can
 * appear or vanish between visits. A gallery result with request code 10 hands the picked image to
 * run on a worker thread. The worker copies the image into bg.img and posts message 0 to the
 * handler when a path came back, or 1 when it did not. pickedImage and bgImgFile carry the data
 * between the UI thread and the worker. The colour receiver is registered in onCreate and
 * unregistered in onDestroy.
 */
package app.so.clock.android.activitys;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import app.so.clock.android.R;
import app.so.clock.android.adapter.SetItemAdapter;
import app.so.clock.android.clock.ClockSysSetActivity;
import app.so.clock.android.model.Label;
import app.so.clock.android.note.AdviceListActivity;
import app.so.clock.android.note.NoteListActivity;
import app.so.clock.android.settings.BackgroundHelper;
import app.so.clock.android.settings.Preferences;
import app.so.util.common.DialogUtils;
import app.so.util.file.FileStorage;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Settings tab: themes, background image, backup and restore of all data, and the screens that
 * are reached only from here.
 */
public class HelpActivity extends BaseActivity implements AdapterView.OnItemClickListener, Runnable {
	ListView listView;
	/**
	 * The adapter wraps this same list, so loadItems changes it in place and then only notifies
	 * the adapter.
	 */
	ArrayList items = new ArrayList();
	SetItemAdapter adapter = null;
	Handler handler = new HelpHandler(this);
	BroadcastReceiver colorReceiver = new HelpReceiver(this);
	/**
	 * Result intent from the image picker; it is set before the worker starts and read only by
	 * run.
	 */
	Intent pickedImage = null;
	/**
	 * Path that saveImageFile returned; null means saving failed.
	 */
	String bgImgFile = null;

	/**
	 * The ids 0..8 are the keys that onItemClick switches on. The list is cleared first so that
	 * repeated onResume calls do not add duplicates. The adapter must already exist, so this only
	 * works after onCreate.
	 */
	final void loadItems() {
		items.clear();
		addItem(0, "主题风格");
		addItem(1, "自定义风格");
		addItem(2, "背景图片");
		addItem(3, "备份数据");
		addItem(4, "恢复数据");
		addItem(5, "闹钟设置");
		addItem(6, "我的消息");
		addItem(7, "我的反馈");
		String url = Preferences.getPinPaiUrl(this);
		if (url != null && url.toLowerCase().indexOf("http://") == 0) {
			addItem(8, "品牌");
		}
		adapter.notifyDataSetChanged();
	}

	private void addItem(int id, String name) {
		Label label = new Label();
		label.id = id;
		label.name = name;
		items.add(label);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.listviewactivity);
		((TextView) findViewById(R.id.title)).setText("设置");
		findViewById(R.id.btn_ok).setVisibility(View.GONE);
		findViewById(R.id.btn_cancel).setVisibility(View.GONE);
		listView = (ListView) findViewById(R.id.com_listview);
		// The adapter shares items, so the adapter sees rows that loadItems adds later.
		adapter = new SetItemAdapter(this, items, (byte) 0);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);

		// onRestoreSuccess sends this same action, so this activity also receives its own
		// broadcast.
		IntentFilter filter = new IntentFilter();
		filter.addAction("app.so.clock.android.config.SysColorManager.colorChanged");
		registerReceiver(colorReceiver, filter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// the brand entry appears once the update check has stored a brand URL
		loadItems();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(colorReceiver);
	}

	final void refreshView() {
		BackgroundHelper.applyTheme(this);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The action depends on the label id, not the row position, so a missing brand row does
		// not shift the other actions.
		Label label = (Label) parent.getAdapter().getItem(position);
		if (label == null) {
			return;
		}
		String appName = getResources().getString(R.string.app_name);
		switch (label.id) {
		case 0:
			startActivity(new Intent(this, ColorSelectActivity.class));
			break;
		case 1:
			startActivity(new Intent(this, ColorSetActivity.class));
			break;
		// The camera and album listeners handle the choice; only the album path ends in
		// onActivityResult here.
		case 2:
			DialogUtils.showChoiceAlertWithLabels(this, appName, "设置背景图片",
					new CameraClickListener(this), new PickImageClickListener(this), "拍照", "相册");
			break;
		case 3:
			// The listeners do the backup and the restore; this step only asks for confirmation.
			DialogUtils.showChoiceAlert(this, appName, "确定备份数据", new HelpOptionClickListener(this), null);
			break;
		case 4:
			DialogUtils.showChoiceAlert(this, appName, "确定恢复数据", new HelpActionClickListener(this), null);
			break;
		case 5:
			startActivity(new Intent(this, ClockSysSetActivity.class));
			break;
		case 6:
			startActivity(new Intent(this, NoteListActivity.class));
			break;
		case 7:
			startActivity(new Intent(this, AdviceListActivity.class));
			break;
		case 8:
			startActivity(new Intent(this, PinPaiActivity.class));
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other request code, a cancelled pick or a result without a data URI is ignored.
		if (requestCode == 10 && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
			pickedImage = data;
			showProgress();
			new Thread(this).start();
		}
	}

	/** Copies the picked gallery image to bg.img, then reports through the handler. */
	@Override
	public void run() {
		bgImgFile = null;
		// The whole image is buffered in memory before it is written. Any exception leaves
		// bgImgFile null, so the failure message 1 is sent.
		try {
			InputStream in = getContentResolver().openInputStream(pickedImage.getData());
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			int n;
			// The loop ends when read returns 0 or -1 (end of stream).
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			in.close();
			bgImgFile = FileStorage.saveImageFile("bg.img", out.toByteArray());
		} catch (Exception e) {
			e.printStackTrace();
		}
		handler.sendEmptyMessage(bgImgFile != null ? 0 : 1);
	}

	final void onRestoreSuccess() {
		// The stored path is saved before the broadcast, so receivers that apply the theme already
		// see the new image.
		Preferences.setBgImgFile(this, bgImgFile);
		Intent intent = new Intent();
		intent.setAction("app.so.clock.android.config.SysColorManager.colorChanged");
		sendBroadcast(intent);
		DialogUtils.showAlert(this, getResources().getString(R.string.app_name), "背景设置成功.", null);
	}

	final void onTaskFinished() {
		DialogUtils.showAlert(this, getResources().getString(R.string.app_name), "背景设置失败，保存图片失败.", null);
	}
}
