/*
 * Binder returned by MusicService.onBind; it holds that service in both fields for bound clients.
 */
package app.so.util.music;

import android.os.Binder;

public final class MusicBinder extends Binder {

	final MusicService service;
	MusicService musicService;

	public MusicBinder(MusicService musicservice, MusicService musicService) {
		service = musicservice;
		this.musicService = musicService;
	}
}
