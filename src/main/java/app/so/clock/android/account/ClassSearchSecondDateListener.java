/*
 * Stores the end date chosen in a picker on the class search activity, clears its end-picker flag,
 * and shows the date as year-month-day.
 */
package app.so.clock.android.account;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import app.so.util.common.NumberUtils;

final class ClassSearchSecondDateListener implements DatePickerDialog.OnDateSetListener {
    final ClassSearchListActivity activity;

    ClassSearchSecondDateListener(ClassSearchListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDateSet(DatePicker datepicker, int i, int j, int k) {
        activity.endYear = i;
        activity.endMonth = j;
        activity.endDay = k;
        activity.endPickerOpen = false;
        // Same padded year-month-day format as the start view, with the zero-based month shown
        // plus one.
        activity.endView.setText((new StringBuilder(String.valueOf(NumberUtils.twoDigits(activity.endYear)))).append("-")
                .append(NumberUtils.twoDigits(1 + activity.endMonth)).append("-").append(NumberUtils.twoDigits(activity.endDay))
                .toString());
    }
}
