/*
 * Holds one alarm row's check and delete icons and its two text views.
 */
package app.so.clock.android.clock.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/** 列表项的视图持有者。 */
final class AlarmViewHolder {
    AlarmViewHolder() {}
    ImageView checkIcon, deleteIcon;
    TextView titleText, descText;
}
