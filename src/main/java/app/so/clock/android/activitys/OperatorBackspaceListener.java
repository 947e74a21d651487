/*
 * Deletes the last character shown in OperatorActivity's display and sets pendingOperator to the
 * character now at the end.
 */
package app.so.clock.android.activitys;

import android.view.View;

final class OperatorBackspaceListener implements View.OnClickListener {
	final OperatorActivity activity;

	OperatorBackspaceListener(OperatorActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		String currString = this.activity.display.getText().toString();

		// Empty or one-character text clears both the display and pendingOperator.
		if (currString.equals("") || currString.length() == 1) {
			this.activity.pendingOperator = "";
			this.activity.display.setText("");
		} else {
			// Example: "12+3" becomes "12+", and pendingOperator becomes "+".
			currString = currString.substring(0, currString.length() - 1);
			this.activity.pendingOperator = ""
					+ currString.substring(currString.length() - 1);
			this.activity.display.setText(currString);
		}

	}

}
