/*
 * Caches a setting row's icon, title, info and button views for reuse.
 */
package app.so.clock.android.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class SetItemHolder {
	ImageView icon;
	TextView title;
	TextView info;
	ImageView button;
}
