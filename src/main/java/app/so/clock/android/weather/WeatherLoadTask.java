/*
 * Builds the weather clock widget off the main thread. doInBackground collects the city, the
 * forecast and the current time into a WeatherData, and onPostExecute writes that data into
 * RemoteViews and pushes them to the WeatherAppWidgetProvider instances. In mode 1 it loads the
 * stored daily and hourly weather, reconciles their temperatures and picks the text, type and
 * range to show; in any other mode it fills only the clock digits and the date. Both methods work
 * on the data and views objects built in the constructor.
 */
package app.so.clock.android.weather;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.RemoteViews;

import app.so.clock.android.R;
import app.so.clock.android.activitys.TabBarActivity;
import app.so.util.common.DateInfo;
import app.so.util.common.NumberUtils;
import app.so.util.weather.DayWeather;
import app.so.util.weather.WeatherModel;
import app.so.util.weather.WeatherPrefs;
import app.so.util.weather.WeatherUtil;

import java.util.Calendar;

final class WeatherLoadTask extends AsyncTask {
    AppWidgetManager widgetManager;
    final UpdateUIService service;
    WeatherData data;
    RemoteViews views;
    ComponentName widgetComponent;
    Context appContext;
    String city = "";
    /**
     * A value of 1 means a full weather reload plus the clock; any other value refreshes only the
     * clock digits and the date.
     */
    int updateMode = 0;


    /**
     * A new RemoteViews is built for each task, so a clock-only task starts with no weather views
     * set.
     */
    public WeatherLoadTask(UpdateUIService paramUpdateUIService, Context paramContext, AppWidgetManager paramAppWidgetManager, int paramInt) {
        this.service = paramUpdateUIService;
        this.data = new WeatherData(paramUpdateUIService);
        this.widgetManager = paramAppWidgetManager;
        this.views = new RemoteViews(paramContext.getPackageName(), R.layout.weather_note_widget);
        this.appContext = paramContext;
        this.updateMode = paramInt;
        this.widgetComponent = new ComponentName(paramContext, WeatherAppWidgetProvider.class);
    }

    /**
     * Maps one decimal digit to its drawable. Values outside 0..9 fall back to the zero image,
     * e.g. 12 shows n0.
     */
    private static int digitIcon(int paramInt) {
        int ret = R.drawable.n0;
        switch (paramInt) {
            case 0:
                ret = R.drawable.n0;
                break;
            case 1:
                ret = R.drawable.n1;
                break;
            case 2:
                ret = R.drawable.n2;
                break;
            case 3:
                ret = R.drawable.n3;
                break;
            case 4:
                ret = R.drawable.n4;
                break;
            case 5:
                ret = R.drawable.n5;
                break;
            case 6:
                ret = R.drawable.n6;
                break;
            case 7:
                ret = R.drawable.n7;
                break;
            case 8:
                ret = R.drawable.n8;
                break;
            case 9:
                ret = R.drawable.n9;
                break;
        }
        return ret;
    }

