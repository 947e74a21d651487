/*
 * Handles a row's delete icon. It stores the icon in the adapter's static slot, swaps the icon's
 * image, and passes the row's entry to the item listener as action 3. BlogListActivity answers
 * that action with a confirm dialog.
 */
package app.so.clock.android.blog;

import android.util.Log;
import android.view.View;

import app.so.clock.android.R;
import app.so.clock.android.model.Alarm;

final class DeleteClickListener implements View.OnClickListener {
	private final int position;
	private final ViewHolder holder;
	final BlogListAdapter adapter;

	DeleteClickListener(BlogListAdapter listAdapter, ViewHolder viewHolder, int n) {
		adapter = listAdapter;
		holder = viewHolder;
		position = n;
	}

	@Override
	public final void onClick(View v) {
		// Stored before the dialog opens, so either dialog choice can restore this icon.
		BlogListAdapter.deleteIcon = holder.iconView;
		holder.iconView.setImageResource(R.drawable.delete1);
		Log.i("setImageResource", "delete1");
		Alarm entry = (Alarm) adapter.getItem(position);
		// 3: 删除
		if (entry != null && adapter.itemListener != null)
			adapter.itemListener
					.onItemAction(3, entry);
	}
}
