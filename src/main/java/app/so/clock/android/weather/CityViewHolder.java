/*
 * Holds the title and status views of one city grid row.
 */
package app.so.clock.android.weather;

import android.widget.ImageView;
import android.widget.TextView;

final class CityViewHolder {
	TextView title;
	ImageView statusIcon;
}
