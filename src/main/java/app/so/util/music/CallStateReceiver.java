/*
 * Listens for phone-state broadcasts for the MusicService that registers it in onCreate and
 * unregisters it in onDestroy, pausing that service's player during a call and resuming it when
 * the line goes idle.
 */
package app.so.util.music;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

final class CallStateReceiver extends BroadcastReceiver {

	final MusicService service;

	CallStateReceiver(MusicService musicservice) {
		service = musicservice;
	}

	public final void onReceive(Context context, Intent intent) {
		System.out.println("android.intent.action.PHONE_STATE");
		// Ringing (1) and a call in progress (2) pause playback; idle (0) resumes it.
		if (intent.getAction().equals("android.intent.action.PHONE_STATE")) {
			TelephonyManager telephonymanager = (TelephonyManager) context
					.getSystemService("phone");
			// The state comes from TelephonyManager, not the intent extras, and any other value
			// leaves playback alone.
			switch (telephonymanager.getCallState()) {
			default:
				break;

			case 1:
			case 2:
				service.pausePlayback();
				break;

			case 0:
				service.resumePlayback();
				break;
			}
		}
	}
}