    protected final Object doInBackground(Object... paramArrayOfObject) {

        if (this.updateMode == 1) {
            WeatherModel weather = WeatherUtil.loadCityWeather(this.appContext);
            DayWeather dayWeather = WeatherUtil.loadDayWeather(this.appContext);
            this.city = WeatherPrefs.getCityName(this.appContext);
            // A null or empty stored city name falls back to a fixed default city, so the title is
            // never blank.
            if ((this.city == null) || (this.city.equals(""))) {
                this.city = "北京";
            }
            Log.i("loadWeather", "city:" + this.city);
            this.data.title = (this.city);


            String weatherType = null;
            String weatherText = null;
            String tempText = null;
            DateInfo dateInfo = DateInfo.now();
            if (weather != null) {
                if (dayWeather != null) {
                    int maxTemp = 0;
                    int minTemp = 0;
                    maxTemp = WeatherUtil.maxTemp(dayWeather);
                    minTemp = WeatherUtil.minTemp(dayWeather);

                    // When both hourly extremes are 0, the daily range is left untouched.
                    if ((maxTemp != 0) || (minTemp != 0)) {
                        // The daily low drops to the hourly minimum when that minimum is nonzero,
                        // or when it is 0 and the maximum is at most 10. For example, an hourly
                        // minimum of 3 with a daily tLow of "5" gives tLow "3".
                        if (((minTemp != 0) || (maxTemp <= 10)) &&
                                (WeatherUtil.parseTemperature(weather.tLow) > minTemp)) {
                            weather.tLow = (minTemp + "");
                        }
                        // The daily high is only ever raised to the hourly maximum, never lowered.
                        if (WeatherUtil.parseTemperature(weather.tHigh) < maxTemp) {
                            weather.tHigh = (maxTemp + "");
                        }
                    }
                }

                // An empty day type (suffix 0) always selects the night fields (suffix 1).
                // Otherwise, hours 6 through 22 use the day fields, while earlier or later hours
                // use the night fields unless the night type is empty.
                if ((weather.weatherType0 == null) || (weather.weatherType0.equals(""))) {
                    weatherType = weather.weatherType1;
                    weatherText = weather.weather1;
                } else if ((dateInfo.hour < 6) || (dateInfo.hour > 22)) {
                    // at night prefer the night forecast when there is one
                    weatherType = weather.weatherType1;
                    weatherText = weather.weather1;
                    if ((weatherType == null) || (weatherType.equals(""))) {
                        weatherType = weather.weatherType0;
                        weatherText = weather.weather0;
                    }
                } else {
                    weatherType = weather.weatherType0;
                    weatherText = weather.weather0;
                }

                // Any degree sign is stripped before one is added back, so "3" and "12℃" give
                // "3℃~12℃".
                tempText = weather.tLow.replace("℃", "") + "℃~" + weather.tHigh.replace("℃", "") + "℃";
                if (dayWeather != null) {
                    // Here only hours 7 to 21 count as day, so at hours 6 and 22 fillTemps
                    // receives the night type even though the text choice above used the day
                    // fields.
                    if ((dateInfo.hour > 6) && (dateInfo.hour < 22)) {
                        WeatherUtil.fillTemps(dayWeather, WeatherUtil.parseTemperature(weather.tHigh), WeatherUtil.parseTemperature(weather.tLow), weather.weatherType0);
                    } else {
                        WeatherUtil.fillTemps(dayWeather, WeatherUtil.parseTemperature(weather.tHigh), WeatherUtil.parseTemperature(weather.tLow), weather.weatherType1);
                    }

                    // A non-empty slot for the current hour overrides the daily choice: slot 1
                    // gives the type code, slot 4 the text and slot 0 the temperature.
                    String str3 = WeatherUtil.getSlot(DateInfo.now().hour, 1, dayWeather);
                    if (str3 != null) {
                        if (!str3.equals(""))
                            weatherType = str3;
                    }

                    str3 = WeatherUtil.getSlot(DateInfo.now().hour, 4, dayWeather);
                    if (str3 != null) {
                        if (!str3.equals(""))
                            weatherText = str3;
                    }

                    str3 = WeatherUtil.getSlot(DateInfo.now().hour, 0, dayWeather);
                    if (str3 != null) {
                        // A slot temperature replaces the whole range with a single reading, e.g.
                        // "8".
                        str3 = str3.replace("℃", "");
                        if (!str3.equals(""))
                            tempText = str3 + "℃";
                    }
                }

                this.data.summary = (weatherText);

                // An empty or unparsable type gives 0. The summary then comes from weatherText(0)
                // if it is empty, and the type id is derived from the text instead.
                int typeid = NumberUtils.parseIntOr(weatherType, 0);
                if ((this.data.summary == null) || (this.data.summary.equals("")))
                    this.data.summary = WeatherUtil.weatherText(typeid);

                this.data.typeId = (typeid);

                if (this.data.typeId == 0) {
                    this.data.typeId = (WeatherUtil.parseWeatherCode(weatherText));
                }

                // The title becomes the city followed by the range, and the summary puts that
                // title on its own first line, so the city view shows both lines.
                this.data.title = (this.data.title + " " + tempText);
                this.data.summary = (this.data.title + "\r\n" + this.data.summary);
            } else {
                // On failure the summary holds a fixed failure message and typeId is left unset by
                // this branch.
                this.data.summary = ("加载天气失败 ");
            }
        }


        // The clock and date part runs in every mode.
        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(System.currentTimeMillis());
        // Calendar counts Sunday as 1. Subtracting one and turning 0 into 7 gives 1 for Monday
        // through 7 for Sunday, which matches the label switch.
        int xingqi = now.get(Calendar.DAY_OF_WEEK) - 1;
        xingqi = xingqi == 0 ? 7 : xingqi;
        String week = "";

        switch (xingqi) {
            case 1:
                week = "星期一";
                break;

            case 2:
                week = "星期二";
                break;

            case 3:
                week = "星期三";
                break;

            case 4:
                week = "星期四";
                break;

            case 5:
                week = "星期五";
                break;

            case 6:
                week = "星期六";
                break;

            case 7:
                week = "星期日";
                break;


        }

        // Splits 24-hour time into four digits for digitIcon, e.g. 09:45 gives 0, 9, 4, 5.
        this.data.hourTens = ((now.get(Calendar.HOUR_OF_DAY) / 10));
        this.data.hourOnes = ((now.get(Calendar.HOUR_OF_DAY) % 10));
        this.data.minuteTens = ((now.get(Calendar.MINUTE) / 10));
        this.data.minuteOnes = ((now.get(Calendar.MINUTE) % 10));


        // Calendar.MONTH is zero-based, hence the month + 1. Month index 2 and day 5 give "03月05",
        // with the weekday label on a second line.
        int month = now.get(Calendar.MONTH);
        int day = now.get(Calendar.DATE);
        this.data.dateText = (NumberUtils.twoDigits(month + 1) + "月" + NumberUtils.twoDigits(day) + "\r\n" + week);
        return this.data;
    }

