/*
 * Dialog button handler that, whichever button index it receives, runs
 * DataBackupRestore.restoreAll, passing the help activity.
 */
package app.so.clock.android.activitys;

import android.content.DialogInterface;

final class HelpActionClickListener implements DialogInterface.OnClickListener{
	final HelpActivity activity;
	HelpActionClickListener(HelpActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		DataBackupRestore.restoreAll(activity);
	}
};
