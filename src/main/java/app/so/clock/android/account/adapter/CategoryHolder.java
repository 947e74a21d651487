/*
 * Holds the title and delete icon views of one AccountCategoryAdapter row.
 */
package app.so.clock.android.account.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class CategoryHolder {
    TextView titleView;
    ImageView iconView;

    private CategoryHolder() {
    }

    CategoryHolder(byte b) {
        this();
    }
}
