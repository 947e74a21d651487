package app.so.util.common;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public final class BitmapUtils {

	/**
	 * The bitmap as JPEG bytes, or null when it cannot be compressed.
	 */
	public static byte[] toBytes(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Quality 100 keeps the most detail; JPEG has no alpha, so any transparency is lost.
		if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
			return null;
		}
		return out.toByteArray();
	}
}
