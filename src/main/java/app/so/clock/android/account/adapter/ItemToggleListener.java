/*
 * Flips the sortOrder of the Note at a fixed position in a ClassSearchAdapter between 0 and 1,
 * then refreshes the list. The adapter's rows are rebuilt from the new value.
 */
package app.so.clock.android.account.adapter;

import android.view.View;

import app.so.clock.android.model.Note;

final class ItemToggleListener implements View.OnClickListener {
    final ClassSearchAdapter adapter;
    private final int position;

    ItemToggleListener(ClassSearchAdapter adapter, int i) {
        this.adapter = adapter;
        this.position = i;
    }

    public final void onClick(View v) {
        Note item = (Note) this.adapter.getItem(this.position);
        if (item != null) {
            // Only 0 is treated as unset; any other value, including values above 1, becomes 0.
            if (item.sortOrder == 0) {
                item.sortOrder = 1;
            } else {
                item.sortOrder = 0;
            }
            this.adapter.notifyDataSetChanged();
        }
    }
}
