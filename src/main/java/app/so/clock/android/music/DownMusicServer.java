package app.so.clock.android.music;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

/**
 * Downloads one music pack per start request; DownMusicTask saves the files and broadcasts the
 * outcome.
 */
public class DownMusicServer extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return new DownMusicBinder(this, this);
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		if (intent != null) {
			String url = intent.getStringExtra("app.so.clock.android.music.DownMusicServer.url");
			String name = intent.getStringExtra("app.so.clock.android.music.DownMusicServer.name");
			Log.i("DownMusicServer", "url:" + url + " name:" + name);
			if (url != null && url.indexOf("http://") == 0) {
				new DownMusicTask(this, this, url, name).execute();
			}
		}
	}
}
