/*
 * Decodes big-endian ints and length-prefixed strings from a ReadBuffer; every read goes through
 * readBytes, which copies bytes and advances the position, or returns null when too few remain.
 */
package app.so.util.buffer;

public final class BinaryReader {

	public static int readInt(ReadBuffer buffer) {
		return bytesToInt(readBytes(buffer, 4));
	}

	public static String readString(ReadBuffer buffer) {
		// A length of 0 or less, or one longer than the remaining data, yields ""; once read, the
		// 4 length bytes stay consumed.
		int len = bytesToInt(readBytes(buffer, 4));
		if (len > 0) {
			byte[] buff = readBytes(buffer, len);
			if (buff != null)
				return new String(buff);
		}
		return "";
	}

	private static int bytesToInt(byte[] buf) {
		if (buf != null && buf.length == 4) {
			// Bytes 00 00 01 02 give 258; fewer than 4 available bytes give -1.
			return (buf[0] & 0xFF) << 24 | (buf[1] & 0xFF) << 16 | (buf[2] & 0xFF) << 8 | buf[3] & 0xFF;
		}
		return -1;
	}

	public static byte[] readBytes(ReadBuffer buffer, int len) {
		byte[] buff = null;
		// A non-positive len or a read past the end returns null and leaves position unchanged.
		if (buffer != null && buffer.data != null && len > 0 && buffer.position + len <= buffer.data.length) {
			buff = new byte[len];
			System.arraycopy(buffer.data, buffer.position, buff, 0, len);
			buffer.position += len;
		}
		return buff;
	}

}
