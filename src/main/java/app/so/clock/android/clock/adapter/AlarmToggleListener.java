/*
 * Click handler that flips a Setting between enabled and disabled and updates the check icon. It
 * then saves the change to the database, asks AlermReceiver to schedule the next alarm and redraws
 * the list.
 */
package app.so.clock.android.clock.adapter;

import android.view.View;

import app.so.clock.android.R;
import app.so.clock.android.clock.helper.AlermReceiver;
import app.so.clock.android.dao.JingLingManager;
import app.so.clock.android.db.DatabaseHelper;
import app.so.clock.android.model.Setting;

/** 开关按钮点击监听器 */
final class AlarmToggleListener implements View.OnClickListener {
    private final int position;
    private final AlarmViewHolder holder;
    final NoteListAdapter adapter;

    AlarmToggleListener(NoteListAdapter adapter, final int pos, final AlarmViewHolder hd) {
        this.adapter = adapter;
        position = pos;
        holder = hd;
    }

    @Override
    public final void onClick(View view) {
        Setting set = (Setting) adapter.getItem(position);
        if (set != null) {
            // Any flag of zero or more counts as on and becomes -1, and a negative flag becomes 1,
            // so flag 0 turns into -1.
            if (set.flag >= 0) {
                set.flag = -1;
                holder.checkIcon.setImageResource(R.drawable.scheckno);
            } else {
                set.flag = 1;
                holder.checkIcon.setImageResource(R.drawable.schecked);
            }
            JingLingManager.update(set, DatabaseHelper.getDatabase(adapter.context));
            AlermReceiver.scheduleNext(adapter.context);
            // Redraws the rows from the updated data.
            adapter.notifyDataSetChanged();
        }
    }
}
