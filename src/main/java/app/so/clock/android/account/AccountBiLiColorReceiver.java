package app.so.clock.android.account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The colour-change action reapplies colours through access$100; every other action reloads the
 * view.
 */
final class AccountBiLiColorReceiver extends BroadcastReceiver {
    final AccountBiLiActivity activity;

    AccountBiLiColorReceiver(final AccountBiLiActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("app.so.clock.android.config.SysColorManager.colorChanged")) {
            AccountBiLiActivity.access$100(activity);
        } else {
            activity.refreshView();
        }
    }
}
