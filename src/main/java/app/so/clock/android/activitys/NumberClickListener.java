/*
 * Appends the tapped button's label to the operator activity's display and clears its pending
 * operator.
 */
package app.so.clock.android.activitys;

import android.view.View;
import android.widget.Button;

final class NumberClickListener implements View.OnClickListener {
	final OperatorActivity activity;
	NumberClickListener(OperatorActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		activity.display.setText(activity.display.getText().toString() + ((Button) v).getText());
		activity.pendingOperator = "";
	}
}
