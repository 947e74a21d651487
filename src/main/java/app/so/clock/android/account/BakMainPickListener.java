/*
 * On click, backs up all data through DataBackupRestore.backupAll with the activity and a second
 * argument of 0; no broadcast follows.
 */
package app.so.clock.android.account;

import android.content.DialogInterface;

import app.so.clock.android.activitys.DataBackupRestore;

final class BakMainPickListener implements DialogInterface.OnClickListener {
    final BakMainActivity activity;

    BakMainPickListener(final BakMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        DataBackupRestore.backupAll(activity, 0);
    }
}
