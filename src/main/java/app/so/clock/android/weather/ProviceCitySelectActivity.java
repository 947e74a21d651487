/*
 * Shows the cities of one province, given by the "id" and "name" extras, and saves the tapped
 * city's codes to preferences. onCreate fills cityList from the database cache. When that is
 * empty, it starts run on a worker thread. run fetches up to three remote city lists, merges them
 * by name and posts codes 0, 1 or 2 to CitySelectHandler, which updates the grid on the UI thread.
 * The ok button is shown only when the cache had rows, and it restarts that fetch.
 */
package app.so.clock.android.weather;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import app.so.clock.android.R;
import app.so.clock.android.activitys.BaseActivity;
import app.so.clock.android.dao.CityDao;
import app.so.clock.android.db.DatabaseHelper;
import app.so.util.common.DialogUtils;
import app.so.util.download.NetworkUtil;
import app.so.util.weather.CityInfo;
import app.so.util.weather.CityInfo2;
import app.so.util.weather.WeatherCities;
import app.so.util.weather.WeatherPrefs;

import java.util.ArrayList;
import java.util.List;

public class ProviceCitySelectActivity extends BaseActivity implements
		DialogInterface.OnClickListener, AdapterView.OnItemClickListener, Runnable {

	/**
	 * Indexed by provinceId - 1, in step with provincePinyins; both have 31 entries, matching the
	 * 1..31 range run accepts.
	 */
	static final String[] cityCodes = { "ABJ", "ASH", "ATJ", "ACQ", "AGD",
			"ASC", "AJS", "AHN", "AHB", "AFJ", "AZJ", "AGZ", "AJX", "AGX",
			"AYN", "AXZ", "ASX", "ASD", "ALN", "AHA", "AAH", "AQH", "AGS",
			"ANX", "AHI", "ASN", "AJL", "AHE", "ANM", "AXJ", "AHL" };

	/**
	 * Same order as cityCodes and as the ids 1 to 31 that the province picker sends.
	 */
	static final String[] provincePinyins = { "beijing", "shanghai", "tianjin",
		"chongqing", "guangdong", "sichuan", "jiangsu", "hunan", "hubei",
			"fujian", "zhejiang", "guizhou", "jiangxi", "guangxi", "yunnan",
			"xizang", "shanxi", "shandong", "liaoning", "henan", "anhui",
			"qinghai", "gansu", "ningxia", "hainan", "shan3xi", "jilin",
			"hebei", "neimenggu", "xinjiang", "heilongjiang" };

	GridView gridView;

	/**
	 * Starts as the list the adapter shows; run replaces it with a new list off the UI thread, and
	 * CitySelectHandler then hands that list to the adapter.
	 */
	ArrayList cityList = new ArrayList();

	CityAdapter cityAdapter = null;

	Button okButton = null;

	/**
	 * Taken from the "id" extra, default 1.
	 */
	public int provinceId = 1;

	public String provinceName = "";

	/**
	 * Created while the activity is constructed, so its messages are handled on the UI thread even
	 * when sent from run.
	 */
	private Handler handler = new CitySelectHandler(this);

	/**
	 * Ok starts a fresh fetch on a new thread when a network is present; without one it shows an
	 * alert whose dismissal finishes the screen.
	 */
	public void btnClicked(View view) {
		switch (view.getId()) {
		case R.id.btn_ok:
			if (NetworkUtil.isNetworkConnected(this)) {
				Thread thread = new Thread(this);
				thread.start();
			} else {
				DialogUtils
						.showAlert(
								this,
								getResources().getString(R.string.app_name),
								"没有可用的网络,请开启GPRS或WIFI网络连接.",
								this);
			}
			break;
		case R.id.btn_cancel:
			finish();
			break;
		}
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int paramInt) {
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView((int) R.layout.gridviewactivity);

		this.gridView = ((GridView) this.findViewById(R.id.com_listview));
		this.gridView.setOnItemClickListener(this);
		okButton = (Button) this.findViewById(R.id.btn_ok);
		okButton.setVisibility(View.GONE);
		((TextView) findViewById(R.id.title)).setText("城市设置");
		provinceId = getIntent().getIntExtra("id", provinceId);
		// May be null when the extra is absent; run copies it into the request.
		provinceName = getIntent().getStringExtra("name");

		// load the cached cities of this province from the database.
		ArrayList cities = CityDao.queryByProvince(provinceId,
				DatabaseHelper.getDatabase(this));
		// A null or empty cache needs a network fetch; without a network the grid starts empty
		// behind the alert.
		if (cities == null || cities.size() <= 0) {
			if (NetworkUtil.isNetworkConnected(this)) {
				Thread thread = new Thread(this);
				thread.start();
			} else {
				DialogUtils
						.showAlert(
								this,
								getResources().getString(R.string.app_name),
								"没有可用的网络,请开启GPRS或WIFI网络连接.",
								this);
			}
		} else {

			cityList.addAll(cities);

			String cityCode = WeatherPrefs.getCityCode(this);

			Log.i("cityCode", cityCode);
			if (cityCode != null && !cityCode.equals("")) {
				for (int i = 0; i < cityList.size(); i++) {

					if (((CityInfo) cityList.get(i)).cityCode.equals(cityCode)) {
						((CityInfo) cityList.get(i)).selected = 1;
						break;
					}
				}
			}
			
			//刷新
			this.okButton.setBackgroundResource(R.drawable.xlistview_refresh_icon);
			this.okButton.setVisibility(View.VISIBLE);
		}

		// The adapter shares this cityList object, so cached rows added above appear at once.
		cityAdapter = new CityAdapter(this, cityList);
		gridView.setAdapter(cityAdapter);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		CityInfo cityInfo = (CityInfo) ((AdapterView<?>) parent).getAdapter()
				.getItem(position);
		// Tapping the selected city or an empty position does nothing, so preferences are not
		// rewritten.
		if (cityInfo == null || cityInfo.selected == 1) {
			return;
		}

		// Clearing every flag first keeps exactly one city selected.
		for (int i = 0; i < cityList.size(); i++) {
			((CityInfo) cityList.get(i)).selected = 0;
		}

		cityInfo.selected = 1;

		cityAdapter.notifyDataSetChanged();

		WeatherPrefs.setProviceCode(ProviceCitySelectActivity.this,
				cityInfo.provinceId);
		WeatherPrefs.setCityCode(ProviceCitySelectActivity.this,
				cityInfo.cityCode);
		WeatherPrefs.setCityName(ProviceCitySelectActivity.this, cityInfo.name);
		WeatherPrefs.setCityCode1(ProviceCitySelectActivity.this,
				cityInfo.dayCityCode);
		WeatherPrefs.setCityCode2(ProviceCitySelectActivity.this,
				cityInfo.hourCityCode);
		Intent intent = new Intent();
		intent.setAction("app.so.clock.android.weather.citychange");
		// No extras are attached; receivers read the new city from preferences.
		this.sendBroadcast(intent);
	}

	// Copies the hour city code of a matching city by name and drops the
	// cities that end up without one.
	private void matchCityCodes(List cities) {
		// Names match when equal or when one contains the other; the matched source entry is
		// removed so it cannot serve a second city. Example: cityList [A, B], cities holding only
		// A, and B with no hour code of its own; A takes the code, B is removed and i steps back,
		// leaving [A]. A null or empty list leaves cityList unchanged.
		if (cities != null && cities.size() > 0) {
			for (int i = 0; i < cityList.size(); i++) {
				CityInfo cityInfo = (CityInfo) cityList.get(i);
				for (int j = 0; j < cities.size(); j++) {
					if ((cityInfo.name.equals(((CityInfo)cities.get(j)).name))
							|| (cityInfo.name.contains(((CityInfo)cities.get(j)).name))
							|| (((CityInfo)cities.get(j)).name.contains(cityInfo.name))) {
						cityInfo.hourCityCode = ((CityInfo)cities.get(j)).hourCityCode;
						cities.remove(j);
						break;
					}
				}
				if (cityInfo.hourCityCode == null
						|| cityInfo.hourCityCode.equals("")) {
					cityList.remove(i);
					// Stepping back keeps the index on the element that slid into the removed
					// slot.
					i--;
				}
			}

		}
	}

	@Override
	public void run() {
		// Ids outside 1..31 would index past both arrays, so they go straight to failure code 2.
		if (provinceId > 0 && provinceId <= 31) {
			// Progress is shown before the blocking network calls begin.
			handler.sendEmptyMessage(0);
			CityInfo2 cityInfo = new CityInfo2();
			cityInfo.province = provincePinyins[provinceId - 1];
			cityInfo.url = cityCodes[provinceId - 1];
			cityInfo.cityName = provinceName;
			cityInfo.cityType = provinceId;
			List cities = WeatherCities.fetchHaotqCities(cityInfo);
			List nmcCities = WeatherCities.fetchNmcCities(cityInfo);
			List subCities = WeatherCities
					.citiesOfProvince(cityInfo.cityType);

			// Only when both remote lists are present is the cache replaced; the fallback branches
			// below fill cityList in memory only and save nothing. Each fills a new list, which the
			// handler gives to the grid on the UI thread.
			if (cities != null && cities.size() > 0 && nmcCities != null
					&& nmcCities.size() > 0) {
				cityList = new ArrayList();
				SQLiteDatabase db = DatabaseHelper
						.getDatabase(this);
				// The province's cached rows are deleted before the merged ones are saved, so no
				// duplicates remain.
				CityDao.deleteWhere(db, " mProvid="
						+ provinceId + "");
				// merge the three sources by name and store the matched cities
				for (int i = 0; i < cities.size(); i++) {
					CityInfo city = (CityInfo) cities.get(i);
					for (int j = 0; j < nmcCities.size(); j++) {
						if ((city.name.equals(((CityInfo)nmcCities.get(j)).name))
								|| (city.name.contains(((CityInfo)nmcCities.get(j)).name))
								|| (((CityInfo)nmcCities.get(j)).name.contains(city.name))) {
							
							// A city is saved only when it matches entries in all three lists,
							// taking its hour code from subCities and its day code from the nmc
							// entry.
							if (subCities != null && subCities.size() > 0){
								for(int k = 0; k < subCities.size(); k++){
									if ((city.name.equals(((CityInfo)subCities.get(k)).name))
									|| (city.name.contains(((CityInfo)subCities.get(k)).name))
									|| (((CityInfo)subCities.get(k)).name.contains(city.name))){
										city.hourCityCode = ((CityInfo)subCities.get(k)).hourCityCode;
										city.dayCityCode = ((CityInfo)nmcCities.get(j)).dayCityCode;
										city.id = CityDao.getNextId(db);
										city.provinceId = provinceId;
										CityDao.save(city, db);
										cityList.add(city);
										break;
									}
								}
							}
							
							// The nmc entry is used up even when no sub city matched, so it cannot
							// pair with a later city.
							nmcCities.remove(j);
							break;
						}
					}

				}

				// Code 1 is sent even when nothing matched, which leaves the grid empty.
				handler.sendEmptyMessage(1);
			} else if (cities != null && cities.size() > 0) {
				cityList = new ArrayList();
				cityList.addAll(cities);
				matchCityCodes(subCities);
				handler.sendEmptyMessage(1);
			} else if (nmcCities != null && nmcCities.size() > 0) {
				cityList = new ArrayList();
				cityList.addAll(nmcCities);
				matchCityCodes(subCities);
				handler.sendEmptyMessage(1);
			}
			else if (subCities != null && subCities.size() > 0) {
				cityList = new ArrayList();
				// This last fallback uses the sub cities as they are, without matching.
				cityList.addAll(subCities);
				handler.sendEmptyMessage(1);
			}
			else {
				// All three sources are null or empty.
				handler.sendEmptyMessage(2);
			}
		} else {
			handler.sendEmptyMessage(2);
		}

	}

}
