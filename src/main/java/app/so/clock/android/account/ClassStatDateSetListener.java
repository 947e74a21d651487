/*
 * Stores the start date chosen in a picker on the class statistics activity, shows it as
 * month/year, and clears the start-picker flag.
 */
package app.so.clock.android.account;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import app.so.util.common.NumberUtils;

final class ClassStatDateSetListener implements DatePickerDialog.OnDateSetListener {
    final ClassStatActivity activity;

    ClassStatDateSetListener(final ClassStatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDateSet(DatePicker datepicker, int i, int j, int k) {
        activity.startYear = i;
        activity.startMonth = j;
        activity.startDay = k;
        // The day is stored but not shown: month 0 of 2020 shows as 01/2020.
        activity.startView.setText((new StringBuilder(String.valueOf(NumberUtils.twoDigits(1 + activity.startMonth))))
                .append("/").append(activity.startYear).toString());
        activity.startPickerOpen = false;
    }
}
