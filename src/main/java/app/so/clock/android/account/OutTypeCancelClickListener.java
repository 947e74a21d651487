/*
 * Dialog button listener tied to the out-type activity whose click does nothing, leaving the type
 * list unchanged.
 */
package app.so.clock.android.account;

import android.content.DialogInterface;

final class OutTypeCancelClickListener implements DialogInterface.OnClickListener {
    final AccountOutTypeActivity activity;

    OutTypeCancelClickListener(final AccountOutTypeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
    }
}
