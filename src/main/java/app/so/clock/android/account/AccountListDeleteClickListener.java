/*
 * Deletes the activity's selected record from the database by id, announces the deletion with a
 * broadcast, then reloads the list. With no selected record nothing happens.
 */
package app.so.clock.android.account;

import android.content.DialogInterface;
import android.content.Intent;

import app.so.clock.android.dao.ItemDao;
import app.so.clock.android.model.Bill;

final class AccountListDeleteClickListener implements DialogInterface.OnClickListener {
    final AccountListActivity activity;

    AccountListDeleteClickListener(final AccountListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        Bill bill = activity.selectedRecord;
        if (bill != null) {
            ItemDao.deleteById(activity.db, bill.id);
            Intent intent = new Intent();
            // Sent only after the delete, so any receiver that reads the database sees the row
            // already gone.
            intent.setAction("app.so.clock.android.account.accountDel");
            activity.sendBroadcast(intent);
            activity.refreshList();
        }
    }
}
