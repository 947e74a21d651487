/*
 * Holds the title and icon views of one AccountTypeExAdapter row.
 */
package app.so.clock.android.account.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class TypeExHolder {
	TextView titleView;
	ImageView iconView;
	
	private TypeExHolder() {
	}
	
	TypeExHolder(byte b) {
		this();
	}
}
