/*
 * Relays the music service's broadcasts to MediaRecordListActivity. A play broadcast stores the
 * item id, posts message 1 to the activity's handler and sets its playing flag. A stop broadcast
 * posts message 2 and clears the flag. Current-time broadcasts are accepted but do nothing.
 */
package app.so.clock.android.music;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

// 广播接收器
final class MediaRecordReceiver extends BroadcastReceiver {
	final MediaRecordListActivity activity;
	MediaRecordReceiver(MediaRecordListActivity context) {
		activity = context;
	}

	@Override
	public final  void onReceive(Context context, Intent intent)
	{
		String action = intent.getAction();
		if(action.equals("app.so.util.music.play"))
		{
			// A missing id extra yields 0.
			activity.playingId = intent.getIntExtra("id", 0);
			activity.handler.sendEmptyMessage(1);
			activity.playing = true;
		}
		else if(action.equals("app.so.util.music.stop"))
		{
			activity.playingId = intent.getIntExtra("id", 0);
			activity.handler.sendEmptyMessage(2);
			activity.playing = false;
		}
		else if(action.equals("app.so.util.music.currentTime"))
		{
		}
	} 
}
