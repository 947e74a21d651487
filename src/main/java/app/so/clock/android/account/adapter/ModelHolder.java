/*
 * Holds the title, info text and check icon views of one AccountModelAdapter row.
 */
package app.so.clock.android.account.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class ModelHolder {
    TextView titleView;
    TextView infoView;
    ImageView iconView;

    private ModelHolder() {
    }

    ModelHolder(byte b) {
        this();
    }
}
