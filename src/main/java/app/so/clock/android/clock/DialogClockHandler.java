/*
 * Runs a tick loop every two seconds for DialogClockActivity. Each message 0 counts one tick in
 * the activity's tickCount. If the ringtone shared through MusicService has stopped, the tick
 * restarts it, then the tick posts itself again. At the sixtieth tick it sets continueChecked and
 * dismisses the activity.
 */
package app.so.clock.android.clock;

import android.os.Handler;
import android.os.Message;

import app.so.util.music.MusicService;

final class DialogClockHandler extends Handler {
    DialogClockHandler(DialogClockActivity dialogclockactivity)
    {
        super();
        activity = dialogclockactivity;
    }

    public final void handleMessage(Message message)
    {
        super.handleMessage(message);
        if(message.what == 0)
        {
            // Once finished is set, no new message is posted, so the loop ends here.
            if(!activity.finished)
            {
                activity.tickCount++;
                // If tickCount starts at 0, the 2000 ms delay gives about two minutes of ringing
                // before dismissal.
                if(activity.tickCount < 60)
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

    final DialogClockActivity activity;
}
