/*
 * Shows the weather for 24 hours of one day in a grid. The city forecast (WeatherModel) and the
 * hourly data (DayWeather) are loaded first. The forecast low and high are widened to the extremes
 * found in the hourly data, and the hourly temperature slots are then filled from the forecast
 * using the day or night weather type. fillHours turns the slots into one Label per hour in the
 * shared hours list, which WeatherGridAdapter displays. If neither source loads, an alert is
 * shown, and its button (onClick) finishes the activity.
 */
package app.so.clock.android.weather;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;

import app.so.clock.android.R;
import app.so.clock.android.activitys.BaseActivity;
import app.so.clock.android.model.Label;
import app.so.util.common.DateInfo;
import app.so.util.common.DialogUtils;
import app.so.util.common.NumberUtils;
import app.so.util.weather.DayWeather;
import app.so.util.weather.WeatherModel;
import app.so.util.weather.WeatherUtil;

import java.util.ArrayList;

public class HourInfoActivity extends BaseActivity implements DialogInterface.OnClickListener,AdapterView.OnItemClickListener {
	 ArrayList hours=new ArrayList();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 requestWindowFeature(Window.FEATURE_NO_TITLE);
	      setContentView(R.layout.hourweather);
       WeatherModel tr=WeatherUtil.loadCityWeather(this);
       DayWeather dr=WeatherUtil.loadDayWeather(this);
       DateInfo d=DateInfo.now();
       if(dr!=null){
    	   if(tr!=null){
			   int maxTemp=WeatherUtil.maxTemp(dr);
			   int minTemp=WeatherUtil.minTemp(dr);
			   // Both extremes being 0 is treated as no usable hourly range. A minimum of 0 is
			   // trusted only when the maximum is at most 10. For example, with max 8 and min 0 a
			   // tLow of "3" becomes "0", but with max 25 and min 0 tLow is kept.
			   if(maxTemp!=0||minTemp!=0){
				   if(minTemp!=0||maxTemp<=10){
				        if(WeatherUtil.parseTemperature(tr.tLow)>minTemp){
				        	tr.tLow=minTemp+"";
				        }
				   }
				   // The forecast is only ever widened: tLow can only go down and tHigh can only
				   // go up. For example, tHigh "20" with an hourly max of 23 becomes "23".
				   if(WeatherUtil.parseTemperature(tr.tHigh)<maxTemp){
					   tr.tHigh=maxTemp+"";
				   }
			   }
			   // Hours 7 to 21 use the day type weatherType0, and every other hour, including 6
			   // and 22, uses the night type weatherType1.
			   if(d.hour>6&&d.hour<22){
					   WeatherUtil.fillTemps(dr,WeatherUtil.parseTemperature(tr.tHigh), WeatherUtil.parseTemperature(tr.tLow),tr.weatherType0);
			   }
			   else{
				   WeatherUtil.fillTemps(dr,WeatherUtil.parseTemperature(tr.tHigh), WeatherUtil.parseTemperature(tr.tLow),tr.weatherType1);
			   }
    	   }
		   // This also runs when only the hourly data loaded, because fillHours checks tr for null
		   // before using the forecast text.
		   fillHours(tr, dr, d);
       }
       else{
    	   if(tr!=null){
    		   // With no stored hourly data, a blank DayWeather is built and filled entirely from
    		   // the forecast, so the grid still gets 24 rows.
    		   dr=new DayWeather();
				   if(d.hour>6&&d.hour<22){
						   WeatherUtil.fillTemps(dr,WeatherUtil.parseTemperature(tr.tHigh), WeatherUtil.parseTemperature(tr.tLow),tr.weatherType0);
				   }
				   else{
					   WeatherUtil.fillTemps(dr,WeatherUtil.parseTemperature(tr.tHigh), WeatherUtil.parseTemperature(tr.tLow),tr.weatherType1);
				   }
				fillHours(tr, dr, d);
    	   }
    	   else{
    		   DialogUtils.showAlert(this, this.getResources().getString(R.string.app_name), "小时数据获取失败,请稍后在试!",this);
    	   }
    	   
       }
       GridView tv=(GridView)findViewById(R.id.com_lv);
       if(tv!=null){
    	   tv.setOnItemClickListener(this);
    	   tv.setAdapter(new WeatherGridAdapter(this,hours));
       }
    }
	private void fillHours(WeatherModel tr, DayWeather dr, DateInfo d) {
		// From how the columns are used, column 0 is shown as a temperature with ℃ appended,
		// column 1 is parsed as a weather code, and column 4 is the weather text.
		for(int i=0;i<24;i++){
			   Label l=new Label();
			   l.name=i+"时";
			   l.description=WeatherUtil.getSlot(i, 0, dr)+"℃";
			   l.value=WeatherUtil.getSlot(i, 4, dr);
			   l.id=i;
			   String code=WeatherUtil.getSlot(i, 1, dr);	
			   int wc=NumberUtils.parseIntOr(code, 0);
			   // A missing, non-numeric or zero code falls back to parsing the slot's text. The
			   // icon is picked here, before the forecast text fallback below, so it reflects only
			   // the slot's own data.
			   if(wc==0){
				   wc=WeatherUtil.parseWeatherCode(l.value);
			   }
			   l.kind= WeatherUtil.iconOf(wc);
			   hours.add(l);
			   // An hour with empty text takes the forecast text for the current time of day, then
			   // the other half of the day, then the text for the code. The label was already
			   // added to hours, and these changes reach it in place.
			   if((l.value==null||l.value.equals(""))&&tr!=null){
				   if(d.hour>6&&d.hour<22){
					   l.value=tr.weather0;
					   if(l.value==null||l.value.equals("")){
						   l.value=tr.weather1;
					   }
				   }
				   else{
					   l.value=tr.weather1;
					   if(l.value==null||l.value.equals("")){
						   l.value=tr.weather0;
					   }
				   }
			   }
			   if(l.value==null||l.value.equals(""))
			       l.value=WeatherUtil.weatherText(wc);
			   // The temperature is put in front of the text, so a cell reads like "18℃ " followed
			   // by the weather text.
			   l.value=l.description+" "+l.value;
		   }
	}
	public void onItemClick(AdapterView<?>  arg0, View arg1, int arg2, long arg3) {
		arg0.getAdapter().getItem(arg2);
	}
	 public void btnClicked(View v){
	    	v.getId();
	   }
	/**
	 * The only dialog here is the load-failure alert, so any button on it closes the screen.
	 */
	public void onClick(DialogInterface arg0, int arg1) {
		this.finish();
		
	} 
}
