/*
 * Broadcast receiver that recomputes its AccountMainActivity's summary on every broadcast,
 * whatever the action.
 */
package app.so.clock.android.account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class AccountMainReceiver extends BroadcastReceiver {
    final AccountMainActivity activity;

    AccountMainReceiver(final AccountMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        activity.refreshSummary();
    }
}
