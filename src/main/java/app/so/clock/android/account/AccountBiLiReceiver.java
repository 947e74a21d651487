/*
 * Broadcast receiver that reloads its AccountBiLiActivity's view on every broadcast, whatever the
 * action.
 */
package app.so.clock.android.account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class AccountBiLiReceiver extends BroadcastReceiver {
    final AccountBiLiActivity activity;

    AccountBiLiReceiver(final AccountBiLiActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        activity.refreshView();
    }
}
