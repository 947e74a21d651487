/*
 * Receiver tied to one AccountMonthStatActivity that passes that activity to a static colour
 * helper, ignoring the intent's contents.
 */
package app.so.clock.android.account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Delegates every received broadcast to AccountMonthStatActivity.applyColor.
 */
final class AccountMonthStatReceiver extends BroadcastReceiver {
    final AccountMonthStatActivity activity;

    AccountMonthStatReceiver(final AccountMonthStatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        AccountMonthStatActivity.applyColor(activity);
    }
}
