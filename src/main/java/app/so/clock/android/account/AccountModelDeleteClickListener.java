/*
 * Deletes the activity's selected entry through ClockDao by its id and refreshes the list. Nothing
 * happens when no entry is selected, and no broadcast is sent.
 */
package app.so.clock.android.account;

import android.content.DialogInterface;

import app.so.clock.android.dao.ClockDao;
import app.so.clock.android.model.Bill;

final class AccountModelDeleteClickListener implements DialogInterface.OnClickListener {
    final AccountModelListActivity activity;

    AccountModelDeleteClickListener(final AccountModelListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        Bill bill = activity.selectedAccount;
        if (bill != null) {
            ClockDao.deleteById(activity._database, bill.id);
            activity.refresh();
        }
    }
}
