/*
 * Broadcast receiver that refreshes its AccountModelListActivity on every broadcast, whatever the
 * action.
 */
package app.so.clock.android.account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class AccountModelListReceiver extends BroadcastReceiver {
    final AccountModelListActivity activity;

    AccountModelListReceiver(final AccountModelListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        activity.refresh();
    }
}
