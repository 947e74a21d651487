/*
 * Runs calculate, then squares the display if it now holds a plain number; the key does nothing
 * while an operator is pending.
 */
package app.so.clock.android.activitys;

import android.view.View;

import app.so.util.common.NumberUtils;

final class SquareClickListener implements View.OnClickListener {
	final OperatorActivity activity;
	SquareClickListener(OperatorActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		if (activity.pendingOperator.equals("+") || activity.pendingOperator.equals("-")
				|| activity.pendingOperator.equals("*") || activity.pendingOperator.equals("/")) {
			return;
		}

		OperatorActivity.calculate(activity);

		String num = activity.display.getText().toString();

		// Empty or non-numeric text left after calculate keeps the display unchanged.
		if (num.equals("") || !NumberUtils.isNumeric(num))
			return;

		double val = Double.parseDouble(num);
		val *= val;
		// Concatenating a double gives its decimal form, so a display of "3" becomes "9.0" before
		// trimDecimals runs, and pendingOperator is cleared.
		activity.display.setText(val + "");
		activity.pendingOperator = "";
		activity.trimDecimals();
	}
}
