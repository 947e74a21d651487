/*
 * View holder caching a list row's title and description text views.
 */
package app.so.clock.android.music;

import android.widget.TextView;

final class DownListHolder {
	
	TextView title = null;
	TextView description = null;
	
}
