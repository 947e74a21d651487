/*
 * Creates a category note of type 0 and status 1 from non-empty dialog text and saves it. It then
 * appends the note to the activity's in-memory list and refreshes the adapter; empty text does
 * nothing.
 */
package app.so.clock.android.account;

import android.content.DialogInterface;
import android.widget.EditText;

import app.so.clock.android.dao.NoteDao;
import app.so.clock.android.model.Note;

final class AccountTypeAddClickListener implements DialogInterface.OnClickListener {
    private final EditText editText;
    final AccountTypeListActivity activity;

    AccountTypeAddClickListener(final AccountTypeListActivity activity, final EditText text) {
        this.activity = activity;
        this.editText = text;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        String s = editText.getText().toString();
        if (s != null && s.length() > 0) {
            Note note = new Note();
            note.id = activity.classes.size();
            note.title = s;
            note.type = 0;
            note.status = 1;
            // The saved id is the one NoteDao.nextId returns, replacing the list-size value set
            // above.
            note.id = NoteDao.nextId(activity.database);
            NoteDao.save(note, activity.database);
            // Added to the list only after the save, so the shown entry carries its stored id.
            activity.classes.add(note);
            activity.adapter.notifyDataSetChanged();
        }
    }
}
