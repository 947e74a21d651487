/*
 * Runs the same two-second tick loop as DialogClockHandler, but for DialogVideoClockActivity. Each
 * message 0 counts in the activity's retryCount and restarts a stopped MusicService ringtone
 * before it posts itself again. At the sixtieth tick it sets continueChecked and dismisses the
 * activity. After finished is set, nothing more is posted.
 */
package app.so.clock.android.clock;

import android.os.Handler;
import android.os.Message;

import app.so.util.music.MusicService;

final class DialogVideoClockHandler extends Handler {
    DialogVideoClockHandler(DialogVideoClockActivity dialogvideoclockactivity)
    {
        super();
        activity = dialogvideoclockactivity;
    }

    public final void handleMessage(Message message)
    {
        super.handleMessage(message);
        if(message.what == 0)
        {
            if(!activity.finished)
            {
                activity.retryCount++;
                // With 2000 ms between ticks, 60 ticks from a count of 0 last about two minutes.
                if(activity.retryCount < 60)
                {
                    if(MusicService.currentRingtone != null && !MusicService.currentRingtone.isPlaying())
                        MusicService.currentRingtone.play();
                    activity.handler.sendEmptyMessageDelayed(0, 2000L);
                    return;
                }
                activity.continueChecked = true;
                activity.dismiss();
                return;
            }
        }
    }

    final DialogVideoClockActivity activity;
}
