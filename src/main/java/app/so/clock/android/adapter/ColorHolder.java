/*
 * Caches a colour row's title view so a rebind can skip findViewById.
 */
package app.so.clock.android.adapter;

import android.widget.TextView;

final class ColorHolder {
	TextView title;
}
