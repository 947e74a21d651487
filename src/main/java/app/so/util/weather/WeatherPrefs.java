/*
 * Reads and writes the weather settings and cached forecasts through the PrefsHelper instance for
 * a context. When a key is absent or the helper throws, each getter returns an empty string, or 0
 * for the int values. Each setter prints the stack trace of a failed write and then drops it
 * without telling the caller. Cached forecasts are stored per day under a prefix plus the day
 * number. For example, day 2 of the daily cache is stored under DayWeatherInfo_2 and its hourly
 * data under DayHourWeatherInfo_2.
 */
package app.so.util.weather;

import android.content.Context;

import app.so.util.common.PrefsHelper;

public final class WeatherPrefs {
	/**
	 * No setter here uses this key. WeatherUpdateTask writes the same literal key directly, and
	 * getLastUpdateTime reads it back.
	 */
	private static final String LAST_UPDATE_TIME = "LastUpdateTime";
	private static final String CITY_CODE = "cityCode";
	private static final String CITY_CODE1 = "cityCode1";
	private static final String CITY_CODE2 = "cityCode2";
	private static final String PROVICE_CODE = "ProviceCode";
	private static final String CITY_NAME = "cityName";
	/**
	 * The day index is appended by string concatenation, so each day gets its own entry under
	 * these prefixes.
	 */
	private static final String DAY_WEATHER_INFO_PRE = "DayWeatherInfo_";
	private static final String DAY_HOUR_WEATHER_INFO_PRE = "DayHourWeatherInfo_";
	
	public static String getCityCode(Context context) {
		try{
			PrefsHelper helper = PrefsHelper.getInstance(context);
			String str = helper.getString(CITY_CODE, "");
			return str;
		}catch(Exception e){
			e.printStackTrace();
         return "";
		 }
	}
	
    public static void setCityCode(Context context,String cityCode){
		try {
			PrefsHelper helper = PrefsHelper.getInstance(context);
			helper.putString(CITY_CODE, cityCode);
	    } catch (Exception e) {
			e.printStackTrace();
		}
	}
    
	/**
	 * Returns the hourly XML cached for the given day, or an empty string when nothing was stored
	 * under that day's key.
	 */
	public static String getDayHourWeatherInfo(Context context, int day) {
		try{
			PrefsHelper helper = PrefsHelper.getInstance(context);
			String str = helper.getString(DAY_HOUR_WEATHER_INFO_PRE +day, "");
			return str;
		}catch(Exception e){
			e.printStackTrace();
            return "";
		 }
	}
    
    public static void setDayHourWeatherInfo(Context context,String dateInfo,int day){
		try {
			PrefsHelper helper = PrefsHelper.getInstance(context);
			helper.putString(DAY_HOUR_WEATHER_INFO_PRE+day, dateInfo);
	    } catch (Exception e) {
			e.printStackTrace();
		}
	}
    
	public static String getCityCode1(Context context) {
	   try{
		   PrefsHelper helper = PrefsHelper.getInstance(context);
		   String str = helper.getString(CITY_CODE1, "");
		   return str;
		   }catch(Exception e){
		      e.printStackTrace();
		      return "";
		   }
	}
	
	public static String getDayWeatherInfo(Context context, int day) {
		try{
			PrefsHelper helper = PrefsHelper.getInstance(context);
			String str = helper.getString(DAY_WEATHER_INFO_PRE +day, "");
			return str;
		}catch(Exception e){
			e.printStackTrace();
           return "";
		 }
	}
    
    public static void setCityCode1(Context context,String cityCode1){
		try {
			PrefsHelper helper = PrefsHelper.getInstance(context);
			helper.putString(CITY_CODE1, cityCode1);
	    } catch (Exception e) {
			e.printStackTrace();
		}
	}
    
    /**
     * Overwrites the daily entry for the given day. The value is stored as given, with no check
     * that it is well-formed XML.
     */
    public static void setDayWeatherInfo(Context context,String dateInfo,int day){
		try {
			PrefsHelper helper = PrefsHelper.getInstance(context);
			helper.putString(DAY_WEATHER_INFO_PRE+day, dateInfo);
	    } catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static String getCityCode2(Context context){
		try{
			PrefsHelper helper = PrefsHelper.getInstance(context);
			String str = helper.getString(CITY_CODE2, "");
			return str;
		  }catch(Exception e){
			 e.printStackTrace();
            return "";
		  }
	}
    
    public static void setProviceCode(Context context,int proviceCode){
		try {
			PrefsHelper helper = PrefsHelper.getInstance(context);
			helper.putInt(PROVICE_CODE, proviceCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
	
	public static void setCityCode2(Context context,String cityCode2){
		try {
			PrefsHelper helper = PrefsHelper.getInstance(context);
			helper.putString(CITY_CODE2, cityCode2);
	    } catch (Exception e) {
			e.printStackTrace();
		}
	}
    
    public static String getCityName(Context context) {
      try {
    	   PrefsHelper helper = PrefsHelper.getInstance(context);
           String str = helper.getString(CITY_NAME, "");
           return str;
		} catch (Exception e) {
            e.printStackTrace();
            return "";
		}
	}
	
	public static void setCityName(Context context,String cityName){
		try {
			PrefsHelper helper = PrefsHelper.getInstance(context);
			helper.putString(CITY_NAME, cityName);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 0 is both the missing value and the failure value. WeatherUpdateTask only accepts codes from
	 * 1 to 32, so a 0 here sends it back to the default city.
	 */
	public static int getProviceCode(Context context) {
      try {
    	  PrefsHelper helper = PrefsHelper.getInstance(context);
        int i = helper.getInt(PROVICE_CODE, 0);
        return i;
       } catch (Exception e) {
         e.printStackTrace();}
       return 0;
	}
	
	/**
	 * Returns 0 both when the key was never written and when reading fails. A stored 0 therefore
	 * cannot be told apart from no update.
	 */
	public static int getLastUpdateTime(Context context){
		int i = 0;
		try {
			PrefsHelper helper = PrefsHelper.getInstance(context);
			i = helper.getInt(LAST_UPDATE_TIME, i);
	    }catch (Exception e) {
			e.printStackTrace();
		}
	    return i;
	} 
}
