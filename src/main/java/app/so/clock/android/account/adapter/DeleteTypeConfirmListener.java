/*
 * Runs when the type delete dialog is confirmed. It deletes selectedType by id, then the
 * categories filed under that id, then drops the type from the adapter's list and refreshes.
 */
package app.so.clock.android.account.adapter;

import android.content.DialogInterface;

import app.so.clock.android.dao.MemoDao;
import app.so.clock.android.dao.NoteDao;
import app.so.clock.android.db.DatabaseHelper;

final class DeleteTypeConfirmListener implements DialogInterface.OnClickListener {
    final AccountTypeAdapter adapter;
    
    DeleteTypeConfirmListener(AccountTypeAdapter adapter) {
        this.adapter = adapter;
    }
    
    public final void onClick(DialogInterface arg0, int arg1) {
        NoteDao.deleteById(DatabaseHelper.getDatabase(this.adapter.context), this.adapter.selectedType.id);
        // The type's id is passed as the class id, so the deleted type's categories are removed
        // from the database along with it.
        MemoDao.deleteByClassId(DatabaseHelper.getDatabase(this.adapter.context), this.adapter.selectedType.id);
        this.adapter.items.remove(this.adapter.selectedType);
        this.adapter.notifyDataSetChanged();
    }
}
