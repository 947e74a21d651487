/*
 * Plays audio for a started service. onStart reads the flag, op, class, id and list extras to
 * choose list or single mode and an action. playMusic then routes an id by source class to a media
 * store URI, a recorded file from the database, a raw resource, an hourly chime or a ringtone, and
 * falls back to a rotating default ringtone when that fails. The player, playlist, position, id,
 * mode and class are state shared with CompletionListener, CallStateReceiver and PlaybackHandler,
 * which call back into the playback methods. Starting a MediaPlayer sends play and time
 * broadcasts, releasing one sends a stop broadcast, and each carries position, id, flag and class.
 */
package app.so.util.music;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import app.so.clock.android.R;
import app.so.clock.android.dao.RecordManager;
import app.so.clock.android.db.DatabaseHelper;
import app.so.clock.android.model.Account;
import app.so.clock.android.settings.Preferences;
import app.so.util.common.NumberUtils;
import app.so.util.file.FileStorage;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Background service that plays ringtones, recordings, media store audio and
 * hourly chimes, controlled through the extras of the start intent.
 */
public class MusicService extends Service {
	static public String TAG = MusicService.class.getName();
	/**
	 * Raw list of MusicItem entries, rebuilt by op 16 and walked by position; static so
	 * CompletionListener can read its size.
	 */
	public static ArrayList playlist = new ArrayList();
	/**
	 * Index of the current playlist item, -1 for none; prev and next wrap it at both ends.
	 */
	private static int position = -1;
	/**
	 * Id passed to the last playMusic call, which completion replays when not advancing; reset to
	 * -1 when a new list is set.
	 */
	static int currentId = -1;
	// play way
	// 1: play list
	// 0:play single file
	static int playFlag = 0;
	/**
	 * Selects the path in playMusic: 0 media store, 2 recording, 4 raw resource, 6 hourly chime,
	 * and -1 or any other value ringtone; taken from the class extra.
	 */
	private static int sourceClass = -1;
	/**
	 * Set true by resumePlayback and cleared by pause, release and completion; resumePlayback
	 * starts the player only while it is false, and op 16 stops playback when it is true.
	 */
	static boolean paused = false;
	/**
	 * Ringtones play outside the MediaPlayer, so this reference is what lets stopPlayback silence
	 * them; releasePlayer does not touch it.
	 */
	public static Ringtone currentRingtone = null;

	/**
	 * Every MediaPlayer path releases the previous player before creating a new one; null means
	 * nothing is loaded.
	 */
	MediaPlayer player = null;

	protected BroadcastReceiver callReceiver = new CallStateReceiver(this);
	/**
	 * Completions counted while the hourly flag is set; read by CompletionListener.
	 */
	int errorCount = 0;

	MediaPlayer.OnCompletionListener completionListener = new CompletionListener(
			this);
	/**
	 * Calls to playRawResource since the last start intent with extras; after five, further calls
	 * do nothing.
	 */
	private int playAttempts = 0;

	Handler progressHandler = new PlaybackHandler(this);

	/**
	 * In list mode the id is looked up in the playlist. Example: with ids [7, 9] and position 1,
	 * id 9 resumes playback instead of restarting, while id 7 sets position 0 and plays 7. An id
	 * not found in the list still plays but leaves position unchanged.
	 */
	private void playFromList(int id) {
		if (playFlag == 1 && playlist.size() > 0) {
			int index = -1;
			// find the play item's index of the id from play list ,and set the
			// current playing to the index
			for (int i = 0; i < playlist.size(); i++) {
				if (((MusicItem) playlist.get(i)).id == id) {
					index = i;
					break;
				}
			}
			if (index != -1) {
				if (position == index) {
					resumePlayback();
					return;
				}
				position = index;
			}
		}
		playMusic(id);
	}

	/**
	 * Plays a filesystem path with a fresh player prepared synchronously. Any failure releases the
	 * player and returns false, so playMusic falls back to the default ringtone.
	 */
	private boolean playFile(int id, String fileName) {
		boolean flag = true;
		try {
			releasePlayer();
			player = new MediaPlayer();
			player.setOnCompletionListener(completionListener);
			player.setDataSource(fileName);
			player.prepare();
			player.start();
			sendPlayBroadcast();
			sendTimeBroadcast();
			// Removing pending message 1 before scheduling keeps one progress loop instead of
			// stacking another for each track.
			progressHandler.removeMessages(1);
			progressHandler.sendEmptyMessageDelayed(1, 1000);
			Log.i("playMusicEx", "id:" + id + " fileName:" + fileName);
		} catch (Exception e) {
			e.printStackTrace();
			releasePlayer();
			flag = false;
		}
		return flag;
	}

