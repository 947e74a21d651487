/*
 * Dialog button handler for JingLingListActivity. It sets the icon kept in
 * NoteListAdapter.pendingDeleteView back to delete2. That static is separate from
 * EventListAdapter's.
 */
package app.so.clock.android.clock;

import android.content.DialogInterface;
import android.util.Log;
import android.widget.ImageView;

import app.so.clock.android.R;
import app.so.clock.android.clock.adapter.NoteListAdapter;

final class JingLingListDeleteListener implements android.content.DialogInterface.OnClickListener {
    JingLingListDeleteListener(JingLingListActivity jinglinglistactivity)
    {
        super();
        activity = jinglinglistactivity;
    }

    public final void onClick(DialogInterface dialoginterface, int i)
    {
        // The static holds null until some code stores a view in it.
        if(NoteListAdapter.pendingDeleteView != null)
        {
            ((ImageView)NoteListAdapter.pendingDeleteView).setImageResource(R.drawable.delete2);
            Log.i("setImageResource", "delete2");
        }
    }

    final JingLingListActivity activity;
}
