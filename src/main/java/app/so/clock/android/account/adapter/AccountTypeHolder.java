/*
 * Holds the views of one AccountTypeAdapter row: the toggle icon, title, nested category list,
 * delete button and clickable row layout.
 */
package app.so.clock.android.account.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

final class AccountTypeHolder {
	ImageView imageView;
	TextView titleView;
	ListView listView;
	Button button;
	LinearLayout layoutView;
	
	private AccountTypeHolder() {
	}
	
	AccountTypeHolder(byte b) {
		this();
	}
	
}
