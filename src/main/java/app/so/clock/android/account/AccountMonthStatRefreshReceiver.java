/*
 * Broadcast receiver that refreshes its AccountMonthStatActivity on every broadcast, whatever the
 * action.
 */
package app.so.clock.android.account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class AccountMonthStatRefreshReceiver extends BroadcastReceiver {
    final AccountMonthStatActivity activity;

    AccountMonthStatRefreshReceiver(final AccountMonthStatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        activity.refresh();
    }
}
