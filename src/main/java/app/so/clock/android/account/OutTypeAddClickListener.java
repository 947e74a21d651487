/*
 * Adds non-empty dialog text as a new type. A Label is appended to the activity's list and shown
 * at once, then a Note of type 1 and status 1 is saved, and its id is copied onto that label.
 * Empty text does nothing.
 */
package app.so.clock.android.account;

import android.content.DialogInterface;
import android.widget.EditText;

import app.so.clock.android.dao.NoteDao;
import app.so.clock.android.model.Label;
import app.so.clock.android.model.Note;

final class OutTypeAddClickListener implements DialogInterface.OnClickListener {
    private final EditText editText;
    final AccountOutTypeActivity activity;

    OutTypeAddClickListener(final AccountOutTypeActivity activity, final EditText text) {
        this.activity = activity;
        this.editText = text;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        String s = editText.getText().toString();
        if (s != null && s.length() > 0) {
            Label label = new Label();
            label.name = s;
            activity.types.add(label);
            // The list is refreshed before the save, so the label is on screen before it gets its
            // id; the id is set on the same object afterwards.
            activity.adapter.notifyDataSetChanged();
            Note note = new Note();
            note.title = s;
            note.type = 1;
            note.status = 1;
            // The stored note takes its id from NoteDao, and the label keeps that id.
            note.id = NoteDao.nextId(activity.database);
            NoteDao.save(note, activity.database);
            label.id = note.id;
        }
    }
}
