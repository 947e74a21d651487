/*
 * Shows a fixed grid of 31 provinces, each a CityInfo2 whose cityType holds its id, 1 to 31. A tap
 * opens the city picker with that id and name as the "id" and "name" extras. No city choice comes
 * back here, because the picker saves it to preferences itself.
 */
package app.so.clock.android.weather;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import app.so.clock.android.R;
import app.so.clock.android.activitys.BaseActivity;
import app.so.util.weather.CityInfo2;

import java.util.ArrayList;

public class ProviceSelectActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	
	GridView gridView;
	
	/**
	 * Filled once in onCreate, in id order, and shared with the adapter.
	 */
	ArrayList provices = new ArrayList();
	
	ProvinceAdapter adapter = null;
	
	public void btnClicked(View view) {
		switch (view.getId()) {
		case R.id.btn_cancel:
			finish();
			break;
		}
	}

	/**
	 * Empty, so returning from the city picker leaves this screen unchanged.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView is called.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView((int) R.layout.gridviewactivity);
		
		this.gridView = ((GridView) this.findViewById(R.id.com_listview));
		this.gridView.setOnItemClickListener(this);
		
		((TextView)findViewById(R.id.title)).setText("省份选择");
		((Button)findViewById(R.id.btn_ok)).setVisibility(View.GONE);
		
		// Each id equals its position + 1 and must stay aligned with cityCodes and provincePinyins
		// in the city picker, which index by id - 1.
		CityInfo2 ci2 = new CityInfo2();
		ci2.cityType = 1;
		ci2.cityName = "北京";
		provices.add(ci2);
		
		ci2 = new CityInfo2();
		ci2.cityType = 2;
		ci2.cityName = "上海";
		provices.add(ci2);
		
		ci2 = new CityInfo2();
		ci2.cityType = 3;
		ci2.cityName = "天津";
		provices.add(ci2);
		
		ci2 = new CityInfo2();
		ci2.cityType = 4;
		ci2.cityName = "重庆";
		provices.add(ci2);
		
		ci2 = new CityInfo2();
		ci2.cityType = 5;
		ci2.cityName = "广东";
		provices.add(ci2);
		
		ci2 = new CityInfo2();
		ci2.cityType = 6;
		ci2.cityName = "四川";
		provices.add(ci2);
		
		ci2 = new CityInfo2();
		ci2.cityType = 7;
		ci2.cityName = "江苏";
		provices.add(ci2);
		
		ci2 = new CityInfo2();
		ci2.cityType = 8;
		ci2.cityName = "湖南";
		provices.add(ci2);
		
		ci2 = new CityInfo2();
		ci2.cityType = 9;
		ci2.cityName = "湖北";
		provices.add(ci2);
		
		ci2 = new CityInfo2();
		ci2.cityType = 10;
		ci2.cityName = "福建";
		provices.add(ci2);
		
		ci2 = new CityInfo2();
		ci2.cityType = 11;
		ci2.cityName = "浙江";
		provices.add(ci2);
		
		ci2 = new CityInfo2();
		// Setting the name before the id has the same effect as the other entries.
		ci2.cityName = "贵州";
		ci2.cityType = 12;
		provices.add(ci2);
		
		ci2 = new CityInfo2();
		ci2.cityType = 13;
		ci2.cityName = "江西";
		provices.add(ci2);
		
		ci2 = new CityInfo2();
		ci2.cityType = 14;
		ci2.cityName = "广西";
		provices.add(ci2);
		
		ci2 = new CityInfo2();
		ci2.cityType = 15;
		ci2.cityName = "云南";
		provices.add(ci2);
		
		ci2 = new CityInfo2();
		ci2.cityType = 16;
		ci2.cityName = "西藏";
		provices.add(ci2);
		
		ci2 = new CityInfo2();
		ci2.cityType = 17;
		ci2.cityName = "山西";
		provices.add(ci2);
		
		ci2 = new CityInfo2();
		ci2.cityType = 18;
		ci2.cityName = "山东";
		provices.add(ci2);
		
		ci2 = new CityInfo2();
		ci2.cityName = "辽宁";
		ci2.cityType = 19;
		provices.add(ci2);
		
		ci2 = new CityInfo2();
		ci2.cityType = 20;
		ci2.cityName = "河南";
		provices.add(ci2);
		
		ci2 = new CityInfo2();
		ci2.cityType = 21;
		ci2.cityName = "安徽";
		provices.add(ci2);
		
		ci2 = new CityInfo2();
		ci2.cityType = 22;
		ci2.cityName = "青海";
		provices.add(ci2);
		
		ci2 = new CityInfo2();
		ci2.cityType = 23;
		ci2.cityName = "甘肃";
		provices.add(ci2);
		
		ci2 = new CityInfo2();
		ci2.cityType = 24;
		ci2.cityName = "宁夏";
		provices.add(ci2);
		
		ci2 = new CityInfo2();
		ci2.cityType = 25;
		ci2.cityName = "海南";
		provices.add(ci2);
		
		ci2 = new CityInfo2();
		ci2.cityType = 26;
		ci2.cityName = "陕西";
		provices.add(ci2);
		
		ci2 = new CityInfo2();
		ci2.cityType = 27;
		ci2.cityName = "吉林";
		provices.add(ci2);
		
		ci2 = new CityInfo2();
		ci2.cityType = 28;
		ci2.cityName = "河北";
		provices.add(ci2);
		
		ci2 = new CityInfo2();
		ci2.cityType = 29;
		ci2.cityName = "内蒙";
		provices.add(ci2);
		
		ci2 = new CityInfo2();
		ci2.cityType = 30;
		ci2.cityName = "新疆";
		provices.add(ci2);
		
		ci2 = new CityInfo2();
		ci2.cityType = 31;
		ci2.cityName = "黑龙江";
		provices.add(ci2);
		
		adapter = new ProvinceAdapter(this, provices);
		gridView.setAdapter(adapter);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		// A position outside the list yields null and the tap is ignored.
		CityInfo2 city = (CityInfo2) parent.getAdapter().getItem(pos);
		if (city != null) {
			Intent intent = new Intent(this, ProviceCitySelectActivity.class);
			// The city picker reads these two extras in its onCreate.
			intent.putExtra("id", city.cityType);
			intent.putExtra("name", city.cityName);
			// Request code 0 has no handling, because onActivityResult is empty.
			startActivityForResult(intent, 0);
		}
	}
}
