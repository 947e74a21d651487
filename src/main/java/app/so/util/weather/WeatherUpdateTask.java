/*
 * Refreshes the cached weather for the saved city on a background thread and reports back through
 * a Handler. doInBackground runs updateWeather, which first settles the city codes with
 * resolveDefaultCity. It then fetches a week forecast, falling back to a second source, and stores
 * each day as XML through WeatherPrefs. Next it stores hourly data, or builds an estimated hourly
 * curve from today's high and low when no hourly data arrives. The handler gets message 1 after
 * data was stored and the update minute recorded, and message 2 at the end of every run.
 */
package app.so.util.weather;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import java.util.List;

import app.so.util.common.DateInfo;
import app.so.util.common.PrefsHelper;
import app.so.util.download.NetworkUtil;

public final class WeatherUpdateTask extends AsyncTask<Object,Object,Object> {
	
	private Handler handler;
	private Context context;
	/**
	 * When true, updateWeather skips the city lookup, so its index stays -1 and every day is
	 * written without merging. The flag is cleared after it is first read.
	 */
	private boolean forceRefresh = false;
	
	public WeatherUpdateTask(Context context,
			Handler handler, boolean forceRefresh) {
		this.handler = handler;
		this.context = context;
		this.forceRefresh = forceRefresh;
	}
	
	/**
	 * Starts from fixed default codes and replaces them with the saved values. An empty saved
	 * cityCode resets every code and the province to the defaults and saves them. An empty
	 * cityName or cityCode1 is filled in on its own. With no context, the defaults are returned
	 * without being saved.
	 */
	private CityInfo resolveDefaultCity(){
		CityInfo defaultCityInfo = new CityInfo();
		defaultCityInfo.cityCode = "beijing";
		defaultCityInfo.cityCode1 = "ABJ/beijing";
		defaultCityInfo.cityName = "北京";
		defaultCityInfo.cityCode2 = "101010100";
		if (this.context != null) {
			  String cityCode = WeatherPrefs.getCityCode(context);
			  String cityCode1 = WeatherPrefs.getCityCode1(context);
			  String cityCode2 = WeatherPrefs.getCityCode2(context);
			  String cityName = WeatherPrefs.getCityName(context);
			  if ((cityCode == null) || (cityCode.equals(""))) {
				 cityCode = "beijing";
				 cityCode1 = "ABJ/beijing";
				 cityCode2 = "101010100";
				 cityName = "北京";
				 WeatherPrefs.setProviceCode(this.context, 1);
				 WeatherPrefs.setCityCode(this.context, "beijing");
				 WeatherPrefs.setCityName(this.context, "北京");
				 WeatherPrefs.setCityCode1(this.context, "ABJ/beijing");
				 WeatherPrefs.setCityCode2(this.context, "101010100");
			  }
			  if ((cityName == null) || (cityName.equals(""))) {
				 cityName = "北京";
				 WeatherPrefs.setCityName(this.context, "北京");
			   }
			if ((cityCode1 == null) || (cityCode1.equals(""))) {
				  cityCode1 = "ABJ/beijing";
				  WeatherPrefs.setCityCode1(this.context, "ABJ/beijing");
			}
			// A missing cityCode2 is looked up from the saved province. A province code from 1 to
			// 32 selects that province's city list. The first city whose name equals, contains, or
			// is contained in the saved name supplies its hourCityCode. For example, a saved name
			// AB matches a listed city ABC.
			if ((cityCode2 == null) || (cityCode2.equals(""))) {
				 int proviceCode = WeatherPrefs.getProviceCode(this.context);
				 if ((proviceCode > 0) && (proviceCode < 33)) {
					List<CityInfo> cities = WeatherCities.citiesOfProvince(proviceCode);
					if ((cities != null) && (cities.size() > 0)) {
						 for (int k = 0;; k++) {
						    if (k >= cities.size()) {
							      break;
						   }
						   if ((cityName.equals(cities.get(k).name))
								|| (cityName.contains(cities.get(k).name))
								|| (cities.get(k).name.contains(cityName))) {
								 cityCode2 = cities.get(k).hourCityCode;
								 break;
							}
					 }
					 // If no city matched, or the matched city had an empty code, the first city
					 // of the province is used.
					 if ((cityCode2 == null) || (cityCode2.equals(""))) {
						 cityCode2 = cities.get(0).hourCityCode;
						 }
				   } else {
					 cityCode2 = "101010100";
					 }
				 } else {
					 // A province outside 1 to 32, including the 0 returned when none is saved,
					 // resets every code to the defaults.
					 cityCode = "beijing";
					 cityCode1 = "ABJ/beijing";
					 cityCode2 = "101010100";
					 cityName = "北京";
					 WeatherPrefs.setProviceCode(this.context, 1);
					 WeatherPrefs.setCityCode(this.context, "beijing");
					 WeatherPrefs.setCityName(this.context, "北京");
					 WeatherPrefs.setCityCode1(this.context, "ABJ/beijing");
				 }
			 // cityCode2 is saved in every branch, so this lookup runs only while the saved
			 // cityCode2 is empty.
			 WeatherPrefs.setCityCode2(this.context, cityCode2);
			}
			defaultCityInfo.cityCode = cityCode;
			defaultCityInfo.cityCode1 = cityCode1;
			defaultCityInfo.cityName = cityName;
			defaultCityInfo.cityCode2 = cityCode2;
		}
		return defaultCityInfo;
	}
	
