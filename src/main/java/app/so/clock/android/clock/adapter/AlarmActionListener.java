/*
 * Click handler that looks up the row's Setting at click time and passes it to the adapter's
 * listener with action code 2, doing nothing when the item or the listener is missing.
 */
package app.so.clock.android.clock.adapter;

import android.view.View;

import app.so.clock.android.model.Setting;

/** 点击时通知监听器执行操作 2。 */
final class AlarmActionListener implements View.OnClickListener {
    private final int position;
    final NoteListAdapter adapter;

    AlarmActionListener(NoteListAdapter adapter, final int pos) {
        this.adapter = adapter;
        position = pos;
    }

    @Override
    public final void onClick(View view) {
        Setting set = (Setting) adapter.getItem(position);
        if (set != null) {
            if (adapter.listener != null) adapter.listener.onNoteAction(2, set);
        }
    }
}
