package app.so.clock.android.account;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import app.so.util.common.NumberUtils;

/**
 * End date shown as year-month-day with the 0-based month plus one, e.g. "2024-12-31".
 */
final class AccountListSecondDateSetListener implements DatePickerDialog.OnDateSetListener {
    final AccountListActivity activity;

    AccountListSecondDateSetListener(final AccountListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDateSet(DatePicker datepicker, int i, int j, int k) {
        activity.endYear = i;
        activity.endMonth = j;
        activity.endDay = k;
        activity.endPickerOpen = false;
        activity.endDateView.setText((new StringBuilder(String.valueOf(NumberUtils.twoDigits(activity.endYear)))).append("-")
                .append(NumberUtils.twoDigits(1 + activity.endMonth)).append("-").append(NumberUtils.twoDigits(activity.endDay)).toString());
    }
}
