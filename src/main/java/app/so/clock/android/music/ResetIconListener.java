/*
 * Dialog listener that, on click, shows the delete2 drawable in RecordAdapter's static currentView
 * and logs it; nothing happens when no view is stored there.
 */
package app.so.clock.android.music;

import android.content.DialogInterface;
import android.util.Log;
import android.widget.ImageView;

import app.so.clock.android.R;

final class ResetIconListener implements android.content.DialogInterface.OnClickListener {

    ResetIconListener(MediaRecordListActivity activity2) {
        activity = activity2;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (RecordAdapter.currentView != null) {
            ((ImageView)RecordAdapter.currentView).setImageResource(R.drawable.delete2);
            Log.i("setImageResource", "delete2");
        }
    }

    final MediaRecordListActivity activity;
}
