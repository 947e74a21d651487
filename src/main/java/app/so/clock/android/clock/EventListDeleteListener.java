/*
 * Dialog button handler for EventListActivity. It turns the delete icon kept in
 * EventListAdapter.pendingDeleteView back to delete2. EventDeleteClickListener switched that icon
 * to delete1 when it was tapped.
 */
package app.so.clock.android.clock;

import android.content.DialogInterface;
import android.util.Log;
import android.widget.ImageView;

import app.so.clock.android.R;
import app.so.clock.android.clock.adapter.EventListAdapter;

final class EventListDeleteListener implements android.content.DialogInterface.OnClickListener {
    EventListDeleteListener(EventListActivity eventlistactivity)
    {
        super();
        activity = eventlistactivity;
    }

    public final void onClick(DialogInterface dialoginterface, int i)
    {
        // The static holds null until a delete icon has been tapped in some EventListAdapter row.
        if(EventListAdapter.pendingDeleteView != null)
        {
            ((ImageView)EventListAdapter.pendingDeleteView).setImageResource(R.drawable.delete2);
            Log.i("setImageResource", "delete2");
        }
    }

    final EventListActivity activity;
}
