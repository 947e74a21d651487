/*
 * Keeps a product row's icon, title and summary views as the row's tag.
 */
package app.so.clock.android.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class ProductHolder {
	ImageView image;
	TextView title;
	TextView info;
}
