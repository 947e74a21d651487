package app.so.util.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;

import java.io.ByteArrayOutputStream;

public final class YuvBitmapConverter {

	/**
	 * Turns an NV21 camera preview frame into a Bitmap; null when it cannot be converted.
	 */
	public static Bitmap convert(byte[] nv21, int width, int height) {
		try {
			YuvImage image = new YuvImage(nv21, ImageFormat.NV21, width, height, null);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			if (!image.compressToJpeg(new Rect(0, 0, width, height), 80, out)) {
				return null;
			}
			byte[] jpeg = out.toByteArray();
			return BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
		} catch (Exception e) {
			return null;
		}
	}
}
