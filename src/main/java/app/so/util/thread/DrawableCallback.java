/*
 * Receives the drawable ImageLoadTask shows, or its fallback image when loading failed.
 */
package app.so.util.thread;

import android.graphics.drawable.Drawable;

public interface DrawableCallback 
{
	public void onDrawableLoaded(Drawable d);
}
