/*
 * Holds the views of one category row found in AccountTypeAdapter2.getView, so they can be filled
 * and given listeners.
 */
package app.so.clock.android.account.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

final class ViewHolder {
	ImageView iconView;
	TextView titleView;
	ListView listView;
	Button addButton;
	LinearLayout listLayout;
}
