/*
 * Cancel button of the add dialog. Its onClick does nothing, which leaves the dialog to close
 * through the AlertDialog's own handling.
 */
package app.so.clock.android.account.adapter;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener {
	final AccountTypeAdapter2 adapter;

	CancelDialogListener(AccountTypeAdapter2 adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onClick(DialogInterface paramDialogInterface,
			int paramInt) {

	}

}
