/*
 * Handles the delete button of an AccountTypeAdapter row. It fetches the Note at the stored
 * position, stores it in selectedType and opens a confirm dialog titled with the app name.
 * Confirming runs the adapter's deleteListener, a DeleteTypeConfirmListener.
 */
package app.so.clock.android.account.adapter;

import android.view.View;

import app.so.clock.android.R;
import app.so.clock.android.model.Note;
import app.so.util.common.DialogUtils;

final class TypeDeleteClickListener implements View.OnClickListener {
    final AccountTypeAdapter adapter;
    private final int position;
    
    TypeDeleteClickListener(AccountTypeAdapter adapter, int i) {
        this.adapter = adapter;
        this.position = i;
    }
    
    public final void onClick(View v) {
        Note item = (Note) this.adapter.getItem(this.position);
        // A null item opens no dialog and leaves selectedType as it was.
        if (item != null) {
            this.adapter.selectedType = item;
            if (this.adapter.selectedType != null) {
                DialogUtils.showChoiceAlert(this.adapter.context, this.adapter.context.getResources().getString(R.string.app_name), "确定删除类别:" + this.adapter.selectedType.title, this.adapter.deleteListener, null);
            }
        }
    }
}
