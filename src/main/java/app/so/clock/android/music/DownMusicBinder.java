/*
 * Binder carrying two DownMusicServer references, supplied by its creator, for clients of the
 * bound service.
 */
package app.so.clock.android.music;

import android.os.Binder;

public final class DownMusicBinder extends Binder {
	
	final DownMusicServer server;
	
	DownMusicServer service;
	
	public DownMusicBinder(DownMusicServer s, DownMusicServer service){
		server = s;
		this.service = service;		
	}
}
