/*
 * Dialog button handler that ignores which button was pressed and calls
 * DataBackupRestore.backupAll with the help activity and the fixed argument 0.
 */
package app.so.clock.android.activitys;

import android.content.DialogInterface;

final class HelpOptionClickListener implements DialogInterface.OnClickListener{
	final HelpActivity activity;
	HelpOptionClickListener(HelpActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		DataBackupRestore.backupAll(activity, 0);
	}
};