	/**
	 * When the context is null or there is no network, the method only sends message 2. The return
	 * value is always 0.
	 */
	private Integer updateWeather() {
		if ((context != null) && (NetworkUtil.isNetworkConnected(context))) {
			// index stays -1 unless WeatherUtil.findCityIndex is consulted. Only an index of 0
			// changes how days are stored below.
			int index = -1;
			if (!forceRefresh)
				index = WeatherUtil.findCityIndex(context);
			forceRefresh = false;
			CityInfo cityInfo = resolveDefaultCity();
			int i = 0;
			List<WeatherModel> forecasts = WeatherFetcher
					.getWeekForecast(cityInfo);
			// The week forecast is tried first. The second source is fetched only when the week
			// forecast is null or empty. i becomes 1 only if one of the two sources yields days.
			if ((forecasts == null) || (forecasts.size() <= 0)) {
				forecasts = WeatherFetcher.getGovForecast(cityInfo);
				if ((forecasts != null) && (forecasts.size() > 0)) {
					i = 1;
					for (int m = 0; m < forecasts.size(); m++) {
						WeatherModel fetched = (WeatherModel) forecasts.get(m);
						// With index 0, each day from the second source updates the stored entry
						// for the same day. Only tHigh, tLow, fengXiang0, fengXiang1, weather0 and
						// weather1 are overwritten, and only by non-empty values. An empty stored
						// entry, or one that fails to parse, is replaced whole.
						if (index == 0) {
							String str = WeatherPrefs.getDayWeatherInfo(
									this.context, m);
							if ((str != null) && (str.equals(""))) {
								WeatherPrefs.setDayWeatherInfo(this.context,
										fetched.toXml(), m);
							} else {
								// Merge the fetched values into the stored day where present
								WeatherModel stored = WeatherModel
										.parse3(str);
								if (stored != null) {
									if ((fetched.tHigh != null)
											&& (!fetched.tHigh
													.equals("")))
										stored.tHigh = fetched.tHigh;
									if ((fetched.tLow != null)
											&& (!fetched.tLow
													.equals("")))
										stored.tLow = fetched.tLow;
									if ((fetched.fengXiang0 != null)
											&& (!fetched.fengXiang0
													.equals("")))
										stored.fengXiang0 = fetched.fengXiang0;
									if ((fetched.fengXiang1 != null)
											&& (!fetched.fengXiang1
													.equals("")))
										stored.fengXiang1 = fetched.fengXiang1;
									if ((fetched.weather0 != null)
											&& (!fetched.weather0
													.equals("")))
										stored.weather0 = fetched.weather0;
									if ((fetched.weather1 != null)
											&& (!fetched.weather1
													.equals("")))
										stored.weather1 = fetched.weather1;
									WeatherPrefs.setDayWeatherInfo(this.context,
											stored.toXml(), m);
								} else {
									WeatherPrefs.setDayWeatherInfo(this.context,
										fetched.toXml(), m);
								}
							}
						} else {
							WeatherPrefs.setDayWeatherInfo(this.context,
									fetched.toXml(), m);
						}
					}
				}
			} else {
				i = 1;
				for (int l = 0; l < forecasts.size(); l++) {
					WeatherModel forecast = forecasts.get(l);
					// With index 0, the week forecast is written one slot later: its first day
					// lands in day 1, and day 0 keeps what was stored. Otherwise it starts at day
					// 0.
					if (index == 0) {
						WeatherPrefs.setDayWeatherInfo(
								this.context,
								forecast.toXml(), l + 1);
					} else {
						WeatherPrefs.setDayWeatherInfo(
								this.context,
								forecast.toXml(), l);
					}
				}
			}
			List<DayWeather> hourly = WeatherFetcher
					.getHourlyForecast(cityInfo);
			if ((hourly == null) || (hourly.size() <= 0)) {
				// The estimate is built only when WeatherUtil.loadDayWeather returns null and a
				// day-0 daily entry exists. The result is saved as hourly day 0.
				if (WeatherUtil.loadDayWeather(context) == null) {
					String str = WeatherPrefs.getDayWeatherInfo(
							this.context, 0);
					if ((str != null) && (!str.equals(""))) {
						WeatherModel today = WeatherModel
								.parse3(str);
						if (today != null) {
							// Without hourly data, build a curve rising from the low at 6:00
							// to the high at 14:00 and falling again until the next morning
							float high = WeatherUtil.parseTemperature(today.tHigh);
							float low = WeatherUtil.parseTemperature(today.tLow);
							String weatherType = today.weatherType0;
							DayWeather dayWeather = new DayWeather();
							float riseStep;
							float fallStep;
							// High and low are swapped when out of order so both steps stay
							// positive. The rise spans 8 hours and the fall 16. With high 20 and
							// low 12, riseStep is 1 and fallStep is 0.5. That gives 12 at 6:00, 16
							// at 10:00, 20 at 14:00, 17 at 20:00 and 15 at 0:00.
							if (high > low) {
								riseStep = (high - low) / 8.0F;
								fallStep = (high - low) / 16.0F;
							} else {
								riseStep = (low - high) / 8.0F;
								fallStep = (low - high) / 16.0F;
								float swap = high;
								high = low;
								low = swap;
							}
							// In each setSlot call here, index 0 holds the temperature text and
							// index 1 the weather type. The (int) cast truncates toward zero, so
							// 12.5 becomes 12 and -2.5 becomes -2.
							WeatherUtil.setSlot(6, ((int) low) + "", 0, dayWeather);
							WeatherUtil.setSlot(6, weatherType, 1, dayWeather);
							for (int l = 7; l < 14; l++) {
								WeatherUtil.setSlot(l, ((int)(low + riseStep * (l - 6))) + "", 0, dayWeather);
								WeatherUtil.setSlot(l, weatherType, 1, dayWeather);
							}
							WeatherUtil.setSlot(14, ((int) high) + "", 0, dayWeather);
							WeatherUtil.setSlot(14, weatherType, 1, dayWeather);
							for (int l = 15; l < 24; l++) {
								WeatherUtil.setSlot(l, ((int)(high - fallStep * (l - 14))) + "", 0, dayWeather);
								WeatherUtil.setSlot(l, weatherType, 1, dayWeather);
							}
							// Hours 0 to 5 continue the fall as if they were hours 24 to 29. With
							// the numbers above, 5:00 gets 20 - 0.5 * 15 = 12.5, written as 12, so
							// the curve meets the low again at 6:00.
							for (int l = 0; l < 6; l++) {
								WeatherUtil.setSlot(l, ((int)(high - fallStep * (l + 10))) + "", 0, dayWeather);
								WeatherUtil.setSlot(l, weatherType, 1, dayWeather);
							}
							WeatherPrefs.setDayHourWeatherInfo(this.context, dayWeather.toXml(), 0);
						}
					}
				}
			} else {
				i = 1;
				// Each hourly entry n is saved as hourly day n.
				for (int n = 0; n < hourly.size(); n++)
					WeatherPrefs.setDayHourWeatherInfo(this.context,
							hourly.get(n).toXml(), n);
			}
			// Message 1 is sent only when some daily or hourly data was stored. The update minute
			// is written under the same LastUpdateTime key that WeatherPrefs.getLastUpdateTime
			// reads.
			if ((i != 0) && (this.handler != null)) {
				int minuteOfDay = DateInfo.now().minuteOfDay;
				try {
					PrefsHelper.getInstance(this.context).putInt("LastUpdateTime", minuteOfDay);
				} catch (Exception e) {
					e.printStackTrace();
				}
				this.handler.sendEmptyMessage(1);
			}
		}
		// Message 2 is sent on every run, including runs that did nothing because of a missing
		// context or network. When both messages are sent, message 2 follows message 1.
		if (this.handler != null)
			this.handler.sendEmptyMessage(2);
		return 0;
	}
	
	@Override
	protected final Object doInBackground(Object[] params) {
		return updateWeather();
	}
	
	@Override
	protected final void onPostExecute(Object result){}
}
