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
		// Phone state 1 pauses playback and state 2 resumes it; other states are ignored.
		if (intent.getAction().equals("android.intent.action.PHONE_STATE")) {
			TelephonyManager telephonymanager = (TelephonyManager) context
					.getSystemService("phone");
			switch (telephonymanager.getCallState()) {
			case 0:
			default:
				break;

			case 1:
				service.pausePlayback();
				break;

			case 2:
				service.resumePlayback();
				break;
			}
		}
	}
}
