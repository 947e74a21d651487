/*
 * Dialog click listener that deletes the file at the activity's filePath through FileStorage and
 * then finishes the activity, whichever button was pressed.
 */
package app.so.clock.android.music;

import android.content.DialogInterface;

import app.so.util.file.FileStorage;

final class DeleteConfirmListener implements android.content.DialogInterface.OnClickListener {

    DeleteConfirmListener(MediaRecoderAddActivity activity2) {
        activity = activity2;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        FileStorage.deleteFile(activity.filePath);
        activity.finish();
    }

    final MediaRecoderAddActivity activity;
}
