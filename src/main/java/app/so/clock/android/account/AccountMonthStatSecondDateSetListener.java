/*
 * Stores the end date chosen in a picker on the monthly statistics activity, clears the end-picker
 * flag, and shows the date as month/year.
 */
package app.so.clock.android.account;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import app.so.util.common.NumberUtils;

final class AccountMonthStatSecondDateSetListener implements DatePickerDialog.OnDateSetListener {
    final AccountMonthStatActivity activity;

    AccountMonthStatSecondDateSetListener(final AccountMonthStatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDateSet(DatePicker datepicker, int i, int j, int k) {
        activity.endYear = i;
        activity.endMonth = j;
        activity.endDay = k;
        activity.endPickerShown = false;
        // Only the month is shifted to one-based for display; the day is kept in the field but
        // left out of the text.
        activity.endView.setText(
                (new StringBuilder(String.valueOf(NumberUtils.twoDigits(1 + activity.endMonth)))).append("/").append(NumberUtils.twoDigits(activity.endYear))
                        .toString());
    }
}
