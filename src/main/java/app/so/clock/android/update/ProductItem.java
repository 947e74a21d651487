package app.so.clock.android.update;

import android.graphics.drawable.Drawable;

import app.so.util.thread.DrawableCallback;

/**
 * One row of the product list: a built-in entry or one from the update server.
 */
public final class ProductItem implements DrawableCallback {
	public String id;
	public String title;
	public String summary;
	/**
	 * Resource id 0 is never valid, so the default 0 means no built-in icon resource.
	 */
	public int iconRes = 0;
	public String iconUrl;
	public Drawable drawable;
	public String packageName;
	public String apkUrl;
	public String backupUrl;
	public String activityName;
	// 1 = downloading
	public int status = 0;
	public String code;
	public String size;
	public String flag;

	/**
	 * This only stores the drawable; nothing here redraws the row that shows it.
	 */
	@Override
	public final void onDrawableLoaded(Drawable d) {
		drawable = d;
	}
}
