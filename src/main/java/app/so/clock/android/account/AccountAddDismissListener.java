/*
 * Dialog button listener tied to the add-record activity whose click does nothing, leaving the
 * bill and list untouched.
 */
package app.so.clock.android.account;

import android.content.DialogInterface;

final class AccountAddDismissListener implements DialogInterface.OnClickListener {
    final AccountAddActivity activity;

    AccountAddDismissListener(AccountAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
    }
}
