/*
 * Runs when the category delete dialog is confirmed. It deletes selectedCategory by id, removes
 * the same object from the adapter's items and refreshes the list. It depends on
 * CategoryDeleteClickListener having set selectedCategory.
 */
package app.so.clock.android.account.adapter;

import android.content.DialogInterface;

import app.so.clock.android.dao.MemoDao;
import app.so.clock.android.db.DatabaseHelper;

final class DeleteCategoryConfirmListener implements DialogInterface.OnClickListener {
    final AccountCategoryAdapter adapter;
    
    DeleteCategoryConfirmListener(AccountCategoryAdapter adapter) {
        this.adapter = adapter;
    }
    
    public final void onClick(DialogInterface arg0, int arg1) {
        MemoDao.deleteById(DatabaseHelper.getDatabase(this.adapter.context), this.adapter.selectedCategory.id);
        // Removes by object rather than by position, so the entry's index does not need to be
        // known.
        this.adapter.items.remove(this.adapter.selectedCategory);
        this.adapter.notifyDataSetChanged();
    }
}
