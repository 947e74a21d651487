/*
 * Handles taps on a row's title or description. It looks up the entry at the stored position and
 * reports it as action 1, which opens the detail screen.
 */
package app.so.clock.android.blog;

import android.view.View;

import app.so.clock.android.model.Alarm;

final class ItemClickListener implements View.OnClickListener {

	private final int position;
	final BlogListAdapter adapter;

	ItemClickListener(BlogListAdapter listAdapter, int n) {
		adapter = listAdapter;
		position = n;
	}

	@Override
	public final void onClick(View v) {
		Alarm entry = (Alarm) adapter.getItem(position);
		// 1: 查看明细
		if (entry != null && adapter.itemListener != null)
			adapter.itemListener.onItemAction(1,
					entry);
	}
}
