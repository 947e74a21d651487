/*
 * Hosts four tabs, each an activity started by an Intent, switched by custom buttons, and does
 * start-up work first. onCreate counts launches and distinct launch days, prepares the database
 * and next alarm, builds the tabs, registers four receivers once and, when online, starts run on a
 * new thread. run fetches update information into advert and signals handler. showAdvert acts on
 * that result. updateTabColors recolors the buttons from currentTab, and onDestroy closes the
 * database and unregisters the receivers.
 */
package app.so.clock.android.activitys;

import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TabHost;

import app.so.clock.android.R;
import app.so.clock.android.calendar.CalendarActivity;
import app.so.clock.android.clock.helper.AlermReceiver;
import app.so.clock.android.dao.ClockInfoManager;
import app.so.clock.android.dao.ItemDao;
import app.so.clock.android.db.DatabaseHelper;
import app.so.clock.android.db.Tables;
import app.so.clock.android.model.Bill;
import app.so.clock.android.settings.Preferences;
import app.so.clock.android.settings.ThemeColors;
import app.so.clock.android.update.UpdateChecker;
import app.so.clock.android.update.UpdateInfo;
import app.so.util.common.DialogUtils;
import app.so.util.common.PrefsHelper;
import app.so.util.download.NetworkUtil;
import app.so.util.thread.DownAppServer;

import java.util.ArrayList;
import java.util.Calendar;

