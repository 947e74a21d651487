/*
 * Handler that rewrites the active flag of every Account in MediaRecordListActivity's items and
 * redraws the list: message 1 marks the playing item, message 2 clears all flags, and other codes
 * do nothing.
 */
package app.so.clock.android.music;

import android.os.Handler;
import android.os.Message;

import app.so.clock.android.model.Account;

final class ListRefreshHandler extends Handler {

    ListRefreshHandler(MediaRecordListActivity activity2) {
        activity = activity2;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            // what 1 marks as active only the item whose id equals playingId; every other item is
            // cleared.
            case 1:
                // A null or empty list is skipped, so the adapter is not notified in that case.
                if (activity.items != null && activity.items.size() != 0) {
                    for (int i = 0; i < activity.items.size(); i++)
                        if (((Account)activity.items.get(i)).id == activity.playingId)
                            ((Account)activity.items.get(i)).active = true;
                        else
                            ((Account)activity.items.get(i)).active = false;

                    // One notify after the loop redraws every row; with ids 3, 5, 7 and playingId
                    // 5, only the middle row ends up active.
                    activity.adapter.notifyDataSetChanged();
                }
                break;
            case 2:
                if (activity.items != null && activity.items.size() != 0) {
                    for (int i = 0; i < activity.items.size(); i++)
                        ((Account)activity.items.get(i)).active = false;

                    activity.adapter.notifyDataSetChanged();
                }
                break;
            default:
                break;
        }
    }

    final MediaRecordListActivity activity;
}
