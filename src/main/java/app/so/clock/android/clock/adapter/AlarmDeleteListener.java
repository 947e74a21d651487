/*
 * Delete-icon click handler that swaps the icon image, records the icon in
 * NoteListAdapter.pendingDeleteView, then passes the row's Setting to the listener with action
 * code 3.
 */
package app.so.clock.android.clock.adapter;

import android.view.View;

import app.so.clock.android.R;
import app.so.clock.android.model.Setting;

/** 删除按钮点击监听器 */
final class AlarmDeleteListener implements View.OnClickListener {
    private final int position;
    private final AlarmViewHolder holder;
    final NoteListAdapter adapter;

    AlarmDeleteListener(NoteListAdapter adapter, final AlarmViewHolder hd, final int pos) {
        this.adapter = adapter;
        holder = hd;
        position = pos;
    }

    @Override
    public final void onClick(View view) {
        // The icon is changed and recorded before the item lookup, so both happen even when no
        // item is found.
        holder.deleteIcon.setImageResource(R.drawable.delete1);
        NoteListAdapter.pendingDeleteView = holder.deleteIcon;
        Setting obj = (Setting) adapter.getItem(position);
        if (obj == null) return;
        if (adapter.listener != null) adapter.listener.onNoteAction(3, obj);
    }
}
