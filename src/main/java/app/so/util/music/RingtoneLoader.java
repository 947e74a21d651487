/*
 * Keeps one process-wide loader and builds the alarm ringtone list on the first getRingtones call.
 * Later calls return that same list. Both methods are synchronized, so concurrent first calls
 * still build the list once.
 */
package app.so.util.music;

import android.content.Context;
import android.database.Cursor;
import android.media.Ringtone;
import android.media.RingtoneManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the system alarm ringtones once and keeps them in cursor order, so a list index stays the
 * ringtone's id.
 */
public final class RingtoneLoader {
	private static RingtoneLoader instance = null;
	private final Context context;
	private List<Ringtone> ringtones = null;

	private RingtoneLoader(Context context) {
		this.context = context;
	}

	public static synchronized RingtoneLoader getInstance(Context context) {
		if (instance == null) {
			// The application context is stored rather than the caller's, because the singleton
			// outlives any single activity.
			instance = new RingtoneLoader(context.getApplicationContext());
		}
		return instance;
	}

	public synchronized List<Ringtone> getRingtones() {
		if (ringtones == null) {
			ringtones = new ArrayList<Ringtone>();
			try {
				RingtoneManager rm = new RingtoneManager(context);
				rm.setType(RingtoneManager.TYPE_ALARM);
				Cursor c = rm.getCursor();
				for (int i = 0; i < c.getCount(); i++) {
					ringtones.add(rm.getRingtone(i));
				}
				c.close();
			} catch (Exception e) {
				// After a failure the list stays empty but not null, so later calls return it as
				// it is and do not retry.
				ringtones.clear();
			}
		}
		return ringtones;
	}
}
