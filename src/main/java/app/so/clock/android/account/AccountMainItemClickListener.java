/*
 * Opens AccountInfoActivity for the bill at the tapped position, passing the bill's id as the "id"
 * extra; a null item opens nothing.
 */
package app.so.clock.android.account;

import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import app.so.clock.android.model.Bill;

final class AccountMainItemClickListener implements AdapterView.OnItemClickListener {
    final AccountMainActivity activity;

    AccountMainItemClickListener(final AccountMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView adapterview, View view, int i, long l) {
        // The adapter's item at that position must be a Bill, or this cast throws.
        Bill bill = (Bill) ((Adapter) adapterview.getAdapter()).getItem(i);
        if (bill != null) {
            Intent intent = new Intent(activity, AccountInfoActivity.class);
            intent.putExtra("id", bill.id);
            activity.startActivity(intent);
        }
    }
}
