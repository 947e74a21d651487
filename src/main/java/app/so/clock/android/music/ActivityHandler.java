/*
 * Calls updateTime on its MediaRecoderAddActivity for every message it receives, whatever the
 * message code, after the base Handler processing.
 */
package app.so.clock.android.music;

import android.os.Handler;
import android.os.Message;

final class ActivityHandler extends Handler {

    ActivityHandler(MediaRecoderAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        activity.updateTime();
    }

    final MediaRecoderAddActivity activity;
}