    protected final void onPostExecute(Object paramObject) {
        WeatherData localWeatherData = (WeatherData) paramObject;
        super.onPostExecute(localWeatherData);
        Log.i("", "Type " + localWeatherData.typeId + " TypeImgEx:" + WeatherUtil.iconResource(localWeatherData.typeId));
        // The weather icon and the city text are set only in mode 1; a clock-only pass leaves them
        // out of this RemoteViews.
        if (this.updateMode == 1) {
            this.views.setImageViewResource(R.id.weatherType, WeatherUtil.iconResource(localWeatherData.typeId));
            this.views.setTextViewText(R.id.city, localWeatherData.summary);
        }
        this.views.setImageViewResource(R.id.hour1, digitIcon(localWeatherData.hourTens));
        this.views.setImageViewResource(R.id.hour2, digitIcon(localWeatherData.hourOnes));
        this.views.setImageViewResource(R.id.minite1, digitIcon(localWeatherData.minuteTens));
        this.views.setImageViewResource(R.id.minte2, digitIcon(localWeatherData.minuteOnes));
        this.views.setTextViewText(R.id.week, localWeatherData.dateText);
        // One pending intent that opens TabBarActivity is attached to every widget view and to the
        // background, so a tap anywhere opens it. The Intent is built from the static
        // UpdateUIService.context, and the PendingIntent from appContext.
        Intent localIntent = new Intent(UpdateUIService.context, TabBarActivity.class);
        // FLAG_IMMUTABLE meets the rule, from Android 12 on, that each PendingIntent declare its
        // mutability.
        PendingIntent localPendingIntent = PendingIntent.getActivity(this.appContext, 0, localIntent, PendingIntent.FLAG_IMMUTABLE);
        this.views.setOnClickPendingIntent(R.id.weatherType, localPendingIntent);
        this.views.setOnClickPendingIntent(R.id.city, localPendingIntent);
        this.views.setOnClickPendingIntent(R.id.hour1, localPendingIntent);
        this.views.setOnClickPendingIntent(R.id.hour2, localPendingIntent);
        this.views.setOnClickPendingIntent(R.id.minite1, localPendingIntent);
        this.views.setOnClickPendingIntent(R.id.minte2, localPendingIntent);
        this.views.setOnClickPendingIntent(R.id.week, localPendingIntent);
        this.views.setOnClickPendingIntent(R.id.layout_bg, localPendingIntent);
        if (this.updateMode == 1) {
            // A full update replaces the whole widget layout with these views.
            this.widgetManager.updateAppWidget(this.widgetComponent, this.views);
        } else {
            // A partial update keeps the weather views that this clock-only refresh leaves unset.
            this.widgetManager.partiallyUpdateAppWidget(this.widgetManager.getAppWidgetIds(this.widgetComponent), this.views);
        }
        Log.i("onPostExecute", "update");
    }
}
