/*
 * Caches the icon and two text views of one weather cell.
 */
package app.so.clock.android.weather;

import android.widget.ImageView;
import android.widget.TextView;

final class WeatherItemHolder {
	ImageView icon;
	TextView titleView;
	TextView infoView;
}
