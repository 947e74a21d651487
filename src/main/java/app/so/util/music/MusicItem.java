package app.so.util.music;

import android.media.Ringtone;

/**
 * One playable sound: a MediaStore audio or video entry, a recording or a system ringtone.
 */
public class MusicItem {
	public int id;
	public String title;
	public String label;
	public String path;
	public int durationMs;
	public int mediaKind;
	public int sourceKind;
	/**
	 * Plain public fields; each loader fills only what its source offers.
	 */
	public int selected;
	public boolean playing;
	public Ringtone ringtone;
}
