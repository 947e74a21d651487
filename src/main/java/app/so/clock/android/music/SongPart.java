/*
 * One song record from a download stream: its id, file name and raw bytes.
 */
package app.so.clock.android.music;

public final class SongPart {

	public int songId;
	public String name;
	public byte[] data;	
}
