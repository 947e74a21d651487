package app.so.clock.android.account;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import app.so.util.common.NumberUtils;

/**
 * Start date shown as year-month-day with the 0-based month plus one, e.g. "2024-01-05".
 */
final class AccountListDateSetListener implements DatePickerDialog.OnDateSetListener {
    final AccountListActivity activity;

    AccountListDateSetListener(final AccountListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDateSet(DatePicker datepicker, int i, int j, int k) {
        activity.startYear = i;
        activity.startMonth = j;
        activity.startDay = k;
        activity.startPickerOpen = false;
        activity.startDateView.setText((new StringBuilder(String.valueOf(NumberUtils.twoDigits(activity.startYear)))).append("-")
                .append(NumberUtils.twoDigits(1 + activity.startMonth)).append("-").append(NumberUtils.twoDigits(activity.startDay)).toString());
    }
}
