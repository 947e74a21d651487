/*
 * Click handler that runs the static OperatorActivity.calculate on its activity and touches no
 * other state.
 */
package app.so.clock.android.activitys;

import android.view.View;

final class ResetClickListener implements View.OnClickListener {
	final OperatorActivity activity;
	ResetClickListener(OperatorActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		OperatorActivity.calculate(activity);
	}
}
