/*
 * Stores the start date chosen in a picker on the list activity, clears its start-picker flag, and
 * writes the date onto the start button.
 */
package app.so.clock.android.account;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import app.so.util.common.NumberUtils;

final class AccountListDateSetListener implements DatePickerDialog.OnDateSetListener {
    final AccountListActivity activity;

    AccountListDateSetListener(final AccountListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDateSet(DatePicker datepicker, int i, int j, int k) {
        activity.start_mYear = i;
        activity.start_mMonth = j;
        activity.start_mDay = k;
        activity.start_chooseDate = false;
        // Year, one-based month and day each pass through twoDigits and are joined by dashes;
        // month 0 shows as 01.
        activity.btn_start.setText((new StringBuilder(String.valueOf(NumberUtils.twoDigits(activity.start_mYear)))).append("-")
                .append(NumberUtils.twoDigits(1 + activity.start_mMonth)).append("-").append(NumberUtils.twoDigits(activity.start_mDay)).toString());
    }
}
