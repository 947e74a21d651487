/*
 * Receives the date picked in a DatePickerDialog for LunBanEditActivity. It stores the year, month
 * and day on the activity's shift and shows them as the value of the first settings Label. It then
 * refreshes the settings list.
 */
package app.so.clock.android.clock;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import app.so.clock.android.model.Label;
import app.so.util.common.NumberUtils;

final class LunBanEditDateSetListener implements DatePickerDialog.OnDateSetListener {
	LunBanEditDateSetListener(LunBanEditActivity lunbaneditactivity) {
		super();
		activity = lunbaneditactivity;
	}

    public final void onDateSet(DatePicker datepicker, int i, int j, int k)
    {
        activity.shift.year = i;
        // The month arrives zero-based, as DatePicker reports it, and is stored that way. It is
        // shown plus one.
        activity.shift.month = j;
        activity.shift.day = k;
        ((Label)activity.settingItems.get(0)).value = (new StringBuilder(String.valueOf(NumberUtils.twoDigits(activity.shift.year)))).append("-").append(NumberUtils.twoDigits(1 + activity.shift.month)).append("-").append(NumberUtils.twoDigits(activity.shift.day)).toString();
        // Without this refresh the list keeps showing the old label value.
        activity.settingsAdapter.notifyDataSetChanged();
    }

    final LunBanEditActivity activity;
}
