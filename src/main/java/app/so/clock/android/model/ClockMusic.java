package app.so.clock.android.model;

/**
 * Plain row holder for the music table (see MusicManager): one chosen sound of a clock. type is
 * the source kind of the sound (MusicItem.mediaKind); clockId -2 holds the festival sounds and -3
 * the default sounds.
 */
public final class ClockMusic {
	public int id;
	public int musicId;
	public int type;
	/**
	 * Match on clockId to get one clock's sounds; the reserved negative ids hold shared sets.
	 */
	public int clockId;
	public int sort;
}
