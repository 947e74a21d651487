/*
 * Lets the user pick alarm sounds from device music, videos, saved recordings and system
 * ringtones, preview them, and return the choice. refreshList rebuilds items from the loaders that
 * filterType selects. It then re-marks entries whose id and mediaKind both match the static
 * selectedItems. confirmSelection writes the marked entries back into selectedItems and finishes
 * with a shortened name string. Previews run through MusicService, a Ringtone object or a video
 * dialog. MusicSelectReceiver and MusicSelectHandler keep each item's playing flag in step with
 * the service's broadcasts between onCreate and onDestroy.
 */
package app.so.clock.android.music;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.media.Ringtone;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.MediaStore.Audio;
import android.provider.MediaStore.Video.VideoColumns;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import app.so.clock.android.R;
import app.so.clock.android.activitys.BaseActivity;
import app.so.clock.android.clock.DialogVideoClockActivity;
import app.so.clock.android.clock.helper.AlarmService;
import app.so.clock.android.clock.adapter.MusicActionListener;
import app.so.clock.android.clock.adapter.SoundSelectAdapter;
import app.so.clock.android.dao.RecordManager;
import app.so.clock.android.db.DatabaseHelper;
import app.so.clock.android.model.Account;
import app.so.clock.android.settings.Preferences;
import app.so.util.common.NumberUtils;
import app.so.util.music.MusicItem;
import app.so.util.music.MusicService;
import app.so.util.music.RingtoneLoader;

import java.util.ArrayList;
import java.util.List;

