/*
 * Dialog button handler for LunBanListActivity. It sets the icon in
 * EventListAdapter.pendingDeleteView back to delete2. EventDeleteClickListener sets that static
 * when a delete icon is tapped.
 */
package app.so.clock.android.clock;

import android.content.DialogInterface;
import android.util.Log;
import android.widget.ImageView;

import app.so.clock.android.R;
import app.so.clock.android.clock.adapter.EventListAdapter;

final class LunBanListDeleteListener implements android.content.DialogInterface.OnClickListener {

    public void onClick(DialogInterface dialoginterface, int i)
    {
        // The static is null until a delete icon has been tapped.
        if(EventListAdapter.pendingDeleteView != null)
        {
            ((ImageView)EventListAdapter.pendingDeleteView).setImageResource(R.drawable.delete2);
            Log.i("setImageResource", "delete2");
        }
    }

	LunBanListDeleteListener(LunBanListActivity elba)
	{
		super();
		activity = elba;
	}

	final LunBanListActivity activity;
}
