/*
 * Runs the app's home screen: a clock and date line that tick every second, a weather summary, and
 * a grid of reminder categories that each open their own screen. onCreate binds the views, shows
 * the plan count, starts the clock loop through timeHandler, starts a weather download when the
 * last one is 30 or more minutes old, shows cached weather, and registers the city and colour
 * receivers. updateClock reposts itself each second and calls refreshWeather when the hour
 * changes. The handler and both receivers are built with this activity, and refreshView and
 * showTip are package-visible hooks they can call. Label ids set in loadMenuItems must match the
 * cases in onItemClick.
 */
package app.so.clock.android.activitys;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.so.clock.android.R;
import app.so.clock.android.adapter.GridAdapter;
import app.so.clock.android.clock.AccountClockListActivity;
import app.so.clock.android.clock.AllCLockListActivity;
import app.so.clock.android.clock.AllDayListActivity;
import app.so.clock.android.clock.BirthdayListActivity;
import app.so.clock.android.clock.CaiPiaoClcokActivity;
import app.so.clock.android.clock.ClockListActivity;
import app.so.clock.android.clock.EventListActivity;
import app.so.clock.android.clock.HourClockActivity;
import app.so.clock.android.clock.JiaRiClockActivity;
import app.so.clock.android.clock.JiaRiExClockActivity;
import app.so.clock.android.clock.JingLingListActivity;
import app.so.clock.android.clock.LunBanListActivity;
import app.so.clock.android.clock.PaiBanListActivity;
import app.so.clock.android.clock.SecondTimeActivity;
import app.so.clock.android.clock.TimeListActivity;
import app.so.clock.android.clock.YearListActivity;
import app.so.clock.android.dao.ClockInfoManager;
import app.so.clock.android.db.DatabaseHelper;
import app.so.clock.android.model.Label;
import app.so.clock.android.settings.Preferences;
import app.so.clock.android.settings.BackgroundHelper;
import app.so.clock.android.weather.CitySelectActivity;
import app.so.clock.android.weather.MoreDayWeatherActivty;
import app.so.util.common.DateInfo;
import app.so.util.common.DialogUtils;
import app.so.util.common.NumberUtils;
import app.so.util.common.ViewSizeUtils;
import app.so.util.download.NetworkUtil;
import app.so.util.weather.DayWeather;
import app.so.util.weather.WeatherModel;
import app.so.util.weather.WeatherPrefs;
import app.so.util.weather.WeatherUpdateTask;
import app.so.util.weather.WeatherUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class MainClockActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {
	LinearLayout frameBg;
	TextView timeText;
	TextView weekText;

	Button setButton;
	Button refreshButton = null;
	TextView infoText;
	ImageView typeImage;

	GridView gridView;
	TextView planText = null;

	/**
	 * Grid entries; loadMenuItems clears the list first, so calling it again rebuilds the list
	 * instead of appending to it.
	 */
	ArrayList menuItems = new ArrayList();
	GridAdapter menuAdapter = null;

	/**
	 * Each Label's id is the key onItemClick switches on, and kind is the drawable shown as its
	 * icon. Grid order and id differ: for example, the first cell has id 15. A new GridAdapter is
	 * set on every call, and the grid height is fitted only after the adapter is in place.
	 */
	final void loadMenuItems() {
		menuItems.clear();

		Label dm = new Label();
		dm.id = 15;
		dm.kind = R.drawable.ic_allday;
		dm.name = "天天提醒";
		menuItems.add(dm);
		dm = new Label();
		dm.id = 0;
		dm.kind = R.drawable.ic_week;
		dm.name = "按周提醒";
		menuItems.add(dm);

		dm = new Label();
		dm.id = 1;
		dm.kind = R.drawable.ic_day;
		dm.name = "按日提醒";
		menuItems.add(dm);

		dm = new Label();
		dm.id = 2;
		dm.kind = R.drawable.ic_month;
		dm.name = "按月提醒";
		menuItems.add(dm);

		dm = new Label();
		dm.id = 13;
		dm.kind = R.drawable.ic_year;
		dm.name = "按年提醒";
		menuItems.add(dm);

		dm = new Label();
		dm.id = 14;
		dm.kind = R.drawable.ic_clock;
		dm.name = "轮班闹钟";
		menuItems.add(dm);

		dm = new Label();
		dm.id = 9;
		dm.kind = R.drawable.ic_paiban;
		dm.name = "排班闹钟";
		menuItems.add(dm);

		dm = new Label();
		dm.id = 3;
		dm.kind = R.drawable.ic_brithday;
		dm.name = "生日提醒";
		menuItems.add(dm);

		dm = new Label();
		dm.id = 4;
		dm.kind = R.drawable.ic_jiari;
		dm.name = "假日提醒";
		menuItems.add(dm);

		dm = new Label();
		dm.id = 5;
		dm.kind = R.drawable.ic_jiariex;
		dm.name = "假日静铃";
		menuItems.add(dm);

		dm = new Label();
		dm.id = 12;
		dm.kind = R.drawable.ic_allclock;
		dm.name = "彩票提醒";
		menuItems.add(dm);

		dm = new Label();
		dm.id = 6;
		dm.kind = R.drawable.ic_hourtime;
		dm.name = "整点报时";
		menuItems.add(dm);

		dm = new Label();
		dm.id = 7;
		dm.kind = R.drawable.ic_daojishi;
		dm.name = "倒计时";
		menuItems.add(dm);

		dm = new Label();
		dm.id = 11;
		// Uses the same icon as the holiday-silence entry with id 5.
		dm.kind = R.drawable.ic_jiariex;
		dm.name = "自设静铃";
		menuItems.add(dm);

		dm = new Label();
		dm.id = 8;
		dm.kind = R.drawable.ic_miaobiao;
		dm.name = "秒表";
		menuItems.add(dm);

		dm = new Label();
		dm.id = 10;
		// Uses the same icon as the lottery entry with id 12.
		dm.kind = R.drawable.ic_allclock;
		dm.name = "所有闹钟";
		menuItems.add(dm);

		menuAdapter = new GridAdapter(this, (ArrayList) menuItems);
		gridView.setAdapter(menuAdapter);

		ViewSizeUtils.fitGridHeight(gridView, 3);
	}

	/**
	 * Does nothing unless city weather is cached. Per-day data, when present, first widens the
	 * city's low/high range and then overrides the type, text and temperature for the current
	 * hour.
	 */
	final void refreshWeather() {

		WeatherModel wm = WeatherUtil.loadCityWeather(this);
		DayWeather dw = WeatherUtil.loadDayWeather(this);

		DateInfo date = DateInfo.now();
		if (wm != null) {
			if (dw != null) {
				int max = WeatherUtil.maxTemp(dw);
				int min = WeatherUtil.minTemp(dw);
				// Both extremes at 0 is treated as empty day data, so the range is left unchanged.
				if (max != 0 || min != 0) {
					// A lower min replaces tLow unless min is 0 and max is 10 or less. For
					// example, min 0 and max 8 keeps tLow, while min 0, max 12 and tLow 3 sets
					// tLow to 0.
					if ((min != 0 || max > 10) && WeatherUtil.parseTemperature(wm.tLow) > min)
						wm.tLow = "" + min;
					// Any higher max replaces tHigh; for example, tHigh 25 and max 27 gives 27.
					if (WeatherUtil.parseTemperature(wm.tHigh) < max)
						wm.tHigh = "" + max;
				}
			}
			String wt = wm.weatherType0;
			String wxText = wm.weather0;
			// An empty first-half type switches both type and text to the second half, at any
			// hour.
			if (wt != null && !wt.equals("")) {
				// at night prefer the second half-day forecast when it exists
				if (date.hour < 6 || date.hour > 22) {
					wt = wm.weatherType1;
					wxText = wm.weather1;
					// At night, a missing second-half type falls back to the first-half values.
					if (wt == null || wt.equals("")) {
						wxText = wm.weather0;
						wt = wm.weatherType0;
					}
				}
			} else {
				wt = wm.weatherType1;
				wxText = wm.weather1;
			}
			// Replaced further down by the stored city name.
			setButton.setText(wm.cityId);
			// Strips any ℃ already in the stored values before adding its own, so "3℃" and "3"
			// both render as 3℃.
			String countentText = new StringBuilder(wm.tLow.replace("℃", ""))
					.append("℃~").append(wm.tHigh.replace("℃", "")).append("℃").toString();
			
			if (dw != null) {
				// Hours 7 to 21 pass the first-half type and every other hour passes the
				// second-half type, along with the parsed high and low.
				if (date.hour > 6 && date.hour < 22) {

					WeatherUtil.fillTemps(dw,
							WeatherUtil.parseTemperature(wm.tHigh),
							WeatherUtil.parseTemperature(wm.tLow), wm.weatherType0);
				} else
					WeatherUtil.fillTemps(dw,
							WeatherUtil.parseTemperature(wm.tHigh),
							WeatherUtil.parseTemperature(wm.tLow), wm.weatherType1);
				// Slots 1, 4 and 0 for the current hour override the type, the text and the
				// temperature, but only when each is non-empty.
				String t = WeatherUtil.getSlot(DateInfo.now().hour, 1, dw);
				if (t != null && !t.equals(""))
					wt = t;

				t = WeatherUtil.getSlot(DateInfo.now().hour, 4, dw);
				if (t != null && !t.equals(""))
					wxText = t;

				t = WeatherUtil.getSlot(DateInfo.now().hour, 0, dw);
				if (t != null)
					t = t.replace("℃", "");
				if (t != null && !t.equals(""))
					countentText = new StringBuilder(t).append("℃").toString();
			}
			setButton.setText(WeatherPrefs.getCityName(this));

			// The numeric type picks both the fallback description and the icon.
			int wtInt = NumberUtils.parseIntOr(wt, 0);

			if (wxText != null && !wxText.equals("")) {

			} else {
				wxText = WeatherUtil.weatherText(wtInt);
			}
			// The description goes on the first line and the temperature on the second.
			infoText.setText(new StringBuilder(wxText).append("\r\n").append(countentText).toString());

			typeImage.setImageResource(WeatherUtil.iconOf(wtInt));

		}
	}

	public void btnClicked(View view) {

		switch (view.getId()) {
		case R.id.btn_set:
			startActivity(new Intent(this, CitySelectActivity.class));
			break;
		case R.id.img_type:
			startActivity(new Intent(this, MoreDayWeatherActivty.class));
			break;
		case R.id.btn_product: {
			DateInfo dif = DateInfo.now();
			// year*10000 + (month+1)*100 + day packs the date into one integer that orders the
			// same way as the calendar, so a single comparison against the cutoff works.
			int day = dif.year * 10000 + (dif.month + 1) * 100 + dif.day;
			// BoxActivity opens only before the cutoff and while the start-day preference is at
			// most 1; in every other case the product screen opens.
			if (day < 20141115 && Preferences.getStartDay(this) <= 1)

			{
				startActivity(new Intent(this, BoxActivity.class));
			} else {
				startActivity(new Intent(this, MyProductActivity.class));
			}
		}

			break;
		case R.id.btn_refresh:
			// The button is disabled and spun while the task runs. isLoading is passed by value,
			// so the task cannot change this field.
			if (NetworkUtil.isNetworkConnected(this)) {
				refreshButton.setEnabled(false);
				refreshButton.startAnimation(rotateAnimation);
				new WeatherUpdateTask(this, timeHandler, isLoading).execute();

			} else {
				DialogUtils.showAlert(this, getResources().getString(R.string.app_name),"请先开启网络", null);
			}
			break;
		}
	}

	/**
	 * updateClock posts message 0 to this handler with a one-second delay.
	 */
	Handler timeHandler = new MainClockHandler(this);
	boolean isLoading = false;

	/**
	 * Writes HH:mm:ss and the date with its weekday, then schedules the next tick through
	 * timeHandler, so each call keeps the once-a-second loop going.
	 */
	public final void updateClock() {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(System.currentTimeMillis());

		Date d = new Date(System.currentTimeMillis());
		String dy = new SimpleDateFormat("HH:mm:ss").format(d);
		timeText.setText(dy);

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String weektext = "";
		// Calendar numbers Sunday as 1, so subtracting 1 gives 0 for Sunday. That 0 is remapped to
		// 7, making the week run from Monday 1 to Sunday 7.
		int dayOfWeek = c.get(Calendar.DAY_OF_WEEK) - 1;
		if (dayOfWeek == 0)
			dayOfWeek = 7;
		switch (dayOfWeek)
		{
		case 1:
			weektext = "星期一";
			break;
		case 2:
			weektext = "星期二";
			break;
		case 3:
			weektext = "星期三";
			break;
		case 4:
			weektext = "星期四";
			break;
		case 5:
			weektext = "星期五";
			break;
		case 6:
			weektext = "星期六";
			break;
		case 7:
			weektext = "星期日";
			break;
		}
		String wk = new StringBuilder(sdf.format(d)).append("(").append(weektext).append(")").toString();

		weekText.setText(wk);

		// reload the weather display whenever the hour changes
		if (lastHour == -1) {
			// The first call only records the hour, so startup weather comes from onCreate's
			// direct call. Calendar.HOUR runs 0 to 11, which still changes every hour.
			lastHour = c.get(Calendar.HOUR);
		} else {
			if (lastHour != c.get(Calendar.HOUR)) {

				lastHour = c.get(Calendar.HOUR);

				refreshWeather();
			}
		}

		timeHandler.sendEmptyMessageDelayed(0, 1000);
	}

	/**
	 * Every startActivityForResult in onItemClick uses request code 1, so returning from any of
	 * them recounts plans from the database, whatever the result code.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 1:
			planText.setText("" + ClockInfoManager.countPlans(DatabaseHelper.getDatabase(this)));
			break;
		}
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		frameBg = (LinearLayout) findViewById(R.id.frm_bg);

		timeText = (TextView) findViewById(R.id.txt_time);
		weekText = (TextView) findViewById(R.id.txt_wk);

		setButton = (Button) findViewById(R.id.btn_set);
		infoText = (TextView) findViewById(R.id.txt_info);
		typeImage = (ImageView) findViewById(R.id.img_type);
		refreshButton = (Button) findViewById(R.id.btn_refresh);

		gridView = (GridView) findViewById(R.id.com_lv);
		gridView.setOnItemClickListener(this);
		planText = (TextView) findViewById(R.id.txt_plan);

		// This count is refreshed again in onActivityResult.
		planText.setText("" + ClockInfoManager.countPlans(DatabaseHelper.getDatabase(this)));

		updateClock();
		// Must run before any startAnimation(rotateAnimation) below or in btnClicked.
		initRotateAnimation();
		// showTip looks for this exact placeholder to tell that no weather was ever shown.
		infoText.setText("加载中...");

		if (NetworkUtil.isNetworkConnected(this)) {
			int lastUpdateTime = WeatherPrefs.getLastUpdateTime(this);
			int now = DateInfo.now().minuteOfDay;
			// Minutes since the last update. A negative gap means the day has rolled over: last at
			// 1430 and now at 20 gives -1410, which also triggers a download.
			int gap = now - lastUpdateTime;
			if (gap >= 30 || gap < 0) {
				refreshButton.setEnabled(false);
				refreshButton.startAnimation(rotateAnimation);
				new WeatherUpdateTask(this, this.timeHandler, isLoading)
						.execute();
			}
		}
		// Shows cached weather at once, while any download is still running.
		refreshWeather();

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("app.so.clock.android.weather.citychange");
		// The action string must match what senders broadcast; the receiver is unregistered in
		// onDestroy.
		this.registerReceiver(cityReceiver, intentFilter);

		loadMenuItems();

		IntentFilter ser = new IntentFilter();
		ser.addAction("app.so.clock.android.config.SysColorManager.colorChanged");
		registerReceiver(colorReceiver, ser);

		if(NetworkUtil.isNetworkConnected(this))
		{
			DateInfo date=DateInfo.now();
			int year=date.year;
			int month=date.month;
			int day=date.day;
			Preferences.getUsingCount(this);
			Preferences.getStartDay(this);
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Both receivers registered in onCreate are released here, so the system no longer holds
		// this activity through them.
		unregisterReceiver(colorReceiver);
		unregisterReceiver(cityReceiver);
	}

	/**
	 * Dispatches on the Label's id rather than its position, so reordering loadMenuItems does not
	 * change what each cell opens. Screens opened with request code 1 trigger a plan recount on
	 * return.
	 */
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		Label menu = (Label) parent.getAdapter().getItem(position);
		if (menu != null) {
			switch (menu.id) {
			case 0:// 按周提醒
				startActivityForResult(new Intent(this, ClockListActivity.class), 1);
				break;
			case 1: // 按日提醒
				startActivityForResult(new Intent(this, EventListActivity.class), 1);
				break;
			case 2: // 按月提醒
				startActivityForResult(new Intent(this,
						AccountClockListActivity.class), 1);
				break;
			case 3: // 生日提醒
				startActivityForResult(new Intent(this, BirthdayListActivity.class), 1);
				break;
			case 4:// 4 "假日提醒"
				startActivity(new Intent(this, JiaRiClockActivity.class));
				break;
			case 5:// 5 "假日静铃"
				startActivity(new Intent(this, JiaRiExClockActivity.class));
				break;
			case 6:// 6 "整点报时"
				startActivity(new Intent(this, HourClockActivity.class));
				break;
			case 7:// 7 "倒计时"

				startActivityForResult(new Intent(this, TimeListActivity.class), 1);

				break;
			case 8:// 8 "秒表"
				startActivity(new Intent(this, SecondTimeActivity.class));
				break;
			case 9:// 9 "排班闹钟"
				startActivity(new Intent(this, PaiBanListActivity.class));
				break;
			case 10:// 10 "所有闹钟"
				startActivity(new Intent(this, AllCLockListActivity.class));
				Log.i("openAd", "");
				break;
			case 11:// 11 "自设静铃"

				startActivity(new Intent(this, JingLingListActivity.class));
				break;
			case 12:// 12 "彩票提醒"

				startActivity(new Intent(this, CaiPiaoClcokActivity.class));
				break;
			case 13:// 13 "按年提醒"

				startActivity(new Intent(this, YearListActivity.class));
				break;
			case 14:// 14 "轮班闹钟"

				startActivity(new Intent(this, LunBanListActivity.class));
				break;
			case 15:// 15 天天提醒
				startActivityForResult(new Intent(this, AllDayListActivity.class), 1);
				break;

			}
		}

	}

	/**
	 * -1 means updateClock has not yet recorded an hour.
	 */
	int lastHour = -1;
	/**
	 * Set to false by showTip.
	 */
	boolean firstRun = true;

	private BroadcastReceiver colorReceiver = new MainClockReceiver(this);
	private BroadcastReceiver cityReceiver = new WeatherRefreshReceiver(this);

	/** The colour changed: rebuild the grid and reapply the theme. */
	final void refreshView() {
		loadMenuItems();
		BackgroundHelper.applyTheme(this);
	}

	/** The first weather update has ended; without any weather shown, say so. */
	final void showTip() {
		firstRun = false;
		// Only the loading placeholder is replaced; weather text that is already shown stays.
		if (infoText.getText().toString().equals("加载中...")) {
			infoText.setText("天气加载失败,请点击刷新");
		}
	}
}
