/*
 * View holder caching a music row's cover image, title and info views.
 */
package app.so.clock.android.music;

import android.widget.ImageView;
import android.widget.TextView;

final class DownMusicHolder {
	
	ImageView cover = null;
	TextView title = null;
	TextView info = null;
	
}
