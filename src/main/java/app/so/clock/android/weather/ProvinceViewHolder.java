/*
 * Holds the title text view of one province row, as filled by ProvinceAdapter.getView.
 */
package app.so.clock.android.weather;

import android.widget.TextView;

final class ProvinceViewHolder {
    TextView title;
}
