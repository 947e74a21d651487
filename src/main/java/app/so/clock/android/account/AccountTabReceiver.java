/*
 * Broadcast receiver that passes its AccountTabActivity to a static helper to recolour the tabs on
 * every broadcast.
 */
package app.so.clock.android.account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class AccountTabReceiver extends BroadcastReceiver {
    final AccountTabActivity activity;

    AccountTabReceiver(final AccountTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        AccountTabActivity.refreshTabColors(activity);
    }
}
