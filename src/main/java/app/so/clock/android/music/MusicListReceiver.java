/*
 * Forwards the music service's play and stop broadcasts to MusicListActivity. It copies the
 * broadcast's id extra, defaulting to 0, into playingId and posts message 1 for play or 2 for stop
 * to the activity's handler. Current-time broadcasts are ignored.
 */
package app.so.clock.android.music;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

// 广播接收器
final class MusicListReceiver extends BroadcastReceiver {
	final MusicListActivity activity;
	MusicListReceiver(MusicListActivity context) {
		this.activity = context;
	}

	@Override
	public final void onReceive(Context context, Intent intent)
	{
		String action = intent.getAction();
		if(action.equals("app.so.util.music.play"))
		{
			activity.playingId = intent.getIntExtra("id", 0);
			activity.handler.sendEmptyMessage(1);
		}
		else if(action.equals("app.so.util.music.stop"))
		{
			activity.playingId = intent.getIntExtra("id", 0);
			activity.handler.sendEmptyMessage(2);
		}
		else if(action.equals("app.so.util.music.currentTime"))
		{
		}
	} 
}
