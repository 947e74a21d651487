/*
 * Runs when a MediaPlayer finishes. It clears the paused flag, then either advances through the
 * playlist in list mode or replays the current id. While the hourly preference is set, it releases
 * the player at the third completion instead of replaying.
 */
package app.so.util.music;

import android.media.MediaPlayer;
import android.widget.Toast;

import app.so.clock.android.settings.Preferences;

final class CompletionListener implements MediaPlayer.OnCompletionListener {

	final MusicService service;

	CompletionListener(MusicService musicservice) {
		service = musicservice;
	}

	public final void onCompletion(MediaPlayer mediaplayer) {
		Toast.makeText(service, "complete", Toast.LENGTH_LONG).show();
		MusicService.paused = false;
		if (mediaplayer == null) {
			service.sendStopBroadcast();
		} else {
			if (Preferences.getIsHour(service)) {
				service.errorCount++;
				// errorCount is reset to 0 in onStart, so an hourly chime plays three times before
				// release.
				if (service.errorCount >= 3) {
					service.releasePlayer();
					return;
				}
			}
			try {
				if (MusicService.playlist.size() > 1
						&& MusicService.playFlag == 1) {
					service.playNext();
				} else {
					service.playMusic(MusicService.currentId);
				}
			} catch (Exception e) {
				service.releasePlayer();
				return;
			}
		}
	}
}
