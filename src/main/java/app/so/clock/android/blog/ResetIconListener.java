/*
 * Runs on the delete dialog's other choice. It only restores the image of the last tapped delete
 * icon and leaves the entry and the activity's selection unchanged.
 */
package app.so.clock.android.blog;

import android.content.DialogInterface;
import android.util.Log;

import app.so.clock.android.R;

final class ResetIconListener implements
		android.content.DialogInterface.OnClickListener {

	final BlogListActivity activity;

	ResetIconListener(BlogListActivity blogListActivity) {
		activity = blogListActivity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (BlogListAdapter.deleteIcon != null) {
			BlogListAdapter.deleteIcon.setImageResource(R.drawable.delete2);
			Log.i("setImageResource", "delete2");
		}
	}
}
