/*
 * Checks the weather home-screen widget, with WidgetHostShadow standing in for the
 * AppWidgetManager. The configure screen must return OK for widget 7. Creating the widget fetches
 * the forecast and starts UpdateUIService, which the test runs itself. The test then checks the
 * city, date and hour digits, a redraw on a minute tick and on weatherchange, and that a tap opens
 * the tab bar. After each test, onDeleted drops the widget's static state. A second test checks
 * that the hour screen with no cache shows an alert and finishes.
 */
package app.so.clock.android.weather;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import app.so.clock.android.AppTestBase;
import app.so.clock.android.R;
import app.so.clock.android.activitys.TabBarActivity;
import app.so.util.common.PrefsHelper;
import app.so.util.weather.WeatherPrefs;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home-screen widget: configure, fetch, clock/date/weather, redraws and the tap. */
@Config(shadows = WidgetHostShadow.class)
public class WeatherWidgetTest extends AppTestBase {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void widgetShowsClockDateAndWeatherAndRedraws() throws Exception {
        Activity conf = Robolectric.buildActivity(WeatherAppWidgetSetActivity.class,
                new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 7)).setup().get();
        // The configure screen must finish with RESULT_OK as soon as it is set up.
        assertEquals(Activity.RESULT_OK, shadowOf(conf).getResultCode());

        // last fetched late yesterday: adding the widget fetches whatever the time of day
        PrefsHelper.getInstance(app).putInt("LastUpdateTime", 24 * 60);
        // Read before the widget exists; the hour may turn before the digits are checked.
        int hour0 = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        // as on the platform, a full update replaces everything the widget showed
        widgets.setAlwaysRecreateViewsDuringUpdate(true);
        int id = widgets.createWidget(WeatherAppWidgetProvider.class, R.layout.weather_note_widget);
        // onUpdate fetched the forecast (no handler: nothing is broadcast) and started the service
        WeatherJobsTest.await(() -> !WeatherPrefs.getDayHourWeatherInfo(app, 0).equals(""));
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(UpdateUIService.class.getName(), service.getComponent().getClassName());
        // Robolectric only records a started service, so it is created and started here by hand.
        Robolectric.buildService(UpdateUIService.class, service).create().startCommand(0, 1);
        WeatherJobsTest.await(() -> shown(widgets, id, R.id.city).startsWith("北京 "));
        View widget = widgets.getViewFor(id);
        TextView week = widget.findViewById(R.id.week);
        // Expects a two-digit month and day, then CRLF and the weekday.
        assertTrue(week.getText().toString(), week.getText().toString().matches("\\d\\d月\\d\\d\\r\\n星期."));
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // Tens digits of an hour go from 0 to 2. For example, 14 / 10 = 1 gives n1.
        int[] n = {R.drawable.n0, R.drawable.n1, R.drawable.n2};
        int tens = digit(widget, R.id.hour1);
        // Either hour is accepted, in case the hour turned during the test.
        assertTrue(tens == n[hour / 10] || tens == n[hour0 / 10]);

        // each minute redraws the clock and date and keeps the weather; weatherchange the weather too
        week.setText("");
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        WeatherJobsTest.await(() -> shown(widgets, id, R.id.week).length() > 0);
        assertTrue(shown(widgets, id, R.id.city).startsWith("北京 "));
        // A changed city name that shows after weatherchange proves the weather part was drawn
        // again.
        WeatherPrefs.setCityName(app, "北京市");
        app.sendBroadcast(new Intent("app.so.clock.android.weather.weatherchange"));
        WeatherJobsTest.await(() -> shown(widgets, id, R.id.city).startsWith("北京市 "));

        // A tap on the widget background must start the tab bar activity.
        widgets.getViewFor(id).findViewById(R.id.layout_bg).performClick();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(TabBarActivity.class.getName(), open.getComponent().getClassName());
    }

    /** The widget's statics outlive the test: drop them as removing the widget does. */
    @After
    public void removeWidget() {
        // An empty id array is enough to drop the statics.
        new WeatherAppWidgetProvider().onDeleted(app, new int[0]);
    }

    private static String shown(ShadowAppWidgetManager widgets, int id, int view) {
        return ((TextView) widgets.getViewFor(id).findViewById(view)).getText().toString();
    }

    private static int digit(View widget, int id) {
        // Gives the resource id the ImageView's drawable was made from.
        return shadowOf(((android.widget.ImageView) widget.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void hourScreenWithoutAnyCacheSaysSoAndCloses() {
        HourInfoActivity hours = Robolectric.buildActivity(HourInfoActivity.class).setup().get();
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        // With no hourly cache, the screen shows an alert; pressing its positive button and idling
        // makes it finish.
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(hours.isFinishing());
    }
}
