/*
 * Callback that receives an int code together with a MusicItem.
 */
package app.so.clock.android.clock.adapter;

import app.so.util.music.MusicItem;

public interface MusicActionListener {

	public abstract void onMusicAction(int i, MusicItem musicitem);
}
