/*
 * Broadcast receiver that reloads its AccountListActivity's list on every broadcast, whatever the
 * action.
 */
package app.so.clock.android.account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class AccountListRefreshReceiver extends BroadcastReceiver {
    final AccountListActivity activity;

    AccountListRefreshReceiver(final AccountListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        activity.refreshList();
    }
}
