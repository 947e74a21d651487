/*
 * Service that starts an alarm. Each start with extras first stops any running vibration and
 * music. Then, if the extras ask to play, it may vibrate and, depending on the class value, opens
 * a dialog, plays sound through MusicService, or both. Destroying the service also stops the
 * music.
 */
package app.so.clock.android.clock.helper;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Vibrator;
import android.util.Log;

import app.so.clock.android.clock.DialogClockActivity;
import app.so.clock.android.clock.DialogVideoClockActivity;
import app.so.clock.android.settings.Preferences;

/** 闹铃服务。  */
public class AlarmService extends Service {
  public static String TAG = AlarmService.class.getName();

  private void stopMusic() {
    // A failure from the vibrator is ignored, so the stop request to MusicService is still sent.
    try {
      final Vibrator vi = (Vibrator) getSystemService("vibrator");
      vi.cancel();
    } catch (final Exception e) {
    }
    Log.i(TAG, "stopMusic ");
    Intent intent = new Intent();
    intent.setClass(this, app.so.util.music.MusicService.class);
    Bundle bundle = new Bundle();
    bundle.putInt("flag", 0);
    bundle.putInt("op", 4); // 停止音乐
    intent.putExtras(bundle);
    startService(intent);
    System.out.println("stopMusic!");
  }

  private void startMusic(int id, int mclass) {
    Intent intent = new Intent();
    intent.setClass(this, app.so.util.music.MusicService.class);
    Bundle bundle = new Bundle();
    bundle.putInt("flag", 0);
    bundle.putInt("op", 1); // 播放闹铃
    bundle.putInt("id", id);
    bundle.putInt("class", mclass);
    intent.putExtras(bundle);
    startService(intent);
  }

  @Override
  public IBinder onBind(Intent arg0) {
    Log.i(TAG, "onBind");
    return new ServiceBinder(this, this);
  }

  @Override
  public void onCreate() {
    super.onCreate();
    Log.i(TAG, "onCreate");
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Stops sound and vibration so that they do not outlive the service.
    stopMusic();
    Log.i(TAG, "onDestroy");
  }

  @Override
  public void onStart(Intent intent, int startId) {
    super.onStart(intent, startId);
    Log.i(TAG, "onStart");
    if (intent != null) {
      Bundle bundle = intent.getExtras();
      if (bundle != null) {
        // Runs before the playmusic check, so a start whose extras lack playmusic only silences
        // the current alarm.
        stopMusic();
        boolean playmusic = bundle.getBoolean("playmusic");
        if (playmusic) {
          int id = bundle.getInt("id", 0);
          // Missing extras default to id 0 and class -1, and -1 takes the last branch, which plays
          // sound and opens DialogClockActivity.
          int mclass = bundle.getInt("class", -1);
          Log.i(TAG, "id:" + id + " mclass:" + mclass);
          if (Preferences.getVibrate(this)) {
            try {
              // Per Vibrator.vibrate, the values alternate wait and vibrate times in ms: 1000 off,
              // 500 on, and so on. Repeat index 1 loops from the first 500 until cancel() in
              // stopMusic.
              long[] patter = {1000, 500, 1000, 500, 1000, 500, 1000};
              Vibrator vi = (Vibrator) getSystemService("vibrator");
              vi.vibrate(patter, 1);
            } catch (Exception e) {
              ;
            }
          }
          if (mclass == 5) {
            Intent it = new Intent();
            it.setClass(this, DialogVideoClockActivity.class);
            it.putExtra("type", 1);
            it.putExtra("id", id);
            // NEW_TASK is required when a service starts an activity, and SINGLE_TOP reuses the
            // dialog if it is already on top.
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(it);
          } else if (mclass == 6) {
            /* 音乐播放 */
            startMusic(id, mclass);
          } else {
            startMusic(id, mclass);
            Intent it1 = new Intent();
            it1.setClass(this, DialogClockActivity.class);
            it1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(it1);
          }
        }
      }
    }
  }
}
