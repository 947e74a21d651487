package app.so.clock.android.clock;

import android.content.DialogInterface;
import android.util.Log;
import android.widget.ImageView;

import app.so.clock.android.R;
import app.so.clock.android.clock.adapter.EventListAdapter;

/**
 * For TimeListActivity's dialogs, any button puts the delete2 drawable on the view stored in
 * EventListAdapter.pendingDeleteView.
 */
final class TimeListDeleteListener implements DialogInterface.OnClickListener {
	final TimeListActivity activity;

	TimeListDeleteListener(TimeListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// A null pending view is skipped; one that is not an ImageView makes the cast throw.
		if (EventListAdapter.pendingDeleteView != null) {
			((ImageView) EventListAdapter.pendingDeleteView)
					.setImageResource(R.drawable.delete2);
			Log.i("setImageResource", "delete2");
		}
	}
}
