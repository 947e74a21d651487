/*
 * Shows a list of apps to download or open, and acts on the entry the user taps. onCreate fills
 * the list with eight built-in entries, adds any products parsed from the cached update XML, and
 * binds them through ProductAdapter. When an app is installed and names an activity, onItemClick
 * opens that activity directly. Otherwise it stores the tapped entry in selectedItem and shows a
 * confirm dialog whose listener is this activity. The dialog's answer calls onClick, which reads
 * selectedItem and starts the DownAppServer service with that entry's URLs.
 */
package app.so.clock.android.activitys;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import app.so.clock.android.R;
import app.so.clock.android.adapter.ProductAdapter;
import app.so.clock.android.settings.Preferences;
import app.so.clock.android.update.ProductItem;
import app.so.clock.android.update.UpdateChecker;
import app.so.clock.android.update.UpdateInfo;
import app.so.util.common.ApkInstaller;
import app.so.util.common.DialogUtils;
import app.so.util.thread.DownAppServer;

import java.util.ArrayList;

public class MyProductActivity extends BaseActivity
		implements DialogInterface.OnClickListener, AdapterView.OnItemClickListener {
	ListView listView;

	/**
	 * Backing list for the adapter. It is cleared and rebuilt in onCreate, so the built-in entries
	 * come first and products from the update feed follow.
	 */
	ArrayList<ProductItem> items = new ArrayList<ProductItem>();
	ProductAdapter adapter = null;
	/**
	 * Entry chosen in onItemClick and read later by onClick when a dialog is answered. It stays
	 * null until the first tap on an entry whose status is not 1.
	 */
	ProductItem selectedItem = null;

	public static void doNothing() {
	}

	/**
	 * Target of the layout's click handler. Only the cancel button does anything here, and it
	 * closes the screen.
	 */
	public void btnClicked(View v) {
		switch (v.getId()) {
		case R.id.btn_cancel:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Runs for whichever dialog button is routed to this listener, since `which` is not examined.
	 * The status is set to 1 before the URL check, so the next tap reports the entry as
	 * downloading even when no service was started.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (selectedItem != null) {
			// mark the item as downloading
			selectedItem.status = 1;
			String url = selectedItem.apkUrl;
			String bakurl = selectedItem.backupUrl;
			// A URL counts only if it has more than five characters. The backup URL is attached
			// only when it passes the same length check, so the service gets that extra only in
			// that case.
			if ((url != null) && (url.length() > 5)) {

				Intent intent = new Intent();
				// The explicit class decides which service starts. The two extra keys are the
				// names under which the URLs reach the service.
				intent.setAction("app.so.util.thread.DownAppServer");
				intent.setClass(this, DownAppServer.class);
				intent.putExtra("app.so.util.thread.DownAppServer.url", url);
				if ((bakurl != null) && (bakurl.length() > 5)) {
					intent.putExtra("app.so.util.thread.DownAppServer.bakurl",
							bakurl);
				}
				startService(intent);
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.listviewactivity);

		listView = (ListView) this.findViewById(R.id.com_listview);
		listView.setOnItemClickListener(this);

		// The list layout's OK button has no use on this screen, so it is hidden.
		findViewById(R.id.btn_ok).setVisibility(View.GONE);

		items.clear();

		// Built-in entries. The id strings are not in list order, and onItemClick works from the
		// list position, never from the id.
		ProductItem item1 = new ProductItem();
		item1.id = "0";
		item1.iconRes = R.drawable.ic_somusic;
		item1.title = "悠米铃声";
		item1.summary = "一款提供专业铃声下载的软件";
		item1.packageName = "com.www.so.somusic";
		item1.apkUrl = "http://203.0.113.10:33336/datas/somusic.apk";
		item1.backupUrl = "http://mirror.example:33336/datas/somusic.apk";
		item1.activityName = "com.www.so.somusic.TabBarActivity";
		items.add(item1);

		ProductItem item5 = new ProductItem();
		item5.id = "5";
		item5.iconRes = R.drawable.ic_somarket;
		item5.title = "开心一刻";
		item5.summary = "一款专门提供笑话，幽默信息的软件";
		item5.packageName = "com.www.so.somarket";
		item5.apkUrl = "http://203.0.113.10:33336/datas/somarket.apk";
		item5.backupUrl = "http://mirror.example:33336/datas/somarket.apk";
		item5.activityName = "com.www.so.somarket.TabBarActivity";
		items.add(item5);

		ProductItem item7 = new ProductItem();
		item7.id = "7";
		item7.iconRes = R.drawable.ic_web;
		item7.title = "网址输入法";
		item7.summary = "一款方便上网网址输入的输入法,如果你觉得自带的浏览器网址输入时很麻烦,你可以试试这个";
		item7.packageName = "www.com.so.soweb.android";
		item7.apkUrl = "http://203.0.113.10:33336/datas/SoWeb.apk";
		item7.backupUrl = "http://mirror.example:33336/datas/SoWeb.apk";
		item7.activityName = "www.com.so.soweb.android.FirstAcitivity";
		items.add(item7);

		ProductItem item4 = new ProductItem();
		item4.id = "4";
		item4.iconRes = R.drawable.ic_qr;
		item4.title = "二维码扫描";
		item4.summary = "一款专门提供二维码扫码的软件";
		item4.packageName = "www.com.qrscan.android";
		item4.apkUrl = "http://203.0.113.10:33336/datas/qr.apk";
		item4.backupUrl = "http://mirror.example:33336/datas/qr.apk";
		item4.activityName = "www.com.qrscan.android.CameraPreviewActivity";
		items.add(item4);

		ProductItem item2 = new ProductItem();
		item2.id = "1";
		item2.iconRes = R.drawable.ic_sotime;
		item2.title = "迷你天气闹钟";
		item2.summary = "一款功能比较全面的闹钟,有天气预报，记账簿，记事本等辅助功能";
		item2.packageName = "www.sotime.activitys";
		item2.apkUrl = "http://203.0.113.10:33336/datas/sotime.apk";
		item2.backupUrl = "http://mirror.example:33336/datas/sotime.apk";
		item2.activityName = "com.so.clock.android.activitys.TabBarActivity";
		items.add(item2);

		ProductItem item3 = new ProductItem();
		item3.id = "2";
		item3.iconRes = R.drawable.ic_account;
		item3.title = "悠米记账簿";
		item3.summary = "一款专业记账簿";
		item3.packageName = "account.so.clock.android";
		item3.apkUrl = "http://203.0.113.10:33336/datas/SoAccount.apk";
		item3.backupUrl = "http://mirror.example:33336/datas/SoAccount.apk";
		item3.activityName = "account.so.clock.android.activitys.TabBarActivity";
		items.add(item3);

		ProductItem item6 = new ProductItem();
		item6.id = "3";
		item6.iconRes = R.drawable.ic_soweather;
		item6.title = "悠米天气";
		item6.summary = "一款专门提供全国县级以上城市天气预报的软件";
		item6.packageName = "www.android.soweather";
		item6.apkUrl = "http://203.0.113.10:33336/datas/soweather.apk";
		item6.backupUrl = "http://mirror.example:33336/datas/soweather.apk";
		item6.activityName = "www.so.clock.android.activitys.TabBarActivity";
		items.add(item6);

		ProductItem item8 = new ProductItem();
		item8.id = "6";
		item8.iconRes = R.drawable.ic_sotime;
		item8.title = "迷你音乐闹钟";
		item8.summary = "一款只提供闹钟功能，没有其它辅助功能的闹钟软件";
		item8.packageName = "time.so.clock.android";
		item8.apkUrl = "http://203.0.113.10:33336/datas/musicclock.apk";
		item8.backupUrl = "http://mirror.example:33336/datas/musicclock.zip";
		item8.activityName = "time.so.clock.android.activitys.TabBarActivity";
		items.add(item8);

		// A missing saved value, an unparsable document or an empty product list each leave only
		// the built-in entries.
		String updateXml = Preferences.getUpdateInfo(this);
		if (updateXml != null) {
			UpdateInfo updateInfo = UpdateChecker.parseUpdateXml(updateXml);
			if (updateInfo != null) {
				if (updateInfo.products.size() > 0) {
					items.addAll(updateInfo.products);
				}
			}
		}

		adapter = new ProductAdapter(this, items);
		listView.setAdapter(adapter);

		final TextView titleTextView = (TextView) findViewById(R.id.title);
		titleTextView.setText("个人产品");

		// When the screen is started with the int extra type equal to 1, the cancel button is
		// hidden and no on-screen button calls finish.
		if (this.getIntent().getIntExtra("type", 0) == 1) {
			findViewById(R.id.btn_cancel).setVisibility(View.GONE);
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The item is looked up by position in the view's own adapter, which here is the
		// ProductAdapter over items.
		Adapter adapter = parent.getAdapter();
		ProductItem item = (ProductItem) adapter.getItem(position);
		if (item != null) {

			// Status 1 is set by onClick once a download is requested. This alert still uses this
			// activity as its listener and leaves selectedItem unchanged, so answering it acts on
			// the entry selected before.
			if (item.status == 1) {
				DialogUtils.showChoiceAlert(
						this,
						getResources().getString(R.string.app_name),
						"下载[" + item.title + "]正在进行中",
						this,
						null);
			} else {
				selectedItem = item;
				// Not installed: ask before downloading. Installed with no activity name: offer to
				// download the latest version. Installed with an activity name: open it with no
				// dialog.
				if (!ApkInstaller.isPackageInstalled(this, item.packageName)) {
					DialogUtils.showChoiceAlert(
							this,
							getResources().getString(R.string.app_name),
							"你确定下载[" + item.title + "]吗?",
							this,
							null);
				} else {
					if ((item.activityName == null)
							|| item.activityName.equals("")) {
						DialogUtils
								.showChoiceAlert(
										this,
										getResources()
												.getString(
														R.string.app_name),
										"你已经安装过[" + item.title
												+ "]了，确定下载最新版本吗?",
										this,
										null);

					} else {
						// setClassName targets another package's component. If no such activity
						// exists, startActivity throws ActivityNotFoundException.
						Intent it = new Intent();
						it.setClassName(item.packageName, item.activityName);
						startActivity(it);
					}

				}

			}

		}
	}

}
