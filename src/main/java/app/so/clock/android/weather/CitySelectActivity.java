/*
 * Builds a fixed list of CityInfo entries, marks the one whose code equals the city code saved in
 * WeatherPrefs, and shows the list in a grid through CityAdapter. Tapping an unselected city makes
 * it the only selected entry, writes its type, code, name, areaCode and stationCode to
 * WeatherPrefs, and then broadcasts the citychange action. The more-areas button opens
 * ProviceSelectActivity, and when that returns, the selection flags are recomputed from whatever
 * code is now saved. The cities list is the state shared by all of this: the adapter holds the
 * same list, so handlers change selected flags in place and then call notifyDataSetChanged.
 */
package app.so.clock.android.weather;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import app.so.clock.android.R;
import app.so.clock.android.activitys.BaseActivity;
import app.so.util.weather.CityInfo;
import app.so.util.weather.WeatherPrefs;

import java.util.ArrayList;

public class CitySelectActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	GridView gridView;
	/**
	 * Raw list of CityInfo objects, filled once in onCreate and handed to the adapter, so its
	 * order is the grid order and an index into it matches a grid position.
	 */
	ArrayList cities=new ArrayList();
	CityAdapter adapter=null;
	@Override  
    public void onCreate(Bundle savedInstanceState) {  
        super.onCreate(savedInstanceState);  
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.gridviewactivity);
        gridView = (GridView) findViewById(R.id.com_listview);
        gridView.setOnItemClickListener(this);
         ((TextView) findViewById(R.id.title)).setText("城市设置");
         // Each entry needs its own new CityInfo: reusing c without a new instance would add one
         // object many times, and every cell would then show the last city's fields.
         CityInfo c=null;
         c=new CityInfo();
		 // Only this first entry sets type; every other city keeps CityInfo's default type, which
		 // is what setProviceCode receives for them.
		 c.type=1;
		 c.name="北京";
		 c.code="beijing";
		 c.areaCode="ABJ/beijing";
		 c.stationCode="101010100";
		 cities.add(c);
		 c=new CityInfo();
		 c.name="贵阳";
		 c.code="guiyang";
		 c.areaCode="AGZ/guiyang";
		 c.stationCode="101260101";
		 cities.add(c);
		 c=new CityInfo();
		 c.name="南昌";
		 c.code="nanchang";
		 c.areaCode="AJX/nanchang";
		 c.stationCode="101240101";
		 cities.add(c);
		 c=new CityInfo();
		 c.name="成都";
		 c.code="chengdu";
		 c.areaCode="ASC/chengdu";
		 c.stationCode="101270101";
		 cities.add(c);
		 c=new CityInfo();
		 c.name="上海";
		 c.code="shanghai";
		 c.areaCode="ASH/shanghai";
		 c.stationCode="101020100";
		 cities.add(c);
		 c=new CityInfo();
		 c.name="广州";
		 c.code="guangzhou";
		 c.areaCode="AGD/guangzhou";
		 c.stationCode="101280101";
		 cities.add(c);
		 c=new CityInfo();
		 c.name="深圳";
		 c.code="shenzhen";
		 c.areaCode="AGD/shenzhen";
		 c.stationCode="101280601";
		 cities.add(c);
		 c=new CityInfo();
		 c.name="南京";
		 c.code="nanjing";
		 c.areaCode="AJS/nanjing";
		 c.stationCode="101190101";
		 cities.add(c);
		 c=new CityInfo();
		 c.name="重庆";
		 c.code="chongqing";
		 c.areaCode="ACQ/zhongqing";
		 c.stationCode="101040100";
		 cities.add(c);
		 c=new CityInfo();
		 c.name="长沙";
		 c.code="changsha";
		 c.areaCode="AHN/changsha";
		 c.stationCode="101250101";
		 cities.add(c);
		 c=new CityInfo();
		 c.name="武汉";
		 c.code="wuhan";
		 c.areaCode="AHB/wuhan";
		 c.stationCode="101200101";
		 cities.add(c);
		 c=new CityInfo();
		 c.name="杭州";
		 c.code="hangzhou";
		 c.areaCode="AZJ/hangzhou";
		 c.stationCode="101210101";
		 cities.add(c);
		 c=new CityInfo();
		 c.name="南宁";
		 c.code="nanning";
		 c.areaCode="AGX/nanning";
		 c.stationCode="101300101";
		 cities.add(c);
		 c=new CityInfo();
		 c.name="昆明";
		 c.code="kunming";
		 c.areaCode="AYN/kunming";
		 c.stationCode="101290101";
		 cities.add(c);
		 c=new CityInfo();
		 c.name="拉萨";
		 c.code="lhasa";
		 c.areaCode="AXZ/lasa";
		 c.stationCode="101140101";
		 cities.add(c);
		 c=new CityInfo();
		 c.name="太原";
		 c.code="taiyuan";
		 c.areaCode="ASX/taiyuan";
		 c.stationCode="101100101";
		 cities.add(c);
		 c=new CityInfo();
		 c.name="济南";
		 c.code="jinan";
		 c.areaCode="ASD/jinan";
		 c.stationCode="101120101";
		 cities.add(c);
		 c=new CityInfo();
		 c.name="天津";
		 c.code="tianjin";
		 c.areaCode="ATJ/tianjin";
		 c.stationCode="101030100";
		 cities.add(c);
		 c=new CityInfo();
		 c.name="沈阳";
		 c.code="shenyang";
		 c.areaCode="ALN/shenyang";
		 c.stationCode="101070101";
		 cities.add(c);
		 c=new CityInfo();
		 c.name="郑州";
		 c.code="zhengzhou";
		 c.areaCode="AHA/zhengzhou";
		 c.stationCode="101180101";
		 cities.add(c);
		 c=new CityInfo();
		 c.name="合肥";
		 c.code="hefei";
		 c.areaCode="AAH/hefei";
		 c.stationCode="101220101";
		 cities.add(c);
		 c=new CityInfo();
		 c.name="福州";
		 c.code="fuzhou";
		 c.areaCode="AFJ/fuzhou";
		 c.stationCode="101230101";
		 cities.add(c);
		 c=new CityInfo();
		 c.name="西宁";
		 c.code="xining";
		 c.areaCode="AQH/xining";
		 c.stationCode="101150101";
		 cities.add(c);
		 c=new CityInfo();
		 c.name="兰州";
		 c.code="lanzhou";
		 c.areaCode="AGS/lanzhou";
		 c.stationCode="101160101";
		 cities.add(c);
		 c=new CityInfo();
		 c.name="银川";
		 c.code="yinchuan";
		 c.areaCode="ANX/yinchuan";
		 c.stationCode="101170101";
		 cities.add(c);
		 c=new CityInfo();
		 c.name="海口";
		 c.code="haikou";
		 c.areaCode="AHI/haikou";
		 c.stationCode="101310101";
		 cities.add(c);
		 c=new CityInfo();
		 c.name="西安";
		 c.code="xian";
		 c.areaCode="ASN/xian";
		 c.stationCode="101110101";
		 cities.add(c);
		 c=new CityInfo();
		 c.name="长春";
		 c.code="changchun";
		 c.areaCode="AJL/changchun";
		 c.stationCode="101060101";
		 cities.add(c);
		 c=new CityInfo();
		 c.name="澳门";
		 c.code="macau";
		 c.areaCode="AGD/zhuhai";
		 c.stationCode="101330101";
		 cities.add(c);
		 c=new CityInfo();
		 c.name="香港";
		 c.code="xianggang";
		 c.areaCode="AXG/xianggang";
		 c.stationCode="101320101";
		 cities.add(c);
		 c=new CityInfo();
		 c.name="哈尔滨";
		 c.code="harbin";
		 c.areaCode="AHL/haerbin";
		 c.stationCode="101050101";
		 cities.add(c);
		 c=new CityInfo();
		 c.name="石家庄";
		 c.code="shijiazhuang";
		 c.areaCode="AHE/shijiazhuang";
		 c.stationCode="101090101";
		 cities.add(c);
		 c=new CityInfo();
		 c.name="呼和浩特";
		 c.code="hohhot";
		 c.areaCode="ANM/huhehaote";
		 c.stationCode="101080101";
		 cities.add(c);
		 c=new CityInfo();
		 c.name="乌鲁木齐";
		 c.code="urumqi";
		 c.areaCode="AXJ/wulumuqi";
		 c.stationCode="101130101";
		 cities.add(c);
		 String cityCode=WeatherPrefs.getCityCode(this);
		 Log.i("cityCode",cityCode);
         // A null or empty saved code leaves every entry unselected. Matching is on code, not on
         // name or areaCode, and the break stops at the first hit, so at most one entry is marked
         // here.
         if(cityCode!=null&&!cityCode.equals("")){
		     for(int i=0;i<cities.size();i++){
		    	 CityInfo cs=(CityInfo) cities.get(i);
		    	 if(cs.code.equals(cityCode)){
		    		 ((CityInfo)cities.get(i)).selected=1;
		    		 break;
		    	 }
		     }
        }
		 // The adapter is created only after the selected flag is set, so the first layout already
		 // shows the saved city highlighted.
		 adapter=new CityAdapter(this,cities);
	
		 gridView.setAdapter(adapter);
		  ((Button) findViewById(R.id.btn_ok)).setText("更多地区");
    }
    /**
     * Sends taps by view id: btn_ok starts the province picker with request code 0, whose return
     * is handled in onActivityResult, and btn_cancel closes the screen.
     */
    public void btnClicked(View v){
    	int id=v.getId();
    switch(id){
	  	case R.id.btn_ok:
	  		 startActivityForResult(new Intent(this,ProviceSelectActivity.class), 0);
	  		break;
	  	case R.id.btn_cancel:
	  		finish();
	  		break;
  	}
  }  
    @Override
	protected void onActivityResult(int arg0, int arg1, Intent arg2) {
		 String cityCode=WeatherPrefs.getCityCode(this);
		 Log.i("cityCode",cityCode);
         if(cityCode!=null&&!cityCode.equals("")){
		     for(int i=0;i<cities.size();i++){
		    	 CityInfo cs=(CityInfo) cities.get(i);
		    	 if(cs.code.equals(cityCode)){
		    		 ((CityInfo)cities.get(i)).selected=1;
		    	 }
		    	 else{
		    		 ((CityInfo)cities.get(i)).selected=0;
		    	 }
		     }
		     adapter.notifyDataSetChanged();
       }
		
	}
	public void onItemClick(AdapterView<?> gadview, View view, int posion, long arg3) {
  	   CityInfo city=(CityInfo)gadview.getAdapter().getItem(posion);
  	// Tapping the entry that is already selected does nothing, so there are no repeated preference
  	// writes and no repeated broadcast. Otherwise every flag in cities is cleared before the
  	// tapped item is set.
  	if(city!=null&&city.selected!=1){
  		for(int i=0;i<cities.size();i++)
  			((CityInfo)cities.get(i)).selected=0;
  		city.selected=1;
  		    adapter.notifyDataSetChanged();
  			// All preference writes happen before sendBroadcast, so a receiver that reacts to
  			// citychange reads the new city and never the old one.
  			WeatherPrefs.setProviceCode(this, city.type);
			WeatherPrefs.setCityCode(this, city.code);
			 WeatherPrefs.setCityName(this, city.name);
			 WeatherPrefs.setCityCode1(this, city.areaCode);
			 WeatherPrefs.setCityCode2(this, city.stationCode);
			  Intent intent = new Intent();  
	          // MoreDayWeatherActivty registers a receiver for this same action string, so the two
	          // literals must stay identical.
	          intent.setAction("app.so.clock.android.weather.citychange");  
			sendBroadcast(intent);
  	}
    }

}
