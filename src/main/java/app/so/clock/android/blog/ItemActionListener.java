/*
 * Receives row actions with their entry; callers in this package pass 1 to view an entry and 3 to
 * delete it.
 */
package app.so.clock.android.blog;

import app.so.clock.android.model.Alarm;

public interface ItemActionListener {

	public abstract void onItemAction(int action, Alarm entry);

}
