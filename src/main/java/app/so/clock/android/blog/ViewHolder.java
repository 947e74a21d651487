/*
 * Groups the three views of one list row so its listeners can reach them.
 */
package app.so.clock.android.blog;

import android.widget.ImageView;
import android.widget.TextView;

final class ViewHolder {

	TextView titleView;
	ImageView iconView;

	TextView descView;

}
