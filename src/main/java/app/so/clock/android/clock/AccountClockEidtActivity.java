/*
 * Edits or creates a monthly reminder clock of type 5. onCreate loads the clock named by the "id"
 * extra, or builds a default one, and shows five label rows. Their fixed positions 0 to 4 hold
 * time, ringtone, title, description and interval. Tapping a row opens a picker under a request
 * code, and onActivityResult writes the returned value into both the clock and the matching row.
 * The ok button stores the clock, rewrites its music rows from the static
 * MusicSelectActivity.selectedItems list and reschedules the alarm. It then shows a dialog whose
 * click sets result 4 and closes the screen. The day of month comes only from the day wheel, read
 * at save time.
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

public class AccountClockEidtActivity extends BaseActivity implements
		DialogInterface.OnClickListener, AdapterView.OnItemClickListener {
	ListView listView = null;
	ClockEntity clock = null;
	SQLiteDatabase db = null;
	SetItemAdapter adapter = null;
	/**
	 * Label rows in display order. Positions 0 to 4 are hard-coded in onCreate, onItemClick,
	 * onActivityResult and btnClicked, so inserting a row shifts all of them.
	 */
	ArrayList items = new ArrayList();
	/**
	 * Read from the "fromType" extra at the end of onCreate; a value of 1 makes onClick open the
	 * list screen before finishing.
	 */
	int fromType = 0;
	private Calendar calendar;
	WheelView dayWheel = null;

	/**
	 * Needs calendar to be set first, as onCreate does. Starts from this moment plus 24 hours, so
	 * 21:40 today becomes hour 21, minute 40 on tomorrow's date. Type 5 is the type the monthly
	 * list screen queries.
	 */
	private void initDefaultClock() {
		clock = new ClockEntity();
		clock.musicPlayType = 0;
		clock.musicName = this.getResources()
				.getString(R.string.str_defaultsoundname);
		clock.title = "还贷提醒";
		clock.des = "信用卡还款提醒";
		calendar.setTimeInMillis(System.currentTimeMillis() + 24 * 3600 * 1000);
		clock.year = calendar.get(Calendar.YEAR) - 1;
		clock.month = calendar.get(Calendar.MONTH);
		clock.day = calendar.get(Calendar.DATE);
		clock.hour = calendar.get(Calendar.HOUR_OF_DAY);
		clock.minute = calendar.get(Calendar.MINUTE);
		clock.second = 0;
		clock.status = 1;
		clock.flag = 0;
		clock.type = 5;
		clock.clazz = 0;
		clock.interval = 10;
		// Minutes since midnight: 21:40 gives 21 × 60 + 40 = 1300.
		clock.timeCount = clock.hour * 60 + clock.minute;
	}

	public void btnClicked(View v) {
		if (v.getId() == R.id.btn_ok) {
			// The ringtone name is taken from row 1, which onCreate and the picker result keep in
			// step with musicName.
			clock.musicName = ((Label) items.get(1)).value;
			// Wheel items 1 to 30 sit at positions 0 to 29, so position 0 saves day 1.
			clock.day = dayWheel.getCurrentItem() + 1;
			// Recomputed because the time picker may have changed hour and minute since onCreate.
			clock.timeCount = clock.hour * 60 + clock.minute;
			// An existing clock first loses all its music rows so the loop below can insert the
			// current selection again. A new clock gets its id from nextId before save, so its
			// music rows can refer to it.
			if (this.clock.id > 0) {
				MusicManager.deleteWhere(db,
						" mClockId=" + this.clock.id);
				ClockInfoManager.update(clock, db);
			} else {
				clock.id = ClockInfoManager.nextId(db);
				ClockInfoManager.save(clock, db);
			}
			// Each selected item becomes a ClockMusic row whose sort is its list position. With an
			// empty selection the clock is left with no music rows.
			if (MusicSelectActivity.selectedItems != null
					&& MusicSelectActivity.selectedItems.size() > 0) {
				for (int i = 0; i < MusicSelectActivity.selectedItems.size(); i++) {
					ClockMusic cm = new ClockMusic();
					cm.clockId = clock.id;
					cm.musicId = ((MusicItem) MusicSelectActivity.selectedItems.get(i)).id;
					cm.sort = i;
					cm.type = ((MusicItem) MusicSelectActivity.selectedItems.get(i)).mediaKind;
					cm.id = MusicManager.nextId(db);
					MusicManager.save(cm, db);
				}
			}
			// Called only after the clock and music rows are written, so rescheduling works from
			// the saved rows.
			ClockInfoManager.clearCurrent(db);
			AlermReceiver.scheduleNext(this);
			DialogUtils.showAlert(this, getResources().getString(
					R.string.app_name), getResources()
					.getString(R.string.str_saveok), this);
		} else if (v.getId() == R.id.btn_cancel) {
			this.finish();
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A null Intent, as when a picker closes without returning data, leaves the clock
		// unchanged.
		if (data == null)
			return;
		// Each branch pairs a request code sent from onItemClick with the result code its picker
		// returns; any other pair is ignored.
		if ((requestCode == 3) && (resultCode == 1)) {
			clock.hour = data.getIntExtra("hour", clock.hour);
			// The "minite" key matches the extra name onItemClick uses when starting the time
			// picker.
			clock.minute = data.getIntExtra("minite", clock.minute);
			((Label) items.get(0)).value = new StringBuilder()
					.append(NumberUtils.twoDigits(clock.hour)).append("时")
					.append(NumberUtils.twoDigits(clock.minute)).append("分")
					.toString();
			adapter.notifyDataSetChanged();
		} else if ((requestCode == 1) && (resultCode == 1)) {
			String name = data.getStringExtra("name");
			// An empty name keeps the previous title.
			if (!(TextUtils.isEmpty(name))) {
				((Label) items.get(2)).value = name;
				clock.title = name;
				adapter.notifyDataSetChanged();
			}
		} else if ((requestCode == 16) && (resultCode == 16)) {
			Bundle extras = data.getExtras();
			if (extras != null) {
				clock.musicName = extras.getString("name");
				((Label) items.get(1)).value = clock.musicName;
				adapter.notifyDataSetChanged();
			}
		} else if ((requestCode == 119) && (resultCode == 1)) {
			String name = data.getStringExtra("name");
			if (!(TextUtils.isEmpty(name))) {
				((Label) items.get(3)).value = name;
				clock.des = name;
				adapter.notifyDataSetChanged();
			}
		} else if ((requestCode == 49) && (resultCode == 49)) {
			clock.interval = data.getIntExtra("value", clock.interval);
			// An interval of 0 or less is clamped to 1 minute.
			if (clock.interval <= 0) {
				clock.interval = 1;
			}
			((Label) items.get(4)).value = String.format("%d 分钟", clock.interval);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// 4 is the result code AccountClockListActivity checks before reloading its list.
		setResult(4);
		if (fromType == 1) {
			Intent intent = new Intent(this, AccountClockListActivity.class);
			startActivity(intent);
		}
		this.finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.accountclockedit);
		listView = (ListView) this.findViewById(R.id.com_listview);
		dayWheel = (WheelView) findViewById(R.id.day);
		listView.setOnItemClickListener(this);
		calendar = Calendar.getInstance();
		db = DatabaseHelper.getDatabase(this);
		TextView titleView = (TextView) this.findViewById(R.id.title);
		titleView.setText("按月提醒编辑");
		// The static selection is shared with MusicSelectActivity. Clearing it here keeps choices
		// from an earlier edit out of this clock, and the loop below refills it from the stored
		// music rows.
		MusicSelectActivity.selectedItems.clear();
		Intent intent = getIntent();
		if (intent != null) {
			Bundle args = intent.getExtras();
			if (args == null) {
				initDefaultClock();
			} else {
				int clockId = args.getInt("id");
				// A missing or zero id leaves clock null, and so does an id that findById does not
				// find. Either way the default clock is built.
				if (clockId > 0) {
					clock = ClockInfoManager.findById(clockId, db);
				}
				if (clock != null) {
					ArrayList clockMusics = MusicManager.findByClockId(clockId, db);
					if (clockMusics != null && clockMusics.size() > 0) {
						for (int i = 0; i < clockMusics.size(); i++) {
							MusicItem item = new MusicItem();
							item.id = ((ClockMusic) clockMusics.get(i)).musicId;
							item.mediaKind = ((ClockMusic) clockMusics.get(i)).type;
							MusicSelectActivity.selectedItems.add(item);
						}
					}
				} else {
					initDefaultClock();
				}
			}
		} else {
			initDefaultClock();
		}
		Label label = new Label();
		label.name = "时间";
		label.value = new StringBuilder()
				.append(NumberUtils.twoDigits(clock.hour)).append("-")
				.append(NumberUtils.twoDigits(clock.minute)).toString();
		items.add(label);
		label = new Label();
		label.name = "铃声";
		label.value = "系统默认";
		items.add(label);
		label = new Label();
		label.name = "标题";
		label.value = "还款提醒";
		items.add(label);
		label = new Label();
		label.name = "备注";
		label.value = "信用卡还款提醒";
		items.add(label);
		label = new Label();
		label.name = "间隔";
		label.value = "10分钟";
		items.add(label);
		// The rows show placeholder text until the block below overwrites each one from the clock.
		adapter = new SetItemAdapter(this, items, '\0');
		listView.setAdapter(adapter);
		if (clock != null) {
			((Label) items.get(0)).value = new StringBuilder()
					.append(NumberUtils.twoDigits(clock.hour)).append("时")
					.append(NumberUtils.twoDigits(clock.minute)).append("分")
					.toString();
			((Label) items.get(1)).value = clock.musicName;
			((Label) items.get(2)).value = clock.title;
			((Label) items.get(3)).value = clock.des;
			if (clock.interval <= 0) {
				clock.interval = 1;
			}
			((Label) items.get(4)).value = String.format("%d 分钟", clock.interval);
			adapter.notifyDataSetChanged();
		}

		dayWheel.setViewAdapter(new NumericWheelAdapter(1, 30, "%02d"));
		dayWheel.setLabel("日");
		dayWheel.setPrefix("每月");
		// A stored day of 0 or less starts the wheel at day 1.
		if (clock.day <= 0)
			clock.day = 1;
		dayWheel.setCurrentItem(clock.day - 1);
		dayWheel.refresh();
		// Read last; it only matters once the save dialog is clicked.
		fromType = getIntent().getIntExtra("fromType", fromType);
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long rowId) {
		Log.i("", " arg2:" + position);
		Label label = (Label) ((Adapter) parent.getAdapter()).getItem(position);
		if (label == null)
			return;
		// Positions follow the row order built in onCreate, and each request code used here is
		// matched in onActivityResult.
		switch (position) {
		case 0:// 提醒时间
		{
			Intent intent = new Intent(this, TimeSelectActivity.class);
			intent.putExtra("hour", clock.hour);
			intent.putExtra("minite", clock.minute);
			this.startActivityForResult(intent, 3);
		}
			break;
		case 1:// 铃声
			this.startActivityForResult(new Intent(this,
					MusicSelectActivity.class), 16);
			break;
		case 2: {
			Intent intent = new Intent(this, ClockLabelSetActivity.class);
			intent.putExtra("name", clock.title);
			this.startActivityForResult(intent, 1);
		}
			break;
		case 3: {
			Intent intent = new Intent(this, ClockLabelSetActivity.class);
			intent.putExtra("name", clock.des);
			this.startActivityForResult(intent, 119);
		}
			break;
		case 4: {
			Intent intent = new Intent(this, ClockInterverActivity.class);
			intent.putExtra("name", "分钟");
			intent.putExtra("value", clock.interval);
			// 60 is passed as the upper bound for the interval picker.
			intent.putExtra("max", 60);
			this.startActivityForResult(intent, 49);
		}
			break;

		default:
			break;
		}
	}

}
