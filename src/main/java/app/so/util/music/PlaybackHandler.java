/*
 * Runs the progress loop. Each message 1 broadcasts playback time when a player exists and then
 * reschedules itself after 900 ms, so the loop continues even after the player is gone.
 */
package app.so.util.music;

import android.os.Handler;
import android.os.Message;

final class PlaybackHandler extends Handler {

	final MusicService service;

	PlaybackHandler(MusicService musicservice) {
		service = musicservice;
	}

	public final void handleMessage(Message message) {
		super.handleMessage(message);
		if (message.what == 1) {
			if (service.player != null) {
				service.sendTimeBroadcast();
			}
			service.progressHandler.sendEmptyMessageDelayed(1, 900L);
		}
	}
}
