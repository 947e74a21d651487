/*
 * Deletes the activity's selected record through ItemDao by its id and reloads the records.
 * Nothing happens without a selection, and no broadcast is sent.
 */
package app.so.clock.android.account;

import android.content.DialogInterface;

import app.so.clock.android.dao.ItemDao;
import app.so.clock.android.model.Bill;

final class ClassSearchDeleteClickListener implements DialogInterface.OnClickListener {
    final ClassSearchListActivity activity;

    ClassSearchDeleteClickListener(final ClassSearchListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        Bill bill = activity.selectedRecord;
        if (bill != null) {
            ItemDao.deleteById(activity.database, bill.id);
            activity.loadRecords();
        }
    }
}
