/*
 * Dialog button handler tied to the download list screen; its click callback performs no action of
 * its own.
 */
package app.so.clock.android.music;

import android.content.DialogInterface;

final class CancelDialogListener implements android.content.DialogInterface.OnClickListener {

	final DownListActivity activity;

	CancelDialogListener(DownListActivity a) {
		activity = a;
	}

	public final void onClick(DialogInterface dialoginterface, int i) {

	}
}
