/*
 * Holds the title, amount and date TextViews of one AccountItemAdapter row.
 */
package app.so.clock.android.account.adapter;

import android.widget.TextView;

final class AccountItemHolder {
    TextView titleView;
    TextView infoView;
    TextView dateView;

    private AccountItemHolder() {
    }

    AccountItemHolder(byte b) {
        this();
    }
}
