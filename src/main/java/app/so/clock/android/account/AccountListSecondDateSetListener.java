/*
 * Stores the end date chosen in a picker on the list activity, clears its end-picker flag, and
 * writes the date onto the end button.
 */
package app.so.clock.android.account;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import app.so.util.common.NumberUtils;

final class AccountListSecondDateSetListener implements DatePickerDialog.OnDateSetListener {
    final AccountListActivity activity;

    AccountListSecondDateSetListener(final AccountListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDateSet(DatePicker datepicker, int i, int j, int k) {
        activity.end_mYear = i;
        activity.end_mMonth = j;
        activity.end_mDay = k;
        activity.end_chooseDate = false;
        // Same year-month-day format as the start button, with the zero-based month shown plus
        // one.
        activity.btn_end.setText((new StringBuilder(String.valueOf(NumberUtils.twoDigits(activity.end_mYear)))).append("-")
                .append(NumberUtils.twoDigits(1 + activity.end_mMonth)).append("-").append(NumberUtils.twoDigits(activity.end_mDay)).toString());
    }
}
