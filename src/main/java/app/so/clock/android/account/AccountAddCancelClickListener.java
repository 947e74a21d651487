/*
 * Dialog button listener tied to the add-record activity whose click does nothing, so pressing it
 * changes no state.
 */
package app.so.clock.android.account;

import android.content.DialogInterface;

final class AccountAddCancelClickListener implements DialogInterface.OnClickListener {
    final AccountAddActivity activity;

    AccountAddCancelClickListener(AccountAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
    }
}
