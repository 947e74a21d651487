/*
 * Expands or collapses a type row of AccountTypeAdapter by flipping its Note's sortOrder between 0
 * and 1. notifyDataSetChanged then rebuilds the rows, and getView shows the nested category list
 * when sortOrder is 1.
 */
package app.so.clock.android.account.adapter;

import android.view.View;

import app.so.clock.android.model.Note;

final class TypeToggleListener implements View.OnClickListener {
    final AccountTypeAdapter adapter;
    private final int position;
    
    TypeToggleListener(AccountTypeAdapter adapter, int i) {
        this.adapter = adapter;
        this.position = i;
    }
    
    public final void onClick(View v) {
        Note item = (Note) this.adapter.getItem(this.position);
        if (item != null) {
            // Only 0 counts as collapsed; any other value becomes 0.
            if (item.sortOrder == 0) {
                item.sortOrder = 1;
            } else {
    			item.sortOrder = 0;
    		}
            this.adapter.notifyDataSetChanged();
        }
    }
}
