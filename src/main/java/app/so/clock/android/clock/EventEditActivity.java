/*
 * Edits or creates a dated reminder (type 3) with a year/month/day wheel picker, a time, a
 * ringtone list, a title, a note and a repeat interval. onCreate loads the entry by the "id" extra
 * or builds a default for tomorrow, then fills a five-row list (0 time, 1 ringtone, 2 title, 3
 * note, 4 interval) that onItemClick and onActivityResult address by index. Each row opens a child
 * activity with its own request code, and onActivityResult copies the answer into both the entity
 * and its row. Saving writes the entity, rewrites its ringtone rows from the shared
 * MusicSelectActivity.selectedItems list, clears the current alarm, schedules the next one and
 * shows an alert. That alert's OK is handled by onClick, which returns result 3 to the caller.
 */
package app.so.clock.android.clock;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import app.so.clock.android.R;
import app.so.clock.android.activitys.BaseActivity;
import app.so.clock.android.adapter.SetItemAdapter;
import app.so.clock.android.clock.helper.AlermReceiver;
import app.so.clock.android.dao.ClockInfoManager;
import app.so.clock.android.dao.MusicManager;
import app.so.clock.android.db.DatabaseHelper;
import app.so.clock.android.model.ClockEntity;
import app.so.clock.android.model.ClockMusic;
import app.so.clock.android.model.Label;
import app.so.clock.android.music.MusicSelectActivity;
import app.so.util.common.DialogUtils;
import app.so.util.common.NumberUtils;
import app.so.util.music.MusicItem;
import app.so.util.view.wheel.NumericWheelAdapter;
import app.so.util.view.wheel.WheelView;

import java.util.ArrayList;
import java.util.Calendar;

public class EventEditActivity extends BaseActivity implements DialogInterface.OnClickListener, AdapterView.OnItemClickListener {

	ListView listView = null;
	WheelView yearWheel = null;
	WheelView monthWheel = null;
	WheelView dayWheel = null;
	/**
	 * Never null once onCreate has passed its loading branches; every later method reads it
	 * without a check.
	 */
	ClockEntity event = null;
	SQLiteDatabase database = null;
	SetItemAdapter adapter = null;
	ArrayList items = new ArrayList();
	private Calendar calendar;
	/**
	 * Read from the "fromType" extra; 1 makes onClick open EventListActivity after saving.
	 */
	int fromType = 0;

	/**
	 * Sets the day wheel to the length of event.month in event.year, with months 0-based as in
	 * Calendar. For February the leap rule gives 2024 and 2000 29 days but 2023 and 1900 28. It
	 * must run after the year or month changes.
	 */
	final void updateDayRange() {
		if (event.month == 0 || event.month == 2 || event.month == 4 || event.month == 6 || event.month == 7 || event.month == 9 || event.month == 11) {
			dayWheel.setViewAdapter(new NumericWheelAdapter(1, 31, "%02d"));
		} else if (event.month == 1) {
			if (event.year % 4 == 0) {
				if (event.year % 100 == 0) {
					if (event.year % 400 == 0) {
						dayWheel.setViewAdapter(new NumericWheelAdapter(1, 29, "%02d"));
					} else {
						dayWheel.setViewAdapter(new NumericWheelAdapter(1, 28, "%02d"));
					}
				} else {
					dayWheel.setViewAdapter(new NumericWheelAdapter(1, 29, "%02d"));
				}
			} else {
				dayWheel.setViewAdapter(new NumericWheelAdapter(1, 28, "%02d"));
			}
		} else {
			dayWheel.setViewAdapter(new NumericWheelAdapter(1, 30, "%02d"));
		}
		dayWheel.postInvalidate();
	}

	/**
	 * Needs calendar to be set first, which onCreate does before any call.
	 */
	private void loadDefaultEvent() {
		event = new ClockEntity();
		event.musicId = -1;
		event.musicName = getResources().getString(R.string.str_defaultsoundname);
		event.title = "日程";
		event.des = "日程";
		// 默认为明天
		calendar.setTimeInMillis(System.currentTimeMillis() + 86400000L);
		event.year = calendar.get(Calendar.YEAR);
		event.month = calendar.get(Calendar.MONTH);
		event.day = calendar.get(Calendar.DAY_OF_MONTH);
		event.hour = calendar.get(Calendar.HOUR_OF_DAY);
		event.minute = calendar.get(Calendar.MINUTE);
		event.second = calendar.get(Calendar.SECOND);
		// 是否激活
		event.status = 1;
		// 重复类型
		event.flag = 0;
		// Type 3 marks a dated reminder; EventListActivity lists entries of this type only.
		event.type = 3;
		// 每天重复次数
		event.weekDay = 0;
		// 间隔 10分钟
		event.interval = 10;
		// 计算闹钟响的时间
		event.timeCount = event.hour * 60 + event.minute;
	}