public class TabBarActivity extends TabActivity implements
		DialogInterface.OnClickListener, Runnable {
	private TabHost tabHost;
	private Intent boxIntent;
	private Intent helpIntent;
	private Intent calendarIntent;
	private Intent homeIntent;
	/**
	 * The tab's tag is id, which btnClicked passes to setCurrentTabByTag; the label is given with
	 * no icon.
	 */
	private TabHost.TabSpec createTabSpec(String id, String string,
			Intent content) {
		return tabHost.newTabSpec(id)
				.setIndicator(string, null)
				.setContent(content);
	}

	private SQLiteDatabase database = null;

	private BroadcastReceiver colorChangeReceiver = new TabRefreshReceiver(
			this);

	int currentTab = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must come before setContentView, as Android requires for window features.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		Log.i("TabBarActivity", "onCreate");
		this.setContentView(R.layout.tab_bar_activity);
		
		// Launch counter: the stored value plus one, so the third launch stores 3.
		int count = Preferences.getUsingCount(this) + 1;
		try {
			PrefsHelper.getInstance(this).putInt("UsingCount", count);
		} catch (Exception e2) {
			e2.printStackTrace();
		}
		
		// Distinct-day counter: for example, a stored last day of 40 and today 41 raises StartDay
		// from 5 to 6, while a second launch on day 41 leaves it unchanged.
		int lastDay = Preferences.getStartLastDay(this);
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(System.currentTimeMillis());
		int newDay = cal.get(Calendar.DAY_OF_YEAR);
		int days = Preferences.getStartDay(this);
		if (newDay != lastDay) {
			days += 1;
			// Each write has its own try, so one failing key does not stop the others.
			try {
				PrefsHelper.getInstance(this).putInt("StartlastStatDay", newDay);
			} catch (Exception e2) {
				e2.printStackTrace();
			}
			try {
				PrefsHelper.getInstance(this).putInt("StartlastDay", newDay);
			} catch (Exception e2) {
				e2.printStackTrace();
			}
			try {
				PrefsHelper.getInstance(this).putInt("StartDay", days);
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}

		Log.i("TabBarActivity", "setContentView");

		/* 生成相关数据表 */
		try {
			// Any exception ends this block early, but onCreate still goes on to build the tabs.
			this.database = DatabaseHelper.getDatabase(this);
			if (this.database != null) {
				Tables.createTables(this.database);
				ClockInfoManager.clearCurrent(this.database);
				AlermReceiver.scheduleNext(this);

				// Each unpaid bill is passed to ItemDao.update; a null or empty list skips the
				// loop.
				ArrayList<Bill> l = ItemDao.findUnpaid(database);
				/* 账目处理 */
				if (l != null && l.size() > 0) {
					for (int i = 0; i < l.size(); i++) {

						ItemDao.update(l.get(i), database);
					}
				}
			}
		} catch (Exception e) {

		}

		/* 初始化TabHost */

		tabHost = (TabHost) findViewById(android.R.id.tabhost);
		Log.i("TabBarActivity", "TabHost");
		
		tab0Button = (Button)findViewById(R.id.btn_tag0);
		tab1Button = (Button)findViewById(R.id.btn_tag1);
		tab3Button = (Button)findViewById(R.id.btn_tag3);
		tab4Button = (Button)findViewById(R.id.btn_tag4);
		

		homeIntent = new Intent(this, MainClockActivity.class);

		this.calendarIntent = new Intent(this, CalendarActivity.class);
		this.calendarIntent.putExtra("type", 1);

		this.boxIntent = new Intent(this, BoxActivity.class);

		helpIntent = new Intent(this, HelpActivity.class);


		// Tags tid0, tid1, tid3 and tid4 are the ones btnClicked switches between.
		tabHost.addTab(createTabSpec("tid0", "res0", homeIntent));

		tabHost.addTab(createTabSpec("tid1", "res1", this.calendarIntent));

		tabHost.addTab(createTabSpec("tid3", "res3", this.boxIntent));
		
		tabHost.addTab(createTabSpec("tid4", "res4", this.helpIntent));

		// Initial colors match currentTab 0: slot 4 marks the selected button, slot 3 the others
		// and slot 5 the text, all for the color type in Preferences.
		tab0Button.setBackgroundColor(ThemeColors.getThemeColor(this, Preferences.getColorType(this), 4));
		tab1Button.setBackgroundColor(ThemeColors.getThemeColor(this, Preferences.getColorType(this), 3));
		tab3Button.setBackgroundColor(ThemeColors.getThemeColor(this, Preferences.getColorType(this), 3));
		tab4Button.setBackgroundColor(ThemeColors.getThemeColor(this, Preferences.getColorType(this), 3));

		tab0Button.setTextColor(ThemeColors.getThemeColor(this, Preferences.getColorType(this), 5));
		tab1Button.setTextColor(ThemeColors.getThemeColor(this, Preferences.getColorType(this), 5));
		tab3Button.setTextColor(ThemeColors.getThemeColor(this, Preferences.getColorType(this), 5));
		tab4Button.setTextColor(ThemeColors.getThemeColor(this, Preferences.getColorType(this), 5));
		Intent ee = new Intent();
		ee.setAction("app.so.clock.android.event.isview");
		this.sendBroadcast(ee);

		// The flag stops the receivers from being registered twice and tells onDestroy whether to
		// unregister them.
		if (!receiversRegistered) {
			receiversRegistered = true;

			IntentFilter fil = new IntentFilter();
			fil.addAction("app.so.util.thread.DownAppServer.downpppok");
			this.registerReceiver(downOkReceiver, fil);//注册广播接收器

			fil = new IntentFilter();
			fil.addAction("app.so.util.thread.DownAppServer.openfile");
			this.registerReceiver(openFileReceiver, fil);//注册广播接收器

			fil = new IntentFilter();
			fil.addAction("app.so.util.thread.DownAppServer.downpppfail");
			this.registerReceiver(downFailReceiver, fil);//注册广播接收器

			fil = new IntentFilter();
			fil.addAction("app.so.clock.android.config.SysColorManager.colorChanged");
			this.registerReceiver(colorChangeReceiver, fil);//注册广播接收器

		}

		// The update check runs on its own thread, so onCreate does not wait for the network.
		if (NetworkUtil.isNetworkConnected(this)) {
			new Thread(this).start();
		}

	}

	/**
	 * Receives run's messages from the worker thread: 2 after a new PinPaiUrl is stored, and 1
	 * whenever an advert was fetched.
	 */
	private Handler handler = new TabBarHandler(this);

	/**
	 * Written by run on the worker thread and read by showAdvert and onClick; null when nothing
	 * was fetched.
	 */
	UpdateInfo advert = null;

	private boolean receiversRegistered = false;

	/**
	 * The color type is read from Preferences on each call, so calling this after a theme change
	 * applies the new colors.
	 */
	final void updateTabColors() {
		switch (this.currentTab) {
		case 0:
			this.tab0Button.setBackgroundColor(ThemeColors.getThemeColor(this, Preferences.getColorType(this), 4));
			this.tab1Button.setBackgroundColor(ThemeColors.getThemeColor(this, Preferences.getColorType(this), 3));
			this.tab3Button.setBackgroundColor(ThemeColors.getThemeColor(this, Preferences.getColorType(this), 3));
			this.tab4Button.setBackgroundColor(ThemeColors.getThemeColor(this, Preferences.getColorType(this), 3));
			this.currentTab = 0;
			break;
		case 1:
			this.tab0Button.setBackgroundColor(ThemeColors.getThemeColor(this, Preferences.getColorType(this), 3));
			this.tab1Button.setBackgroundColor(ThemeColors.getThemeColor(this, Preferences.getColorType(this), 4));
			this.tab3Button.setBackgroundColor(ThemeColors.getThemeColor(this, Preferences.getColorType(this), 3));
			this.tab4Button.setBackgroundColor(ThemeColors.getThemeColor(this, Preferences.getColorType(this), 3));
			this.currentTab = 1;
			break;
		// Tab 2 has no button here, so all four buttons get the unselected color.
		case 2:
			this.tab0Button.setBackgroundColor(ThemeColors.getThemeColor(this, Preferences.getColorType(this), 3));
			this.tab1Button.setBackgroundColor(ThemeColors.getThemeColor(this, Preferences.getColorType(this), 3));
			this.tab3Button.setBackgroundColor(ThemeColors.getThemeColor(this, Preferences.getColorType(this), 3));
			this.tab4Button.setBackgroundColor(ThemeColors.getThemeColor(this, Preferences.getColorType(this), 3));
			this.currentTab = 2;
			break;
		case 3:
			this.tab0Button.setBackgroundColor(ThemeColors.getThemeColor(this, Preferences.getColorType(this), 3));
			this.tab1Button.setBackgroundColor(ThemeColors.getThemeColor(this, Preferences.getColorType(this), 3));
			this.tab3Button.setBackgroundColor(ThemeColors.getThemeColor(this, Preferences.getColorType(this), 4));
			this.tab4Button.setBackgroundColor(ThemeColors.getThemeColor(this, Preferences.getColorType(this), 3));
			this.currentTab = 3;
			break;
		case 4:
			this.tab0Button.setBackgroundColor(ThemeColors.getThemeColor(this, Preferences.getColorType(this), 3));
			this.tab1Button.setBackgroundColor(ThemeColors.getThemeColor(this, Preferences.getColorType(this), 3));
			this.tab3Button.setBackgroundColor(ThemeColors.getThemeColor(this, Preferences.getColorType(this), 3));
			this.tab4Button.setBackgroundColor(ThemeColors.getThemeColor(this, Preferences.getColorType(this), 4));
			this.currentTab = 4;
			break;

		default:
			break;
		}
	}

	final public void showAdvert() {
		if (this.advert != null && this.advert.downloadUrl != null
				&& this.advert.downloadUrl.length() > 10
				&& this.advert.downloadUrl.toLowerCase().indexOf("http://") == 0) {
			if (this.advert.downloadMode == 1) {
				this.startDownload(this.advert.downloadUrl, this.advert.backupUrl);
			} else {
				DialogUtils.showChoiceAlert(this, this.advert.title, this.advert.message,
						this, null);
			}
		} else if (this.advert != null && this.advert.message != null
				&& this.advert.message.length() > 10 && this.advert.title != null) {
			DialogUtils.showAlert(this, this.advert.title, this.advert.message, null);
		}
	}

	/**
	 * The shared database is closed, then the receivers are unregistered only if onCreate
	 * registered them.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		this.database = null;
		DatabaseHelper.closeDatabase();

		if (this.receiversRegistered) {
			this.receiversRegistered = false;
			this.unregisterReceiver(this.downOkReceiver);
			this.unregisterReceiver(this.downFailReceiver);
			this.unregisterReceiver(this.colorChangeReceiver);
			this.unregisterReceiver(this.openFileReceiver);
		}
	}


	private BroadcastReceiver openFileReceiver = new OpenFileReceiver(this);

	/** The download failed: the URL is handed to the browser. */
	void startHttpDownProgress(String url) {
		// A null url opens nothing.
		if (url != null)
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	private void startDownload(String url, String bakUrl) {
		if (url != null && url.toLowerCase().indexOf("http://") == 0) {
			Intent intent = new Intent();
			intent.setAction("app.so.util.thread.DownAppServer");
			intent.setClass(this, DownAppServer.class);
			intent.putExtra("app.so.util.thread.DownAppServer.url", url);
			if (bakUrl != null
					&& bakUrl.toLowerCase().indexOf("http://") == 0) {
				intent.putExtra("app.so.util.thread.DownAppServer.bakurl",
						bakUrl);
			}
			this.startService(intent);
		}
	}

	/**
	 * Switches TabHost to the tab with that tag, records its index and recolors; other views keep
	 * currentTab but still recolor.
	 */
	public void btnClicked(View v)
	{
		switch (v.getId()) {
		case R.id.btn_tag0:
			this.tabHost.setCurrentTabByTag("tid0");
			this.currentTab = 0;
			break;
		case R.id.btn_tag1:
			this.tabHost.setCurrentTabByTag("tid1");
			this.currentTab = 1;
			break;
		case R.id.btn_tag2:
			this.tabHost.setCurrentTabByTag("tid2");
			this.currentTab = 2;
			break;
		case R.id.btn_tag3:
			this.tabHost.setCurrentTabByTag("tid3");
			this.currentTab = 3;
			break;
		case R.id.btn_tag4:
			this.tabHost.setCurrentTabByTag("tid4");
			this.currentTab = 4;
			break;
		default:
			break;
		}
		this.updateTabColors();
	}
	
	Button tab0Button;
	Button tab1Button;
	Button tab3Button;
	Button tab4Button;

	/**
	 * Listener for showAdvert's choice dialog; it starts the advert's download without checking
	 * which button was pressed.
	 */
	public void onClick(DialogInterface dialog, int which) {
		if (this.advert != null) {
			this.startDownload(this.advert.downloadUrl, this.advert.backupUrl);
		}
	}

	private BroadcastReceiver downOkReceiver = new DownloadSuccessReceiver(this);

	private BroadcastReceiver downFailReceiver = new DownloadFailReceiver2(this);

	public void run() {
		this.advert = UpdateChecker.checkUpdate(TabBarActivity.this);
		if (this.advert != null && this.advert.pinPaiUrl != null
				&& this.advert.pinPaiUrl.toLowerCase().indexOf("http://") == 0) {
			String pipaiUrl = this.advert.pinPaiUrl;
			try {
				PrefsHelper.getInstance(this).putString("PinPaiUrl", pipaiUrl);
			} catch (Exception e) {
				e.printStackTrace();
			}

			this.handler.sendEmptyMessage(2);
		}
		if (this.advert != null) {

			this.handler.sendEmptyMessage(1);

		}
	}
}
