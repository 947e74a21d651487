/*
 * Runs when the delete dialog's confirm choice is taken. It removes the selected entry from the
 * database and from the activity's in-memory list, restores the delete icon, and refreshes the
 * adapter without querying again.
 */
package app.so.clock.android.blog;

import android.content.DialogInterface;
import android.util.Log;

import app.so.clock.android.R;
import app.so.clock.android.dao.AlarmDao;

final class DeleteConfirmListener implements
		android.content.DialogInterface.OnClickListener {

	final BlogListActivity activity;

	DeleteConfirmListener(BlogListActivity blogListActivity) {
		activity = blogListActivity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (activity.selected != null) {
			AlarmDao.deleteById(activity.db, activity.selected.id);
			if (BlogListAdapter.deleteIcon != null) {
				BlogListAdapter.deleteIcon
						.setImageResource(R.drawable.delete2);
				Log.i("setImageResource", "delete2");
			}
			// Removing the entry from the list the adapter holds is what makes its row disappear
			// after notifyDataSetChanged.
			activity.entries.remove(activity.selected);
			activity.adapter.notifyDataSetChanged();
		}
	}
}
