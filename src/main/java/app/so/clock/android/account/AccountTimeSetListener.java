/*
 * Handles the time picker for AccountAddActivity. It packs the chosen time into the bill as hour
 * times 100 plus minute, so 9:05 becomes 905, writes the formatted time into the fourth list row
 * and redraws the list.
 */
package app.so.clock.android.account;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import app.so.clock.android.model.Label;
import app.so.util.common.NumberUtils;

final class AccountTimeSetListener implements TimePickerDialog.OnTimeSetListener {

	final AccountAddActivity activity;

	AccountTimeSetListener(AccountAddActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onTimeSet(TimePicker view, int hourOfDay, int minute) {
		activity.bill.time = hourOfDay * 100 + minute;
		((Label) activity.items.get(3)).value = NumberUtils
				.twoDigits(hourOfDay)
				+ ":" + NumberUtils.twoDigits(minute);
		activity.adapter.notifyDataSetChanged();
	}

}
