/*
 * Appends a plus sign to the calculator display and sets pendingOperator to "+", ignoring the key
 * when an operator is pending or the display is empty.
 */
package app.so.clock.android.activitys;

import android.view.View;

final class PlusClickListener implements View.OnClickListener {
	final OperatorActivity activity;
	PlusClickListener(OperatorActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		if (activity.pendingOperator.equals("+") || activity.pendingOperator.equals("-")
				|| activity.pendingOperator.equals("*") || activity.pendingOperator.equals("/")) {
			return;
		}

		String oldStr = activity.display.getText().toString();

		if (oldStr.equals(""))
			return;

		// With a pending point, the number is closed with a zero, so "5." becomes "5.0+".
		if (activity.pendingOperator.equals(".")) {
			oldStr += "0";
		}

		String newStr = oldStr + "+";
		activity.display.setText(newStr);
		activity.pendingOperator = "+";
	}
}
