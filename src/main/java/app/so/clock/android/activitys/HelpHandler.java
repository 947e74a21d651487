/*
 * Handles messages for the help activity, dismissing its progress indicator first for every
 * message, including unknown codes.
 */
package app.so.clock.android.activitys;

import android.os.Handler;
import android.os.Message;

final class HelpHandler extends Handler {
	final HelpActivity activity;
	HelpHandler(HelpActivity activity){
		this.activity = activity;
	}
	
	@Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        activity.dismissProgress();
        // Code 0 calls onRestoreSuccess and code 1 calls onTaskFinished; other codes only dismiss
        // progress.
        switch (message.what) {
        case 0:
        	activity.onRestoreSuccess();
            break;
        case 1:
        	activity.onTaskFinished();
            break;
        }
    }
}
