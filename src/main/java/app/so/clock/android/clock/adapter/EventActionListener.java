/*
 * Callback for EventListAdapter rows: action code, row position and ClockEntity.
 */
package app.so.clock.android.clock.adapter;

import app.so.clock.android.model.ClockEntity;

public interface EventActionListener {

    public abstract void onItemAction(int i, int j, ClockEntity pbitem);
}
