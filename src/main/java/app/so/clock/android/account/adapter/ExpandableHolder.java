/*
 * Holds five row views: an icon, a title, a nested list, a button and a clickable layout. These
 * are the same fields AccountTypeHolder holds.
 */
package app.so.clock.android.account.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

final class ExpandableHolder {
    ImageView imageView;
    TextView titleView;
    ListView listView;
    Button button;
    LinearLayout layoutView;
    
    private ExpandableHolder() {
    }
    
    ExpandableHolder(byte b) {
        this();
    }
}
