/*
 * View holder for a record row, also holding the bound Account and whether the row shows the stop
 * icon.
 */
package app.so.clock.android.music;

import android.widget.ImageView;
import android.widget.TextView;

import app.so.clock.android.model.Account;

final class RecordHolder {
	
	TextView title = null;
	TextView description = null;
	ImageView cover = null;
	ImageView deleteButton = null;
	boolean playing = false;
	Account item = null;
	
}
