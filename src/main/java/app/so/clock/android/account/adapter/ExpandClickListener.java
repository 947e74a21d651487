/*
 * Opens or closes one month row of ExpandableStatAdapter. It flips the MonthStat's expanded flag
 * and changes the visibility of that row's views directly through the StatHolder. It does not call
 * notifyDataSetChanged, so the row is not rebuilt.
 */
package app.so.clock.android.account.adapter;

import android.view.View;

import app.so.clock.android.R;

final class ExpandClickListener implements View.OnClickListener {
    final ExpandableStatAdapter adapter;
    private final MonthStat item;
    private final StatHolder holder;

    ExpandClickListener(ExpandableStatAdapter adapter, MonthStat item, StatHolder mHolder) {
        this.adapter = adapter;
        this.item = item;
        this.holder = mHolder;
    }

    public final void onClick(View v) {
        if (this.item.expanded == 0) {
            // When opening, hasItems chooses between the bill list and the empty message. hasItems
            // holds whatever the last getView call for this row found.
            if (this.item.hasItems == 1) {
                this.holder.listView.setVisibility(View.VISIBLE);
            } else {
                this.holder.emptyView.setVisibility(View.VISIBLE);
            }
            this.item.expanded = 1;
        } else {
            this.holder.listView.setVisibility(View.GONE);
            this.holder.emptyView.setVisibility(View.GONE);
            this.item.expanded = 0;
        }
        // The arrow follows the new state: btn_open while collapsed, btn_close while expanded.
        if (this.item.expanded == 0) {
            this.holder.arrowView.setImageResource(R.drawable.btn_open);
        } else {
            this.holder.arrowView.setImageResource(R.drawable.btn_close);
        }
    }
}
