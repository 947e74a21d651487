/*
 * Applies a date chosen in the picker to CalendarActivity: it stores the year and 1-based month,
 * moves selectedDate to that month's first day, then clears and redraws the grid. The chosen day
 * itself isn't used.
 */
package app.so.clock.android.calendar;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

final class DateSetListener implements DatePickerDialog.OnDateSetListener
{

	final CalendarActivity activity;

	DateSetListener(CalendarActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onDateSet(DatePicker datePicker, int y, int m, int date)
	{
		activity.year = y;
		// DatePicker months start at 0, so March arrives as 2 and is stored as 3.
		activity.month = (m == 12) ? 1 : (m + 1);
		activity.selectedDate.set(activity.year, activity.month - 1, 1);
		activity.clearDays();
		activity.updateCalendar(activity.selectedDate);
	}

}
