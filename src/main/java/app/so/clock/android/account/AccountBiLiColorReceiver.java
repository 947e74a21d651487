/*
 * Broadcast receiver bound to one AccountBiLiActivity. It picks between re-theming and reloading
 * by an exact string comparison on the intent's action.
 */
package app.so.clock.android.account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.so.clock.android.settings.BackgroundHelper;

/**
 * The colour-change action reapplies colours through BackgroundHelper.applyTheme; every other action reloads the
 * view.
 */
final class AccountBiLiColorReceiver extends BroadcastReceiver {
    final AccountBiLiActivity activity;

    AccountBiLiColorReceiver(final AccountBiLiActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Only this exact action string re-themes; every other action leads to refreshView.
        if (intent.getAction().equals("app.so.clock.android.config.SysColorManager.colorChanged")) {
            BackgroundHelper.applyTheme(activity);
        } else {
            activity.refreshView();
        }
    }
}
