/*
 * Caches one row's title and info TextViews for reuse by a list adapter.
 */
package app.so.clock.android.note;

import android.widget.TextView;

final class ViewHolder {
    TextView titleView;
    TextView infoView;
}
