/*
 * Runs calculate, then replaces a numeric display with its square root; the key does nothing while
 * an operator is pending.
 */
package app.so.clock.android.activitys;

import android.view.View;

import app.so.util.common.NumberUtils;

final class SquareRootClickListener implements View.OnClickListener {
	final OperatorActivity activity;
	SquareRootClickListener(OperatorActivity activity){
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

		// For "16" this sets "4.0"; a negative number gives NaN, so the display reads "NaN" before
		// trimDecimals.
		double val = Math.sqrt(Double.parseDouble(num));
		activity.display.setText(val + "");
		activity.pendingOperator = "";
		activity.trimDecimals();
	}
}
