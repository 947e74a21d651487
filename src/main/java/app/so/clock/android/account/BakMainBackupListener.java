/*
 * On click, restores all data through DataBackupRestore.restoreAll, then broadcasts a fixed
 * action.
 */
package app.so.clock.android.account;

import android.content.DialogInterface;
import android.content.Intent;

import app.so.clock.android.activitys.DataBackupRestore;

final class BakMainBackupListener implements DialogInterface.OnClickListener {
    final BakMainActivity activity;

    BakMainBackupListener(final BakMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        DataBackupRestore.restoreAll(activity);
        Intent intent = new Intent();
        // The same action BakMainHandler sends for message code 4, so listeners reload the same
        // way after either.
        intent.setAction("app.so.clock.android.account.accountadd");
        activity.sendBroadcast(intent);
    }
}
