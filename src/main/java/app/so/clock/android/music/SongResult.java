/*
 * Parsed page of songs; total and page stay 0 unless the reply carries them.
 */
package app.so.clock.android.music;

import java.util.ArrayList;

public final class SongResult {

	public int total;
	public int page;
	public ArrayList songs;
	
	public SongResult(){
		 total = 0;
		 page = 0;
		 songs = new ArrayList();
	}
}