public class MusicSelectActivity extends BaseActivity implements AdapterView.OnItemClickListener,
		MusicActionListener {
	private static final String TAG = MusicSelectActivity.class.getName();
	MusicItem playingItem = null;
	SoundSelectAdapter adapter = null;
	private ListView listView;
	private TextView titleView;
	private Button confirmButton;
	ArrayList items = new ArrayList();
	/**
	 * This list is static, so it outlives each instance of the activity. refreshList reads it to
	 * restore check marks, and confirmSelection replaces its contents.
	 */
	public static ArrayList<MusicItem> selectedItems = new ArrayList<MusicItem>();
	Button musicButton, ringtoneButton, videoButton, recordButton, allButton;
	private int filterType = 0;// 0 ,1:video :2 music :3 ringtone
								// 4:record
	boolean previewing = false;
	/**
	 * Holds the ringtone preview that is sounding now. onMusicAction and onDestroy stop it before
	 * dropping the reference.
	 */
	public Ringtone ringtone = null;
	Handler handler = new MusicSelectHandler(this);
	/**
	 * Filled by MusicSelectReceiver from broadcast extras. The handler compares both values with
	 * each item's id and mediaKind, because ids from different sources can coincide: ringtone ids
	 * are list indexes, while recording ids come from the database.
	 */
	int playingId = -1, playingClass = -1;
	/**
	 * Registered in onCreate and unregistered in onDestroy. These two calls must stay paired.
	 */
	protected BroadcastReceiver playReceiver = new MusicSelectReceiver(this);

	/**
	 * Stores the type and gives exactly one of the five tab buttons the checked background. A type
	 * outside 0 to 4 is still stored but leaves every background unchanged.
	 */
	private void updateTabState(int type) {
		filterType = type;
		if (type == 0) {
			allButton.setBackgroundResource(R.drawable.schecked);
			musicButton.setBackgroundResource(R.drawable.scheckno);
			videoButton.setBackgroundResource(R.drawable.scheckno);
			ringtoneButton.setBackgroundResource(R.drawable.scheckno);
			recordButton.setBackgroundResource(R.drawable.scheckno);
		} else if (type == 1) {
			allButton.setBackgroundResource(R.drawable.scheckno);
			musicButton.setBackgroundResource(R.drawable.scheckno);
			videoButton.setBackgroundResource(R.drawable.schecked);
			ringtoneButton.setBackgroundResource(R.drawable.scheckno);
			recordButton.setBackgroundResource(R.drawable.scheckno);
		} else if (type == 2) {
			allButton.setBackgroundResource(R.drawable.scheckno);
			musicButton.setBackgroundResource(R.drawable.schecked);
			videoButton.setBackgroundResource(R.drawable.scheckno);
			ringtoneButton.setBackgroundResource(R.drawable.scheckno);
			recordButton.setBackgroundResource(R.drawable.scheckno);
		} else if (type == 3) {
			allButton.setBackgroundResource(R.drawable.scheckno);
			musicButton.setBackgroundResource(R.drawable.scheckno);
			videoButton.setBackgroundResource(R.drawable.scheckno);
			ringtoneButton.setBackgroundResource(R.drawable.schecked);
			recordButton.setBackgroundResource(R.drawable.scheckno);
		} else if (type == 4) {
			allButton.setBackgroundResource(R.drawable.scheckno);
			musicButton.setBackgroundResource(R.drawable.scheckno);
			videoButton.setBackgroundResource(R.drawable.scheckno);
			ringtoneButton.setBackgroundResource(R.drawable.scheckno);
			recordButton.setBackgroundResource(R.drawable.schecked);
		}

	}

	/**
	 * Only entries in the list now loaded are copied back, so selections made under a tab that is
	 * not shown are dropped. When nothing is marked, no result is set and the activity just
	 * finishes. Example: titles "Morning" and "Rain" join to "Morning,Rain", which is longer than
	 * 7 characters and is returned as "Morning..." under result code 16.
	 */
	private void confirmSelection() {
		Intent connectIntent = new Intent();
		Bundle mBundle = new Bundle();
		String selectedNames = null;
		selectedItems.clear();
		for (int index = 0; index < items.size(); index++) {
			MusicItem item = (MusicItem) items.get(index);
			if (item.selected == 1) {
				selectedItems.add(item);
				if (selectedNames == null) {
					selectedNames = item.title;
				} else {
					selectedNames = selectedNames + "," + item.title;
				}
			}
		}
		if (selectedItems.size() > 0) {
			// selectedNames cannot be null here, because at least one marked title was appended.
			if (selectedNames.length() > 7) {
				selectedNames = selectedNames.substring(0, 7) + "...";
			}
			mBundle.putString("name", selectedNames);
			connectIntent.putExtras(mBundle);
			this.setResult(16, connectIntent);

		}
		finish();
	}

	/**
	 * Sends MusicService op 4 with flag 0, the same flag the preview start uses with op 1. It
	 * clears previewing right away rather than waiting for the stop broadcast.
	 */
	private void stopPlayback() {
		previewing = false;
		Intent intent = new Intent();
		intent.setClass(this, MusicService.class);
		Bundle bundle = new Bundle();
		bundle.putInt("flag", 0);
		bundle.putInt("op", 4);
		intent.putExtras(bundle);
		this.startService(intent);
	}

	/**
	 * Column indexes follow the projection order: 0 title, 1 duration, 2 artist, 3 id, 5 data.
	 * Only rows flagged as music are queried.
	 */
	private void loadAudioFiles() {
		Cursor c = getContentResolver().query(
				MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[] {
						Audio.AudioColumns.TITLE, Audio.AudioColumns.DURATION,
						Audio.AudioColumns.ARTIST, Audio.AudioColumns._ID,
						Audio.AudioColumns.DISPLAY_NAME, Audio.AudioColumns.DATA },
				Audio.AudioColumns.IS_MUSIC + " != 0", null, null);

		if (c != null && c.getCount() > 0) {
			while (c.moveToNext()) {
				MusicItem mi = new MusicItem();
				mi.id = c.getInt(3);
				mi.durationMs = c.getInt(1);
				mi.durationMs /= 1000;// 转成秒
				// Files of 10 seconds or less are skipped. A 185000 ms track becomes 185 seconds,
				// 3 minutes and 5 seconds, with a label ending in "03:05".
				if (mi.durationMs > 10) {// 大于10秒的文件才显示
					int second = mi.durationMs % 60;
					int minute = mi.durationMs / 60;
					mi.label = c.getString(2);
					// MediaStore reports a missing artist as "<unknown>". That value and null both
					// become an empty label part.
					if (mi.label == null || mi.label.equals("<unknown>")) {
						mi.label = "";
					}

					mi.label = "歌曲    " + mi.label + " " + NumberUtils.twoDigits(minute) + ":"
							+ NumberUtils.twoDigits(second);
					mi.title = c.getString(0);
					mi.path = c.getString(5);
					// mediaKind is also the "class" sent to MusicService and is half of the
					// identity used when matching selections, so each source must keep a distinct
					// value.
					mi.mediaKind = 0;
					mi.sourceKind = 0;// music
					items.add(mi);
				}
			}
			c.close();
		}
	}

	/**
	 * Same row handling as the audio loader, without the music filter. mediaKind 5 sends previews
	 * to DialogVideoClockActivity instead of MusicService.
	 */
	private void loadVideoFiles() {
		Cursor c = getContentResolver().query(
				MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
				new String[] { VideoColumns.TITLE, VideoColumns.DURATION, VideoColumns.ARTIST,
						VideoColumns._ID, VideoColumns.DISPLAY_NAME, VideoColumns.DATA }, null,
				null, null);

		if (c != null && c.getCount() > 0) {
			while (c.moveToNext()) {
				MusicItem mi = new MusicItem();
				mi.id = c.getInt(3);
				mi.durationMs = c.getInt(1);
				mi.durationMs /= 1000;// 转成秒
				if (mi.durationMs > 10) {// 大于10秒的文件才显示
					int second = mi.durationMs % 60;
					int minute = mi.durationMs / 60;
					mi.label = c.getString(2);
					if (mi.label == null || mi.label.equals("<unknown>")) {
						mi.label = "";
					}

					mi.label = "视频    " + mi.label + " " + NumberUtils.twoDigits(minute) + ":"
							+ NumberUtils.twoDigits(second);
					mi.title = c.getString(0);
					mi.path = c.getString(5);
					mi.mediaKind = 5;
					mi.sourceKind = 5;// video
					items.add(mi);
				}
			}
			c.close();
		}
	}

	/**
	 * Each ringtone's id is its index in the loader's list, so a saved selection only matches
	 * again while the loader returns the same order. The Ringtone object is kept so a preview can
	 * play it directly.
	 */
	private void loadRingtones() {
		List<Ringtone> ringtones = RingtoneLoader.getInstance(this).getRingtones();
		if (ringtones != null && ringtones.size() > 0) {
			for (int i = 0; i < ringtones.size(); i++) {
				MusicItem mi = new MusicItem();
				mi.title = ringtones.get(i).getTitle(this);
				mi.mediaKind = -1;
				mi.sourceKind = -1;// ringtone
				mi.id = i;
				mi.label = "系统铃声";
				mi.ringtone = ringtones.get(i);
				items.add(mi);
			}
		}
	}

	/**
	 * The millisecond duration in account.status is divided in place, which changes the Account
	 * objects returned by queryAll. A recording's name becomes the title, its remark goes into the
	 * label and its info becomes the path.
	 */
	private void loadRecordings() {
		ArrayList list = RecordManager.queryAll(DatabaseHelper.getDatabase(MusicSelectActivity.this));
		if (list != null && list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				Account account = (Account) list.get(i);
				MusicItem mi = new MusicItem();
				account.status = account.status / 1000;
				int sec = account.status % 60;
				int min = account.status / 60;
				mi.id = account.id;
				mi.label = "录音" + "    " + account.remark + "  " + NumberUtils.twoDigits(min) + ":"
						+ NumberUtils.twoDigits(sec);
				mi.title = account.name;
				mi.durationMs = account.status;
				mi.path = account.info;
				mi.mediaKind = 2;
				mi.sourceKind = 2;// record source
				items.add(mi);
			}
		}
	}

	/**
	 * In the "all" view, sources load in this order: audio, video, recordings, ringtones. The
	 * adapter is created once on the same items list and is then only notified. This works because
	 * items is cleared and refilled, never replaced.
	 */
	private void refreshList() {
		if (items != null && items.size() > 0) {
			items.clear();
		}
		if (filterType == 0) {
			loadAudioFiles();
			loadVideoFiles();
			loadRecordings();
			loadRingtones();
		} else if (filterType == 1) {
			loadVideoFiles();
		} else if (filterType == 2) {
			loadAudioFiles();
		} else if (filterType == 3) {
			loadRingtones();
		} else if (filterType == 4) {
			loadRecordings();
		}
		if (items != null && items.size() > 0) {
			if (selectedItems.size() > 0) {
				int nid = 0;
				for (int i = 0; i < items.size(); i++) {
					boolean same = false;
					MusicItem item = (MusicItem) items.get(i);
					for (int j = 0; j < selectedItems.size(); j++) {
						// An entry is re-marked only when both id and mediaKind match, because an
						// id of 3 alone could be a song, a video, a recording or a ringtone index.
						nid = item.id;
						if (nid == ((MusicItem) selectedItems.get(j)).id
								&& item.mediaKind == ((MusicItem) selectedItems.get(j)).mediaKind) {
							same = true;
							break;
						}
					}
					if (same) {
						item.selected = 1;
						same = false;
					}
				}
			}
			Log.i(TAG, "aload ad is ok ");
		} else {
			Log.e(TAG, "list is null");
		}

		if (adapter == null) {
			adapter = new SoundSelectAdapter(MusicSelectActivity.this, items, this);
			listView.setAdapter(adapter);
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * Each tab sets filterType and then reloads the list. Cancel also goes through
	 * confirmSelection, so it returns the current marks just as confirm does.
	 */
	public void btnClicked(View view) {
		switch (view.getId()) {
		case R.id.rd_all:
			filterType = 0;
			updateTabState(filterType);
			refreshList();
			break;

		case R.id.rd_music:
			filterType = 2;
			updateTabState(filterType);
			refreshList();
			break;
		case R.id.rd_video:
			filterType = 1;
			updateTabState(filterType);
			refreshList();
			break;
		case R.id.rd_record:
			filterType = 4;
			updateTabState(filterType);
			refreshList();
			break;
		case R.id.rd_ringtone:
			filterType = 3;
			updateTabState(filterType);
			refreshList();
			break;
		case R.id.btn_confrime:
			confirmSelection();
			break;
		case R.id.btn_cancel:
			confirmSelection();
			break;
		case R.id.btn_ok:
			Intent intent = new Intent(this, DownListActivity.class);
			startActivityForResult(intent, 0);
			break;
		case R.id.btn_view:
			// Only the first marked entry is previewed, through AlarmService with its id and
			// mediaKind. If nothing is marked, a toast asks for a selection.
			if (items != null && items.size() > 0) {
				for (int i = 0; i < items.size(); i++) {
					MusicItem item = (MusicItem) items.get(i);
					if (item.selected == 1) {
						Intent intent2 = new Intent(this, AlarmService.class);
						Bundle mBundle2 = new Bundle();
						mBundle2.putBoolean("playmusic", true);
						mBundle2.putInt("id", ((MusicItem) items.get(i)).id);
						mBundle2.putInt("class", ((MusicItem) items.get(i)).mediaKind);
						intent2.putExtras(mBundle2);
						startService(intent2);
						Preferences.setRemark(this, "闹钟响铃预览");
						return;
					}
				}
				Toast.makeText(this, "请先选择铃声!", Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(this, "请先选择铃声!", Toast.LENGTH_LONG).show();
			}

			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 22 is the video preview dialog started in onMusicAction. When it returns,
		// message 2 clears every playing flag.
		if (requestCode == 22) {
			handler.sendEmptyMessage(2);
		}
	}

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.musicselectactivity);
		listView = (ListView) findViewById(R.id.com_listview);
		listView.setOnItemClickListener(this);
		titleView = (TextView) findViewById(R.id.title);
		titleView.setText("铃声选择");
		confirmButton = (Button) findViewById(R.id.btn_confrime);
		confirmButton.setText("确定");
		Button up = (Button) findViewById(R.id.btn_ok);
		up.setText("更多");
		allButton = (Button) findViewById(R.id.rd_all);
		musicButton = (Button) findViewById(R.id.rd_music);
		videoButton = (Button) findViewById(R.id.rd_video);
		ringtoneButton = (Button) findViewById(R.id.rd_ringtone);
		recordButton = (Button) findViewById(R.id.rd_record);

		// listView must already be found, because the first refresh attaches the adapter to it.
		// The list loads every source, since filterType starts at 0.
		refreshList();
		updateTabState(0);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("app.so.util.music.play");
		intentFilter.addAction("app.so.util.music.stop");
		intentFilter.addAction("app.so.util.music.currentTime");
		registerReceiver(playReceiver, intentFilter);
		Toast.makeText(this, "可以选择多首铃声,音乐，视频，选择多首铃声的情况下，每次响铃播放一首，循环播放，让你的铃声不单调",
				Toast.LENGTH_LONG).show();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The ringtone preview is stopped directly here, while service playback is stopped only
		// when previewing shows one may still be running.
		if (ringtone != null) {
			ringtone.stop();
			ringtone = null;
		}
		unregisterReceiver(playReceiver);
		if (previewing) {
			stopPlayback();
		}

	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// The adapter holds the same items list, so position also indexes items here.
		MusicItem mi = (MusicItem) parent.getAdapter().getItem(position);
		if (mi != null) {
			// Toggling the flag decides the action. Starting a preview clears every other row's
			// flag so only one row shows a stop icon. Stopping sends action 2.
			mi.playing = !mi.playing;
			if (mi.playing) {
				for (int i = 0; i < items.size(); i++) {
					if (i != position) {
						MusicItem my = (MusicItem) items.get(i);
						my.playing = false;
					}
				}
				onMusicAction(0, mi);
			} else {
				onMusicAction(2, mi);
			}
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag;
		// Back and Home both return the current selection and finish. Returning true consumes the
		// key.
		if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
			super.onKeyDown(keyCode, event);
			confirmSelection();
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	@Override
	public final void onMusicAction(int action, MusicItem item) {
		if (item != null) {
			if (item.mediaKind == 5) {
				Intent conIntent = new Intent();
				conIntent.setClass(MusicSelectActivity.this, DialogVideoClockActivity.class);
				conIntent.putExtra("type", 1);
				conIntent.putExtra("id", item.id);
				startActivityForResult(conIntent, 22);

			} else {
				if (ringtone != null) {
					ringtone.stop();
					ringtone = null;
				}
				if (action == 1) {
					item.selected = 1;

				} else if (action == 0) {
					if (item.mediaKind == -1) {// ringtone
						if (item.ringtone != null) {
							ringtone = item.ringtone;
							if (!ringtone.isPlaying()) {
								ringtone.play();
							}
						}
					} else {
						Intent intent = new Intent();
						intent.setClass(this, MusicService.class);
						Bundle bundle = new Bundle();
						bundle.putInt("flag", 0);
						bundle.putInt("class", item.mediaKind);
						bundle.putInt("op", 1);
						bundle.putInt("id", item.id);
						intent.putExtras(bundle);
						this.startService(intent);

					}
					previewing = true;
				} else {
					// Ringtones were already stopped above, so only service playback still needs a
					// stop request.
					if (item.mediaKind != -1) {// not a ringtone
						stopPlayback();
						previewing = false;
					}
				}
			}
		}
	}
}
