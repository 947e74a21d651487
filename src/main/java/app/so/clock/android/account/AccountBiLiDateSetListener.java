/*
 * Records the start date chosen in a picker on the activity, shows it as day/month, and clears the
 * flag marking the start picker as open.
 */
package app.so.clock.android.account;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import app.so.util.common.NumberUtils;

final class AccountBiLiDateSetListener implements DatePickerDialog.OnDateSetListener {
    final AccountBiLiActivity activity;

    AccountBiLiDateSetListener(final AccountBiLiActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDateSet(DatePicker datepicker, int i, int j, int k) {
        activity.startYear = i;
        // The month stays zero-based in the field and is shifted only for display, so 2 shows as
        // 03.
        activity.startMonth = j;
        activity.startDay = k;
        activity.startView
                .setText((new StringBuilder(String.valueOf(NumberUtils.twoDigits(activity.startDay)))).append("/").append(
                        NumberUtils.twoDigits(1 + activity.startMonth)).toString());
        activity.startPickerOpen = false;
    }
}
