/*
 * Caches the three text views of one note row for reuse.
 */
package app.so.clock.android.note;

import android.widget.TextView;

final class ViewHolder2 {
	TextView titleView;
	TextView infoView;
	TextView dateView;
}
