/*
 * Rewrites each byte of an array in place through a 256-entry table and returns the same array.
 */
package app.so.util.buffer;

public final class ByteMapper {

	// Lookup table built lazily on first use; permutes each byte value
	public static int[] table = null;

	public static byte[] mapBytes(byte[] data) {
		if (table == null) {
			table = new int[256];
			for (int i = 0; i < 64; i++) {
				// Byte value 4i+k maps to i+64k, so 5 becomes 65.
				table[(i * 4)] = i * 1;
				table[(i * 4) + 1] = i * 1 + 64;
				table[(i * 4) + 2] = i * 1 + 128;
				table[(i * 4) + 3] = i * 1 + 192;
			}
		}
		for (int i = 0; i < data.length; i++) {
			int cur = data[i] & 0xFF;
			if (cur >= 0 && cur < table.length) {
				data[i] = (byte) (table[cur] & 0xFF);
			}
		}
		return data;
	}

}
