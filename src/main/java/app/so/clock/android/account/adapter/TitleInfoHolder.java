/*
 * Holds the name and total TextViews of one AccountStatAdapter row.
 */
package app.so.clock.android.account.adapter;

import android.widget.TextView;

final class TitleInfoHolder {
    TextView titleView;
    TextView infoView;

    private TitleInfoHolder() {
    }

    TitleInfoHolder(byte b) {
        this();
    }
}
