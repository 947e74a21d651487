/*
 * Dialog button listener tied to the type list activity whose click does nothing, leaving the type
 * list unchanged.
 */
package app.so.clock.android.account;

import android.content.DialogInterface;

final class AccountTypeCancelClickListener implements DialogInterface.OnClickListener {
    final AccountTypeListActivity activity;

    AccountTypeCancelClickListener(final AccountTypeListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
    }
}