	public void btnClicked(View view) {
		// 确定
		if (view.getId() == R.id.btn_ok) {
			// The ringtone row's text is saved as the name; the wheel pickers are expected to have
			// written year, month and day into event already.
			event.musicName = ((Label) items.get(1)).value;
			event.timeCount = event.hour * 60 + event.minute;
			// An existing entry has its old ringtone rows deleted before update so the rows added
			// below replace them. A new entry gets the next id first, so its ringtone rows can
			// reference it.
			if (event.id > 0) {
				MusicManager.deleteWhere(database, " mClockId=" + event.id);
				ClockInfoManager.update(event, database);
			} else {
				event.id = ClockInfoManager.nextId(database);
				ClockInfoManager.save(event, database);
			}
			// Rows come from the static selection list, which onCreate cleared and pre-filled, in
			// list order.
			if (MusicSelectActivity.selectedItems != null && MusicSelectActivity.selectedItems.size() > 0) {
				for (int i = 0; i < MusicSelectActivity.selectedItems.size(); i++) {
					ClockMusic clockMusic = new ClockMusic();
					clockMusic.clockId = event.id;
					clockMusic.musicId = ((MusicItem) MusicSelectActivity.selectedItems.get(i)).id;
					// sort keeps the chosen play order.
					clockMusic.sort = i;
					clockMusic.type = ((MusicItem) MusicSelectActivity.selectedItems.get(i)).mediaKind;
					clockMusic.id = MusicManager.nextId(database);
					MusicManager.save(clockMusic, database);
				}
			}
			// The current alarm is cleared and the next one scheduled after every save, so the new
			// time is taken into account.
			ClockInfoManager.clearCurrent(database);
			// 计算下一次闹铃
			AlermReceiver.scheduleNext(this);
			// Passing this as the listener routes the alert's button to onClick below.
			DialogUtils.showAlert(this, getResources().getString(R.string.app_name),
					getResources().getString(R.string.str_saveok), this);
		} else if (view.getId() == R.id.btn_cancel) {
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

		// A cancelled child usually returns no intent and is ignored here. Each request code must
		// match the one used in onItemClick, and each expects its own success code.
		if (intent != null) {
			if (requestCode == 3) {// TimeSelect
				if (resultCode == 1) {
					event.hour = intent.getIntExtra("hour", event.hour);
					// The key "minite" must match the extra name sent to TimeSelectActivity in
					// onItemClick.
					event.minute = intent.getIntExtra("minite", event.minute);
					((Label) items.get(0)).value = NumberUtils.twoDigits(event.hour) + "时" + NumberUtils.twoDigits(event.minute) + "分";
					adapter.notifyDataSetChanged();
				}
			} else if (requestCode == 1) {// EventTitleSelect
				if (resultCode == 1) {
					String name = intent.getStringExtra("name");
					// An empty or missing name keeps the previous title.
					if (!TextUtils.isEmpty(name)) {
						((Label) items.get(2)).value = name;
						event.title = name;
						adapter.notifyDataSetChanged();
					}
				}
			} else if (requestCode == 0x10) {// 铃声选择
				if (resultCode == 0x10) {
					Bundle bb = intent.getExtras();
					if (bb != null) {
						// Only the displayed name is taken here; the saved ringtones are read from
						// MusicSelectActivity.selectedItems at save time.
						event.musicName = bb.getString("name");
						((Label) items.get(1)).value = event.musicName;
						adapter.notifyDataSetChanged();
					}
				}
			} else if (requestCode == 0x77) {// 备注选择
				if (resultCode == 1) {
					String name = intent.getStringExtra("name");
					if (!TextUtils.isEmpty(name)) {
						((Label) items.get(3)).value = name;
						event.des = name;
						adapter.notifyDataSetChanged();
					}
				}
			} else if (requestCode == 0x31) {// 时间间隔选择
				if (resultCode == 0x31) {
					event.interval = intent.getIntExtra("value", event.interval);
					// Zero or negative values become 1 minute, e.g. 0 is stored and shown as "1
					// 分钟".
					if (event.interval <= 0) {
						event.interval = 1;
					}
					((Label) items.get(4)).value = String.format("%d 分钟", event.interval);
					adapter.notifyDataSetChanged();
				}
			}
		}
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Result 3 is the code EventListActivity waits for before it reloads its list.
		setResult(3);

		if (this.fromType == 1) {
			Intent intent = new Intent(this, EventListActivity.class);
			startActivity(intent);		
		}
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.eventeditactivity);
		listView = (ListView) findViewById(R.id.com_listview);
		yearWheel = (WheelView) findViewById(R.id.year);
		dayWheel = (WheelView) findViewById(R.id.day);
		monthWheel = (WheelView) findViewById(R.id.month);
		listView.setOnItemClickListener(this);
		calendar = Calendar.getInstance();
		database = DatabaseHelper.getDatabase(this);
		// The static selection is shared across screens, so it is emptied before it is filled with
		// this entry's stored ringtones.
		MusicSelectActivity.selectedItems.clear();
		Intent intent = null;
		ArrayList selects = null;
		intent = getIntent();
		Bundle bundle = null;
		if (intent != null) {
			bundle = intent.getExtras();
			if (bundle == null) {
				this.loadDefaultEvent();
			} else {
				// A missing "id" reads as 0, which skips the lookup, leaves event null and loads
				// the default.
				int id = bundle.getInt("id");
				if (id > 0) {
					event = ClockInfoManager.findById(id, database);
				}
				if (event != null) {
					// Each stored ClockMusic row becomes a MusicItem carrying only its id and
					// media kind, in the order the query returns.
					selects = MusicManager.findByClockId(id, database);
					if (selects != null && selects.size() > 0) {
						for (int i = 0; i < selects.size(); i++) {
							MusicItem item = new MusicItem();
							item.id = ((ClockMusic) selects.get(i)).musicId;
							item.mediaKind = ((ClockMusic) selects.get(i)).type;
							MusicSelectActivity.selectedItems.add(item);
						}
					}
				} else {
					this.loadDefaultEvent();
				}
			}
		} else {
			this.loadDefaultEvent();
		}
		// The placeholder texts below are overwritten with the entity's values right after the
		// adapter is attached.
		Label label = new Label();
		label.name = "时间";
		label.value = NumberUtils.twoDigits(event.hour) + "-" + NumberUtils.twoDigits(event.minute);
		items.add(label);
		label = new Label();
		label.name = "铃声";
		label.value = "系统默认";
		items.add(label);
		label = new Label();
		label.name = "标题";
		label.value = "日程提醒";
		items.add(label);
		label = new Label();
		label.name = "备注";
		label.value = "日程闹钟";
		items.add(label);
		label = new Label();
		label.name = "间隔";
		label.value = "10分钟";
		items.add(label);
		this.adapter = new SetItemAdapter(this, items, '\0');
		listView.setAdapter(adapter);
		if (event != null) {
			((Label) items.get(0)).value = NumberUtils.twoDigits(event.hour) + "时" + NumberUtils.twoDigits(event.minute) + "分";
			((Label) items.get(1)).value = event.musicName;
			((Label) items.get(2)).value = event.title;
			((Label) items.get(3)).value = event.des;
			if (event.interval <= 0) {
				event.interval = 1;
			}
			((Label) items.get(4)).value = String.format("%d 分钟", event.interval);
			adapter.notifyDataSetChanged();
		}

		// 初始化wheel
		yearWheel.setViewAdapter(new NumericWheelAdapter(2013, 2050, "%02d"));
		yearWheel.setLabel("");
		yearWheel.setCurrentItem(event.year - 2013);
		yearWheel.refresh();

		// The wheel shows 1 to 12, while the index equals the 0-based Calendar month, so index 0
		// shows 01.
		monthWheel.setViewAdapter(new NumericWheelAdapter(1, 12, "%02d"));
		monthWheel.setLabel("");
		monthWheel.setCurrentItem(event.month);
		monthWheel.refresh();

		updateDayRange();
		dayWheel.setLabel("");
		// A stored day of 0 or less becomes 1, so the index day-1 is never negative.
		if (event.day <= 0)
			event.day = 1;
		dayWheel.setCurrentItem(event.day - 1);
		dayWheel.refresh();

		EventEditWheelChangedListener wheelListener = new EventEditWheelChangedListener(this);
		EventEditWheelScrollListener wheelScrollListener = new EventEditWheelScrollListener(this);

		// Year and month share one changing listener; the day wheel has its own, and all three
		// share the finish listener.
		yearWheel.addChangingListener(wheelListener);
		monthWheel.addChangingListener(wheelListener);
		dayWheel.addChangingListener(wheelScrollListener);
		EventEditWheelFinishListener wheelScr = new EventEditWheelFinishListener(this);
		yearWheel.addFinishListener(wheelScr);
		monthWheel.addFinishListener(wheelScr);
		dayWheel.addFinishListener(wheelScr);

		fromType = getIntent().getIntExtra("fromType", fromType);

		TextView title = (TextView) findViewById(R.id.title);
		title.setText("按日提醒编辑");
	}



	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		Intent intent = null;
		Log.i("", " arg2:" + position);
		Label lb = (Label) ((Adapter) parent.getAdapter()).getItem(position);
		if (lb != null) {
			// Positions follow the row order built in onCreate; each case's request code is the
			// one onActivityResult checks.
			switch (position) {
			case 0:
				intent = new Intent(this, TimeSelectActivity.class);
				intent.putExtra("hour", event.hour);
				intent.putExtra("minite", event.minute);
				startActivityForResult(intent, 3);
				break;

			case 1:
				intent = new Intent(this, MusicSelectActivity.class);
				startActivityForResult(intent, 0x10);
				break;
			case 2:
				intent = new Intent(this, ClockLabelSetActivity.class);
				intent.putExtra("name", event.title);
				startActivityForResult(intent, 1);
				break;
			case 3:
				intent = new Intent(this, ClockLabelSetActivity.class);
				intent.putExtra("name", event.des);
				startActivityForResult(intent, 0x77);
				break;
			case 4:
				intent = new Intent(this, ClockInterverActivity.class);
				intent.putExtra("name", "分钟");
				intent.putExtra("value", event.interval);
				// The interval picker is capped at 60 minutes.
				intent.putExtra("max", 60);
				startActivityForResult(intent, 0x31);
				break;
			}
		}
	}

}
