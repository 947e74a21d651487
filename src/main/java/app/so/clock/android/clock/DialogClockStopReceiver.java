/*
 * Listens for the music stop broadcast and decides when to dismiss DialogClockActivity. When
 * Preferences.getIsHour is true, it counts stops in the activity's retryCount and dismisses on the
 * third. Otherwise it dismisses on the first stop after more than 60 seconds from startTime. Other
 * actions do nothing.
 */
package app.so.clock.android.clock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.so.clock.android.settings.Preferences;

final class DialogClockStopReceiver extends BroadcastReceiver {
    DialogClockStopReceiver(DialogClockActivity dialogclockactivity)
    {
        super();
        activity = dialogclockactivity;
    }

    public final void onReceive(Context context, Intent intent)
    {
        String s = intent.getAction();
        if(s.equals("app.so.util.music.stop"))
        {
            if(Preferences.getIsHour(context))
            {
                // retryCount lives on the activity, so stops are counted across broadcasts for as
                // long as it exists.
                activity.retryCount++;
                if(activity.retryCount >= 3)
                {
                    activity.dismiss();
                    return;
                }
            } else
            if((System.currentTimeMillis() - activity.startTime) / 1000L > 60L)
            {
                // Seconds are cut off by integer division: 61.2 s gives 61 and dismisses, while
                // 60.9 s gives 60 and keeps the dialog open.
                activity.dismiss();
                return;
            }
        } else
        {
            s.equals("app.so.util.music.currentTime");
            return;
        }
    }

    final DialogClockActivity activity;
}
