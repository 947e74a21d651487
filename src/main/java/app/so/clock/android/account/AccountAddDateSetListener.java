/*
 * Copies a date chosen in a picker into the bill being added and into the activity's shared
 * calendar. It then shows the date as year-month-day in the third list item and refreshes the
 * list.
 */
package app.so.clock.android.account;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import app.so.clock.android.model.Label;
import app.so.util.common.NumberUtils;

final class AccountAddDateSetListener implements DatePickerDialog.OnDateSetListener {
    final AccountAddActivity activity;

    AccountAddDateSetListener(AccountAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDateSet(DatePicker datepicker, int i, int j, int k) {
        activity.bill.year = i;
        // The picker's month is zero-based and the bill stores it one-based, so 0 becomes 1.
        activity.bill.month = j + 1;
        activity.bill.day = k;
        activity.calendar.set(i, j, k);
        // Field 3 of Calendar is WEEK_OF_YEAR, read after the set call so it matches the new date.
        activity.bill.week = activity.calendar.get(3);
        ((Label) activity.items.get(2)).value = (new StringBuilder(String.valueOf(i))).append("-")
                .append(NumberUtils.twoDigits(j + 1)).append("-").append(NumberUtils.twoDigits(k)).toString();
        activity.adapter.notifyDataSetChanged();
    }
}
