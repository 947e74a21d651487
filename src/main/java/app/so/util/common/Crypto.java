package app.so.util.common;

import android.util.Base64;

/**
 * Encodes the password for the server's XML requests: Base64 of its bytes on one line, which holds
 * no character that XML would need escaped.
 */
public final class Crypto {

	public static String encrypt(byte[] data) {
		// NO_WRAP keeps the output on one line, without a trailing newline.
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}
}
