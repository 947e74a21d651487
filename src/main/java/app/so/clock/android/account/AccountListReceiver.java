/*
 * Receiver tied to one AccountListActivity that passes that activity to a static theming helper,
 * ignoring the intent's contents.
 */
package app.so.clock.android.account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Delegates every received broadcast to AccountListActivity.applyTheme.
 */
final class AccountListReceiver extends BroadcastReceiver {
    final AccountListActivity activity;

    AccountListReceiver(final AccountListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        AccountListActivity.applyTheme(activity);
    }
}
