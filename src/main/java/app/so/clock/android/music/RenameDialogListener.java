/*
 * Dialog listener that passes the text typed in the EditText to the activity's saveRecord, or the
 * activity's current fileName when the field is empty, so a record is saved either way.
 */
package app.so.clock.android.music;

import android.content.DialogInterface;
import android.widget.EditText;

final class RenameDialogListener implements android.content.DialogInterface.OnClickListener {

    RenameDialogListener(MediaRecoderAddActivity activity2, EditText edittext) {
        activity = activity2;
        input = edittext;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        String s = input.getText().toString();
        String s1;
        if (s == null || s.equals(""))
            s1 = activity.fileName;
        else
            s1 = s;
        activity.saveRecord(s1);
    }

    private final EditText input;
    final MediaRecoderAddActivity activity;
}
