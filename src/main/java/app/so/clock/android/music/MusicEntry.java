/*
 * Holds one media entry's id, title, duration, label, path and kind as plain fields. The thumbnail
 * field stays empty until a drawable loader hands an image to onDrawableLoaded.
 */
package app.so.clock.android.music;

import android.graphics.drawable.Drawable;

import app.so.util.thread.DrawableCallback;

public final class MusicEntry implements DrawableCallback {
	public String id;
	public String title;
	public Drawable thumbnail;
	public String durationMs;
	public String label;
	public String path;
	public String mediaKind;
	public int sourceKind = 0;

	@Override
	public final void onDrawableLoaded(Drawable drawable) {
		thumbnail = drawable;		
	}
}
