/*
 * Toggles a category's expanded flag when its icon, title or row area is tapped, then redraws the
 * list.
 */
package app.so.clock.android.account.adapter;

import android.view.View;

import app.so.clock.android.model.Note;

final class ExpandToggleListener implements View.OnClickListener {
	final AccountTypeAdapter2 adapter;
	private final int position;

	ExpandToggleListener(AccountTypeAdapter2 adapter,int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public final void onClick(View v) {
		Note type = (Note) adapter.getItem(position);
		if (type != null) {
			// Only 0 opens; any other value, such as 1 or 2, closes.
			if (type.sortOrder == 0) {
				type.sortOrder = 1;
			} else {
				type.sortOrder = 0;
			}
			this.adapter.notifyDataSetChanged();
		}
	}

}
