/*
 * Records the end date chosen in a picker on the activity, clears the flag marking the end picker
 * as open, and shows the date as day/month.
 */
package app.so.clock.android.account;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import app.so.util.common.NumberUtils;

final class AccountBiLiSecondDateSetListener implements DatePickerDialog.OnDateSetListener {
    final AccountBiLiActivity activity;

    AccountBiLiSecondDateSetListener(final AccountBiLiActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDateSet(DatePicker datepicker, int i, int j, int k) {
        activity.endYear = i;
        activity.endMonth = j;
        activity.endDay = k;
        activity.endPickerOpen = false;
        // The day and the one-based month are each padded by twoDigits, so the 5th of month 0
        // shows as 05/01.
        activity.endView.setText((new StringBuilder(String.valueOf(NumberUtils.twoDigits(activity.endDay)))).append("/")
                .append(NumberUtils.twoDigits(1 + activity.endMonth)).toString());
    }
}
