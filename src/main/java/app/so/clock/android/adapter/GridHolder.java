/*
 * Holds a grid cell's image, title and background views, stored as the cell's tag.
 */
package app.so.clock.android.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class GridHolder {
	ImageView image;
	TextView title;
	LinearLayout background;
}
