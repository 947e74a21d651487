/*
 * Receiver tied to one AccountMainActivity that passes that activity to a static theming helper,
 * ignoring the intent's contents.
 */
package app.so.clock.android.account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Delegates every received broadcast to AccountMainActivity.applyTheme.
 */
final class AccountMainColorReceiver extends BroadcastReceiver {
    final AccountMainActivity activity;

    AccountMainColorReceiver(final AccountMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        AccountMainActivity.applyTheme(activity);
    }
}
