/*
 * Holds the views of one ExpandableStatAdapter row. ExpandClickListener keeps a reference to it to
 * switch that row's list, empty message and arrow in place.
 */
package app.so.clock.android.account.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

final class StatHolder {
    ImageView arrowView;
    TextView inView;
    TextView outView;
    TextView balanceView;
    TextView emptyView;
    TextView titleView;
    ListView listView;
    LinearLayout layoutView;

    private StatHolder() {
    }

    StatHolder(byte b) {
        this();
    }
}
