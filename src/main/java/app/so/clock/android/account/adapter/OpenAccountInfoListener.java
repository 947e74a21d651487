/*
 * Opens AccountInfoActivity for a bill tapped in the nested list of an ExpandableStatAdapter row.
 * The bill's id is passed as the "id" extra, and the activity is started for a result with request
 * code 0.
 */
package app.so.clock.android.account.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import app.so.clock.android.account.AccountInfoActivity;
import app.so.clock.android.model.Bill;

final class OpenAccountInfoListener implements AdapterView.OnItemClickListener {
    final ExpandableStatAdapter adapter;
    
    OpenAccountInfoListener(ExpandableStatAdapter adapter) {
        this.adapter = adapter;
    }
    
    public final void onItemClick(AdapterView<?> adapterView, View v, int position, long arg3) {
        // The bill comes from the tapped list's own adapter, so position indexes that month's
        // bills.
        Bill item = (Bill) ((Adapter) adapterView.getAdapter()).getItem(position);
        if (item != null) {
            // The adapter's context is later cast to Activity to start for a result, so the
            // adapter must be created with an Activity context.
            Intent i = new Intent(this.adapter.context, AccountInfoActivity.class);
            i.putExtra("id", item.id);
            ((Activity) this.adapter.context).startActivityForResult(i, 0);
        }
    }
}
