/*
 * Handles the delete icon of an AccountCategoryAdapter row. It fetches the Memo at the stored
 * position, stores it in the adapter's selectedCategory and opens a confirm dialog. The dialog's
 * positive action is the adapter's deleteListener.
 */
package app.so.clock.android.account.adapter;

import android.view.View;

import app.so.clock.android.R;
import app.so.clock.android.model.Memo;
import app.so.util.common.DialogUtils;

final class CategoryDeleteClickListener implements View.OnClickListener {
    final AccountCategoryAdapter adapter;
    private final int position;
    
    CategoryDeleteClickListener(AccountCategoryAdapter adapter, int i) {
        this.adapter = adapter;
        this.position = i;
    }
    
    public final void onClick(View v) {
        Memo item = (Memo) this.adapter.getItem(this.position);
        // A null item opens no dialog and leaves selectedCategory as it was.
        if (item != null) {
            this.adapter.selectedCategory = item;
            if (this.adapter.selectedCategory != null) {
                DialogUtils.showChoiceAlert(this.adapter.context, this.adapter.context.getResources().getString(R.string.app_name), "确定删除分类:" + this.adapter.selectedCategory.title, this.adapter.deleteListener, null);
            }
        }
    }
}
