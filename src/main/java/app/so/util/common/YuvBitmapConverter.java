package app.so.util.common;

import android.graphics.Bitmap;

public final class YuvBitmapConverter {

	/**
	 * Turns an NV21 camera preview frame (a full Y plane, then interleaved V and U at half
	 * resolution) into a Bitmap; null when the frame is too short for the size.
	 */
	public static Bitmap convert(byte[] nv21, int width, int height) {
		int frameSize = width * height;
		// NV21 holds width*height luma bytes and half as many chroma bytes: 4x2 needs 8 + 4 = 12
		// bytes.
		if (nv21 == null || width <= 0 || height <= 0 || nv21.length < frameSize * 3 / 2) {
			return null;
		}
		int[] argb = new int[frameSize];
		for (int j = 0; j < height; j++) {
			// Rows 2k and 2k+1 share one chroma row, which starts k*width bytes after the Y plane.
			int uv = frameSize + (j >> 1) * width;
			int u = 0;
			int v = 0;
			for (int i = 0; i < width; i++) {
				int y = Math.max((nv21[j * width + i] & 0xff) - 16, 0);
				// Each V,U pair covers two neighbouring pixels, so it is read on even columns
				// only.
				if ((i & 1) == 0) {
					v = (nv21[uv++] & 0xff) - 128;
					u = (nv21[uv++] & 0xff) - 128;
				}
				int r = clamp(1192 * y + 1634 * v);
				int g = clamp(1192 * y - 833 * v - 400 * u);
				int b = clamp(1192 * y + 2066 * u);
				// Channels are 18-bit values, clamped to 2^18 - 1, then reduced to 8 bits: r<<6
				// moves bits 10..17 to 16..23.
				argb[j * width + i] = 0xff000000 | ((r << 6) & 0xff0000) | ((g >> 2) & 0xff00) | ((b >> 10) & 0xff);
			}
		}
		return Bitmap.createBitmap(argb, width, height, Bitmap.Config.ARGB_8888);
	}

	private static int clamp(int value) {
		return value < 0 ? 0 : (value > 262143 ? 262143 : value);
	}
}
