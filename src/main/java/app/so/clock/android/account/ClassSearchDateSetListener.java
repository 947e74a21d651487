/*
 * Stores the start date chosen in a picker on the class search activity, clears its start-picker
 * flag, and shows the date as year-month-day.
 */
package app.so.clock.android.account;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import app.so.util.common.NumberUtils;

final class ClassSearchDateSetListener implements DatePickerDialog.OnDateSetListener {
    final ClassSearchListActivity activity;

    ClassSearchDateSetListener(ClassSearchListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDateSet(DatePicker datepicker, int i, int j, int k) {
        activity.startYear = i;
        activity.startMonth = j;
        activity.startDay = k;
        activity.startPickerOpen = false;
        // The zero-based month is shown plus one and each part is padded by twoDigits, so the 5th
        // of month 0 shows with -01-05.
        activity.startView.setText((new StringBuilder(String.valueOf(NumberUtils.twoDigits(activity.startYear))))
                .append("-").append(NumberUtils.twoDigits(1 + activity.startMonth)).append("-")
                .append(NumberUtils.twoDigits(activity.startDay)).toString());
    }
}
