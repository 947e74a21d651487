/*
 * Handles a tap on a row of LunBanEditActivity's list. It keeps the tapped ClockEntity in the
 * activity's timeEditTarget and opens TimeSelectExActivity for a result with request code 2. The
 * entity's hour and minute are passed as extras.
 */
package app.so.clock.android.clock;

import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import app.so.clock.android.model.ClockEntity;

final class LunBanEditItemClickListener implements AdapterView.OnItemClickListener {
	LunBanEditItemClickListener(LunBanEditActivity lunbaneditactivity) {
		super();
		activity = lunbaneditactivity;
	}

    public final void onItemClick(AdapterView adapterview, View view, int j, long l)
    {
        ClockEntity pbitem = (ClockEntity)((Adapter)adapterview.getAdapter()).getItem(j);
        // A null item, for example from an adapter that returns null for a position, is ignored.
        if(pbitem != null)
        {
            activity.timeEditTarget = pbitem;
            Intent timeselectintent = new Intent(activity, TimeSelectExActivity.class);
            timeselectintent.putExtra("hour", pbitem.hour);
            // The key is spelled "minite", so the receiving activity has to read that exact key.
            timeselectintent.putExtra("minite", pbitem.minute);
            activity.startActivityForResult(timeselectintent, 2);
        }
    }

    final LunBanEditActivity activity;
}