	/**
	 * Records the id as current, then dispatches on sourceClass; a negative id skips dispatch and
	 * plays the default ringtone. flag stays false when a branch fails, finds no recording or
	 * throws, and that triggers the default ringtone at the end.
	 */
	final void playMusic(int id) {
		currentId = id;
		boolean flag = false;
		if (id < 0) {
			playDefaultRingtone();
		} else {
			try {
				switch (sourceClass) {
				case 0: // media store audio
					flag = playContentUri(id);
					break;
				case -1: // ringtone
					flag = playRingtone(id);
					break;
				case 2: // recorded audio
					SQLiteDatabase db = DatabaseHelper.getDatabase(this);
					if (db != null) {
						Account tempItem = RecordManager.getById(id, db);
						if (tempItem != null
								&& !TextUtils.isEmpty(tempItem.info)
								&& FileStorage.canReadFile(tempItem.info)) {
							flag = playFile(id, tempItem.info);
						} else {
							Toast.makeText(this,
									"playMediaRecord: 录音不存在!id:"
											+ id, Toast.LENGTH_LONG)
									.show();
						}
					} else {
						Toast.makeText(
								this,
								"playMediaRecord: 录音不存在!id:"
										+ id, Toast.LENGTH_LONG)
								.show();
					}
					break;
				case 4: // raw resource
					flag = playRawResource(id);
					break;
				case 6: // hour music
					// Sets the hourly mode that makes CompletionListener stop after three
					// completions.
					Preferences.setIsHour(this, true);
					Log.i("PlayHourMuisc", "id:" + id);
					// A readable file under the external storage folder, named from
					// NumberUtils.twoDigits(id), takes priority over the bundled chime.
					if (FileStorage.isExternalStorageMounted()) {
						Log.i("PlayHourMuisc", "file:"
								+ Environment.getExternalStorageDirectory()
										.getPath() + "/" + FileStorage.FOLDER
								+ "/music/hour/" + NumberUtils.twoDigits(id)
								+ ".mp3");
						if (FileStorage.canReadFile(Environment
								.getExternalStorageDirectory().getPath()
								+ "/"
								+ FileStorage.FOLDER
								+ "/music/hour/"
								+ NumberUtils.twoDigits(id)
								+ ".mp3")) {
							Log.i("PlayHourMuisc", "file: is excits");
							flag = playFile(
									id,
									Environment.getExternalStorageDirectory()
											.getPath()
											+ "/"
											+ FileStorage.FOLDER
											+ "/music/hour/"
											+ NumberUtils.twoDigits(id) + ".mp3");
							// Breaking here skips the bundled fallback even if playFile failed; a
							// false flag then leads to the default ringtone.
							break;
						}
					}
					// Bundled fallback: ids 6 through 23 map to their own resource, and any other
					// id uses h0. For example, id 3 plays R.raw.h0.
					int resourceId = R.raw.h0;
					switch (id) {
					case 6:
						resourceId = R.raw.h6;
						break;
					case 7:
						resourceId = R.raw.h7;
						break;
					case 8:
						resourceId = R.raw.h8;
						break;
					case 9:
						resourceId = R.raw.h9;
						break;
					case 10:
						resourceId = R.raw.h10;
						break;
					case 11:
						resourceId = R.raw.h11;
						break;
					case 12:
						resourceId = R.raw.h12;
						break;
					case 13:
						resourceId = R.raw.h13;
						break;
					case 14:
						resourceId = R.raw.h14;
						break;
					case 15:
						resourceId = R.raw.h15;
						break;
					case 16:
						resourceId = R.raw.h16;
						break;
					case 17:
						resourceId = R.raw.h17;
						break;
					case 18:
						resourceId = R.raw.h18;
						break;
					case 19:
						resourceId = R.raw.h19;
						break;
					case 20:
						resourceId = R.raw.h20;
						break;
					case 21:
						resourceId = R.raw.h21;
						break;
					case 22:
						resourceId = R.raw.h22;
						break;
					case 23:
						resourceId = R.raw.h23;
						break;
					default:
						break;
					}
					flag = playRawResource(resourceId);
					break;
				default:
					flag = playRingtone(id);
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
				releasePlayer();
			}
			if (!flag) {
				playDefaultRingtone();
			}
		}
	}

	/**
	 * MediaPlayer.create prepares the resource itself. If create returns null, the next call
	 * throws and the catch reports failure.
	 */
	private boolean playRawResource(int id) {
		boolean flag = true;

		try {
			// Counted before anything else, so the sixth and later calls return true without
			// touching the player, and playMusic does not fall back to the default ringtone.
			playAttempts++;
			if (playAttempts > 5) {
				return flag;
			}
			releasePlayer();
			player = MediaPlayer.create(this, id);
			player.setOnCompletionListener(completionListener);
			player.start();
			sendPlayBroadcast();
			sendTimeBroadcast();
			progressHandler.removeMessages(1);
			progressHandler.sendEmptyMessageDelayed(1, 1000);
			Log.i("palyAssetsMusic", "id:" + id);
		} catch (IllegalArgumentException e) {
			flag = false;
			e.printStackTrace();
		} catch (SecurityException e) {
			flag = false;
			e.printStackTrace();
		} catch (IllegalStateException e) {
			flag = false;
			e.printStackTrace();
		} catch (Exception e) {
			flag = false;
			e.printStackTrace();
		}
		return flag;
	}

	/**
	 * Sent from releasePlayer, pause, track changes and CompletionListener.
	 */
	final void sendStopBroadcast() {
		Intent intent = new Intent();
		intent.setAction("app.so.util.music.stop");
		intent.putExtra("position", position);
		intent.putExtra("id", currentId);
		intent.putExtra("flag", playFlag);
		intent.putExtra("class", sourceClass);
		sendBroadcast(intent);
	}

	private boolean playContentUri(int id) {
		boolean flag = true;
		try {
			Uri localUri = Uri.withAppendedPath(
					MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "" + id);
			releasePlayer();
			player = new MediaPlayer();
			player.setOnCompletionListener(completionListener);
			player.setDataSource(this, localUri);
			player.prepare();
			player.start();
			sendPlayBroadcast();
			sendTimeBroadcast();
			progressHandler.removeMessages(1);

			progressHandler.sendEmptyMessageDelayed(1, 1000);
			Log.i("playMusicEx", "id:" + id);
		} catch (IllegalArgumentException e) {
			flag = false;
			e.printStackTrace();
		} catch (SecurityException e) {
			flag = false;
			e.printStackTrace();
		} catch (IllegalStateException e) {
			flag = false;
			e.printStackTrace();
		} catch (IOException e) {
			flag = false;
			e.printStackTrace();
		} catch (Exception e) {
			flag = false;
			e.printStackTrace();
		}
		return flag;
	}

	private void sendPlayBroadcast() {
		Intent intent = new Intent();
		intent.setAction("app.so.util.music.play");
		intent.putExtra("position", position);
		intent.putExtra("id", currentId);
		intent.putExtra("flag", playFlag);
		intent.putExtra("class", sourceClass);
		sendBroadcast(intent);
	}

	/**
	 * Uses the id as an index into RingtoneLoader's list; an out-of-range id or null entry plays
	 * the default ringtone instead. It returns true in every case, so playMusic adds no second
	 * fallback. A ringtone that is already playing is left running and not recorded as current.
	 */
	private boolean playRingtone(int id) {
		Log.i(TAG, "playRingtone RingtoneName:" + id);
		boolean flag = false;
		List list = RingtoneLoader.getInstance(this).getRingtones();
		if (list != null && list.size() > 0 && id >= 0 && id < list.size()) {
			Ringtone rt = (Ringtone) list.get(id);
			// play
			if (rt != null) {
				if (!rt.isPlaying()) {
					currentRingtone = rt;
					rt.play();
				}
				flag = true;
			}
		}
		if (!flag) {
			playDefaultRingtone();
		}
		return true;
	}

	/**
	 * Stops, resets and releases the player, then announces the stop; errors during teardown are
	 * swallowed. paused is cleared even when there was no player.
	 */
	final void releasePlayer() {
		if (player != null) {
			try {
				if (player.isPlaying()) {
					player.stop();
				}
				player.reset();
				player.release();
				player = null;

				sendStopBroadcast();
			} catch (Exception e) {

			}

		}
		paused = false;
	}

	/**
	 * Wraps at the end: with three items position 2 becomes 0, and from -1 playback starts at item
	 * 0.
	 */
	final void playNext() {
		if (playlist.size() > 0) {
			sendStopBroadcast();
			position++;
			if (position >= playlist.size()) {
				position = 0;
			}
			playMusic(((MusicItem) playlist.get(position)).id);
		}
	}

	/**
	 * Pauses when the player is running or the flag is set, then clears the flag and announces a
	 * stop; any error releases the player.
	 */
	final void pausePlayback() {
		if (player != null) {
			try {
				if (paused || player.isPlaying()) {
					player.pause();
				}
				paused = false;
				sendStopBroadcast();
			} catch (Exception e) {
				releasePlayer();
			}
		}
	}

	/**
	 * Starts the player only when the flag is false and it is not already playing, and sets the
	 * flag either way; a null player is ignored.
	 */
	final void resumePlayback() {
		if (player == null) {

		} else {
			try {
				if (!paused && !player.isPlaying()) {
					player.start();
					paused = true;
					sendPlayBroadcast();
				} else {
					paused = true;
				}
			} catch (Exception e) {
				releasePlayer();
			}
		}
	}

	/**
	 * Covers both outputs, the current ringtone and the MediaPlayer.
	 */
	private void stopPlayback() {
		if (currentRingtone != null) {
			currentRingtone.stop();
			currentRingtone = null;
		}
		releasePlayer();
	}

	/**
	 * Reports current position and total duration in milliseconds, with the same identifying
	 * extras as the other broadcasts.
	 */
	final void sendTimeBroadcast() {
		if (player != null) {
			int currentTime = player.getCurrentPosition();
			Intent intent = new Intent();
			intent.setAction("app.so.util.music.currentTime");
			intent.putExtra("currentTime", currentTime);
			intent.putExtra("allTime", player.getDuration());
			intent.putExtra("position", position);
			intent.putExtra("id", currentId);
			intent.putExtra("flag", playFlag);
			intent.putExtra("class", sourceClass);

			sendBroadcast(intent);
		}
	}

	/**
	 * Rotates through the loaded ringtones. The index stored under oldConfigIsClear is
	 * incremented, wrapped to 0 at the list size, saved and used. Example: with 4 ringtones and a
	 * stored 3, the index becomes 4, wraps to 0, and 0 is saved. An empty list or a null entry
	 * falls back to the system alarm sound.
	 */
	private void playDefaultRingtone() {
		Log.i(TAG, "playDefault ");
		List list = RingtoneLoader.getInstance(this).getRingtones();
		if (list != null && list.size() > 0) {
			int index = 0;
			SharedPreferences config = getSharedPreferences("config", 0);
			if (config != null) {
				index = config.getInt("oldConfigIsClear", 0);
				index++;
				if (index >= list.size() || index < 0) {
					index = 0;
				}
				SharedPreferences.Editor editor = config.edit();
				editor.putInt("oldConfigIsClear", index);
				editor.commit();
			}
			Log.i(TAG, "index " + index + " size:" + list.size());
			Ringtone rt = (Ringtone) list.get(index);
			if (rt != null) {
				currentRingtone = rt;
				if (!rt.isPlaying()) {
					rt.play();
				}
			} else {
				playSystemDefault();
			}
		} else {
			playSystemDefault();
		}
	}

	/**
	 * Uses the device's default alarm URI and does nothing when no URI or ringtone is available.
	 */
	private void playSystemDefault() {
		Log.i(TAG, "playDefaultEx ");
		Uri defaultRintoneUri = RingtoneManager
				.getDefaultUri(RingtoneManager.TYPE_ALARM);
		if (defaultRintoneUri != null) {
			Ringtone rt = RingtoneManager.getRingtone(this, defaultRintoneUri);
			if (rt != null) {
				currentRingtone = rt;
				if (!rt.isPlaying()) {
					rt.play();
				}
			}
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return new MusicBinder(this, this);
	}

	/**
	 * Releases any leftover player and registers the phone-state receiver for the service's
	 * lifetime.
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		releasePlayer();
		IntentFilter intentfilter = new IntentFilter();
		intentfilter.addAction("android.intent.action.PHONE_STATE");
		registerReceiver(callReceiver, intentfilter);
		paused = false;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(callReceiver);
		releasePlayer();
	}

	/**
	 * Each non-null intent clears the hourly flag and the completion counter. With extras, the
	 * mode comes from flag and the raw-resource attempt counter is reset.
	 */
	@Override
	public void onStart(Intent paramIntent, int paramInt) {
		super.onStart(paramIntent, paramInt);
		if (paramIntent != null) {
			Preferences.setIsHour(this, false);
			errorCount = 0;
			Bundle localBundle = paramIntent.getExtras();
			if (localBundle != null) {
				playFlag = localBundle.getInt("flag");
				playAttempts = 0;
				try {
					// apply the saved volume (or the maximum when none is set)
					// to the music stream and scale the other streams to match
					AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
					// The saved volume or, if it is 0, the music maximum sets the music stream,
					// and the other streams are scaled by volume over that maximum. Example: music
					// max 15 and saved 10 give music 10 and, for an alarm max of 7, 7*10/15 = 4
					// after integer division. A zero maximum throws, and the empty catch skips the
					// remaining changes.
					if (audioManager != null) {
						int volume = Preferences.getVolume(this);
						int currentVolume = audioManager
								.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
						if (volume == 0) {
							volume = currentVolume;
						}
						audioManager.setStreamVolume(
								AudioManager.STREAM_MUSIC, volume, 0);
						audioManager.setStreamVolume(
								AudioManager.STREAM_RING,
								audioManager
										.getStreamMaxVolume(AudioManager.STREAM_RING)
										* volume / currentVolume, 0);
						audioManager.setStreamVolume(
								AudioManager.STREAM_ALARM,
								audioManager
										.getStreamMaxVolume(AudioManager.STREAM_ALARM)
										* volume / currentVolume, 0);
						audioManager.setStreamVolume(
								AudioManager.STREAM_SYSTEM,
								volume
										* audioManager
												.getStreamMaxVolume(AudioManager.STREAM_SYSTEM)
										/ currentVolume, 0);
					}
				} catch (Exception e) {

				}

				// A missing op reads as 0 and stops playback; op values with no case do nothing.
				if (playFlag == 1) {
					// in list
					int op = localBundle.getInt("op");
					if (op > 0) {
						switch (op) {
						case 1: // play
						{
							// A missing id defaults to 0, the first entry for that source.
							int id = localBundle.getInt("id", 0);
							sourceClass = localBundle.getInt("class");
							Log.i(TAG, "id:" + id + " mclass:" + sourceClass);
							if (id >= 0) {
								playFromList(id);
							} else {
								playDefaultRingtone();
							}
						}
							break;
						case 2: // resume
							resumePlayback();
							break;
						case 3: // pause
							pausePlayback();
							break;
						case 4: // stop
							stopPlayback();
							break;
						// Steps back with wrap-around: from position 0 or -1 it moves to the last
						// item.
						case 5: // prev
							if (playlist.size() > 0) {
								sendStopBroadcast();
								position--;
								if (position < 0) {
									position = playlist.size() - 1;
								}
								playMusic(((MusicItem) playlist.get(position)).id);
							}
							break;
						case 6: // next
							playNext();
							break;
						// The old playlist is always cleared. A missing list extra leaves it empty
						// and keeps position and currentId, while the class extra is always
						// applied.
						case 16: { // set play list,continue
							playlist.clear();
							int[] list = localBundle.getIntArray("list");
							if (list != null) {
								// Playback already running is stopped only when the paused flag is
								// set.
								if (paused) {
									stopPlayback();
								}
								position = -1;
								currentId = -1;
								for (int i = 0; i < list.length; i++) {
									MusicItem item = new MusicItem();
									item.id = list[i];
									playlist.add(item);
								}
							}
							sourceClass = localBundle.getInt("class");
							break;
						}
						}
					} else {
						stopPlayback();
					}
				} else {
					// single,no list
					int op = localBundle.getInt("op");
					if (op > 0) {
						switch (op) {
						case 1: // play
						{
							int id = localBundle.getInt("id", 0);
							sourceClass = localBundle.getInt("class");
							Log.i(TAG, "id:" + id + " mclass:" + sourceClass);
							if (id >= 0) {
								playMusic(id);
							} else {
								playDefaultRingtone();
							}
						}
							break;
						case 2: // resume
							resumePlayback();
							break;
						case 3: // pause
							pausePlayback();
							break;
						case 4: // stop
							stopPlayback();
							break;
						}
					} else {
						stopPlayback();
					}
				}
			}
		}
	}
}
