package app.so.util.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's key-value settings, one shared instance over the "config" preferences file. Each write
 * is committed at once, so a reader right after it sees the new value.
 */
public final class PrefsHelper {

	private static PrefsHelper instance = null;

	private final SharedPreferences prefs;

	private PrefsHelper(Context context) {
		// The application context keeps the shared instance from holding on to an Activity.
		prefs = context.getApplicationContext().getSharedPreferences("config", Context.MODE_PRIVATE);
	}

	public static synchronized PrefsHelper getInstance(Context context) {
		SharedPreferences current = context.getApplicationContext().getSharedPreferences("config", Context.MODE_PRIVATE);
		// Rebuilds the helper when the "config" preferences object differs from the one it wraps.
		if (instance == null || instance.prefs != current) {
			instance = new PrefsHelper(context);
		}
		return instance;
	}

	public int getInt(String key, int def) {
		return prefs.getInt(key, def);
	}

	public String getString(String key, String def) {
		return prefs.getString(key, def);
	}

	public boolean getBoolean(String key, boolean def) {
		return prefs.getBoolean(key, def);
	}

	public void putInt(String key, int value) {
		// commit() writes synchronously and blocks the caller until the file is written.
		prefs.edit().putInt(key, value).commit();
	}

	public void putString(String key, String value) {
		prefs.edit().putString(key, value).commit();
	}

	public void putBoolean(String key, boolean value) {
		prefs.edit().putBoolean(key, value).commit();
	}
}
