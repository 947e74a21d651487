/*
 * Forwards the music service's broadcasts to MusicSelectActivity. Play and stop copy the id and
 * class extras, defaulting to 0, into playingId and playingClass. Play then posts message 1 and
 * sets previewing, while stop posts message 2 and clears it. Current-time broadcasts are ignored.
 */
package app.so.clock.android.music;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

// 广播接收器
final class MusicSelectReceiver extends BroadcastReceiver {
	final MusicSelectActivity activity;
	MusicSelectReceiver(MusicSelectActivity context) {
		activity = context;
	}

	@Override
	public final void onReceive(Context context, Intent intent)
	{
		String action = intent.getAction();
		if(action.equals("app.so.util.music.play"))
		{
			activity.playingId = intent.getIntExtra("id", 0);
			// The class extra is compared with each item's mediaKind, so it is stored along with
			// the id.
			activity.playingClass = intent.getIntExtra("class",0);
			activity.handler.sendEmptyMessage(1);		
			activity.previewing = true;
		}
		else if(action.equals("app.so.util.music.stop"))
		{
			activity.playingId = intent.getIntExtra("id", 0);
			activity.playingClass = intent.getIntExtra("class",0);
			activity.handler.sendEmptyMessage(2);
			activity.previewing = false;
		}
		else if(action.equals("app.so.util.music.currentTime"))
		{
		}
	} 
}
