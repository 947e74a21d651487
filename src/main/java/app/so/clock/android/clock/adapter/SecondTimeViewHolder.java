/*
 * Caches a row's title and description views for reuse.
 */
package app.so.clock.android.clock.adapter;

import android.widget.TextView;

/** 列表项的视图持有者。 */
final class SecondTimeViewHolder {
	SecondTimeViewHolder() {}
	TextView titleText, descText;
}
