/*
 * Holds the hour text view of one time row.
 */
package app.so.clock.android.clock.adapter;

import android.widget.TextView;

/** 列表项的视图持有者。 */
final class TimeViewHolder {
	TimeViewHolder() {}
	TextView hourText;
}
