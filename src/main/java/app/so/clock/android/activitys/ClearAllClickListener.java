/*
 * Clears the calculator by emptying the display text and resetting pendingOperator to empty, so
 * the next key sees no pending operator.
 */
package app.so.clock.android.activitys;

import android.view.View;

final class ClearAllClickListener implements View.OnClickListener {
	final OperatorActivity activity;
	ClearAllClickListener(OperatorActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		activity.pendingOperator = "";
		activity.display.setText("");
	}
}
