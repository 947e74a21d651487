package app.so.clock.android.account;

import android.content.DialogInterface;

/**
 * Confirms the dialog by delegating to BakMainActivity.startLogin with the owning activity.
 */
final class BakMainConfirmListener implements DialogInterface.OnClickListener {
    final BakMainActivity activity;

    BakMainConfirmListener(final BakMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        BakMainActivity.startLogin(activity);
    }
}
