/*
 * Lists up to five days of forecast in a grid. loadWeather reads one JSON entry per day index from
 * WeatherPrefs, parses it with WeatherModel.parse3, and turns it into a Label with a date, a
 * temperature range, day and night text, and an icon; the labels fill the days list that
 * WeatherGridAdapter shows. When nothing is stored, message 0 is sent to MoreDayHandler after two
 * seconds. A citychange receiver is registered in onCreate and unregistered in onDestroy, and both
 * the handler and the receiver are built with a reference to this activity.
 */
package app.so.clock.android.weather;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import app.so.clock.android.R;
import app.so.clock.android.activitys.BaseActivity;
import app.so.clock.android.model.Label;
import app.so.util.common.DateInfo;
import app.so.util.common.NumberUtils;
import app.so.util.weather.WeatherModel;
import app.so.util.weather.WeatherPrefs;
import app.so.util.weather.WeatherUtil;

import java.util.ArrayList;

public class MoreDayWeatherActivty extends BaseActivity implements AdapterView.OnItemClickListener {

	GridView gridView=null;
	WeatherGridAdapter adapter=null;
    /**
     * Created at field initialisation but registered only in onCreate. The unregister call in
     * onDestroy must stay paired with that registration, because Android throws if a receiver that
     * is not registered is unregistered.
     */
    private BroadcastReceiver cityChangeReceiver=new MoreDayReceiver(this);
	ArrayList days=new ArrayList();
	private Handler handler = new MoreDayHandler(this);
	@Override  
    public void onCreate(Bundle savedInstanceState) {  
        super.onCreate(savedInstanceState);  
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.moredayweather);
        gridView = (GridView) findViewById(R.id.com_lv);
        gridView.setOnItemClickListener(this);
        adapter=new WeatherGridAdapter(this,days);
        gridView.setAdapter(adapter);
        loadWeather();
        IntentFilter filter = new IntentFilter();  
        filter.addAction("app.so.clock.android.weather.citychange");  
        registerReceiver(cityChangeReceiver, filter);  
        Toast.makeText(this, "天气预报提供桌面插件功能，需要的请长按桌面，从小插件里查找添加", Toast.LENGTH_LONG).show();
        getIntent().getIntExtra("type", 0);
    }
    public void btnClicked(View v){
    	int id=v.getId();
    switch(id){
    		case R.id.btn_hour:
        		Intent h=new Intent(this,HourInfoActivity.class);
        		startActivity(h);
        		 break;
    	
    	}
   } 
    final void loadWeather(){
    	 // The list is cleared first, so calling this again replaces the rows instead of appending
    	 // to them.
    	 days.clear();
    	 DateInfo d=DateInfo.now();
        for(int i=0;i<5;i++){
        	String json=WeatherPrefs.getDayWeatherInfo(this, i);
        	// The loop stops at the first missing or unparsable day, so a gap hides every later
        	// day. For example, if days 0 and 1 are stored and day 2 is empty, only two rows are
        	// shown.
        	if(json==null||json.equals("")) break;
        	WeatherModel tm=WeatherModel.parse3(json);
        	if(tm==null) break;
        	Label l=new Label();
        	String date;
        	String currT=tm.visitDate;
        	// The first eight characters of visitDate are read as yyyyMMdd and rewritten as
        	// yyyy-MM-dd. Otherwise the date is today plus i days: i*24*60*60*1000 is at most
        	// 345,600,000 for i=4, which fits in an int.
        	if(currT!=null&&currT.length()>=8){
        		date=currT.substring(0, 4)+"-"+currT.substring(4,6)+"-"+currT.substring(6, 8);
        	}
        	else{
        		DateInfo di=DateInfo.fromOffset(i*24*60*60*1000);
        		date=di.dateString();
        	}
        	l.name=date;
        	// Stray ℃ signs are stripped so the unit appears once; a null tLow or tHigh
        	// would throw here.
        	String  info="温度:"+tm.tLow.replace("℃", "")+"℃~"+tm.tHigh.replace("℃", "")+"℃";
        	String cinfo="";
        	if(tm.weather0!=null&&!tm.weather0.equals("")){
        		cinfo+=tm.weather0+" ";
        	}
        	if(tm.fengXiang0!=null&&!tm.fengXiang0.equals("")){
        		cinfo+=tm.fengXiang0+" ";
        	}
        	// A day or night line is added only when it has text, and each line is separated by
        	// CRLF.
        	if(!cinfo.equals("")){
        		info+="\r\n白天:"+cinfo;
        	}
        	cinfo="";
        	if(tm.weather1!=null&&!tm.weather1.equals("")){
        		cinfo+=tm.weather1+" ";
        	}
        	if(tm.fengXiang1!=null&&!tm.fengXiang1.equals("")){
        		cinfo+=tm.fengXiang1+" ";
        	}
        	if(!cinfo.equals("")){
        		info+="\r\n晚上:"+cinfo;
        	}
        	l.value=info;
        	l.id=i;
        	String wcode=tm.weatherType0;
        	String ct=tm.weather0;
        	if(wcode==null||wcode.equals("")){
        		wcode=tm.weatherType1;
        	}
        	else{
        		// Before 6 or after 22 the icon uses the night type and text. Here hours 6 and 22
        		// count as day, unlike in HourInfoActivity. If the night type is empty, the day
        		// type and text are used again.
        		if(d.hour<6||d.hour>22){
            		wcode=tm.weatherType1;
            		ct=tm.weather1;
        		}
        		if(wcode==null||wcode.equals("")){
            		wcode=tm.weatherType0;
            		ct=tm.weather0;
            	}
        	}
        	 // A missing, non-numeric or zero type code falls back to parsing the chosen weather
        	 // text.
        	 int wc=NumberUtils.parseIntOr(wcode, 0);
			  if(wc==0){
				   wc=WeatherUtil.parseWeatherCode(ct);
			  }
        	l.kind=WeatherUtil.iconOf(wc);
        	days.add(l);
        }
       // When no day loaded, the adapter is not refreshed, and message 0 is scheduled for
       // MoreDayHandler after 2000 ms.
       if(days.size()==0){
    	   handler.sendEmptyMessageDelayed(0, 2000);
       }
       else
    	   adapter.notifyDataSetChanged();
       
    }
    public void onItemClick(AdapterView<?> adapterView, View arg1, int poson,
			long arg3) {

	}
    @Override  
    public void onDestroy() {  
        super.onDestroy();  
        this.unregisterReceiver(this.cityChangeReceiver); 
    }
   

}
