/*
 * Caches the four row views MusicAdapter fills, so recycled rows skip the lookups.
 */
package app.so.clock.android.music;

import android.widget.ImageView;
import android.widget.TextView;

final class ViewHolder {

	ImageView icon;
	TextView titleView;
	TextView subtitleView;
	TextView timeView;
}
