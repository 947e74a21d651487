/*
 * Edits or creates a yearly birthday reminder. onCreate loads a clock by the "id" extra or builds
 * defaults, then mirrors its fields into five Label rows and two wheels. Each row opens a
 * sub-screen, and onActivityResult writes that screen's answer back into both the clock and the
 * row. btnClicked with OK saves the clock, rewrites its music rows from the shared
 * MusicSelectActivity.selectedItems list, reschedules alarms and shows an alert; dismissing the
 * alert (onClick) returns result 4. The clock field, the row order and the static selection list
 * are shared by all these methods, so onCreate must run before any of them.
 */
package app.so.clock.android.clock;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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

public class BirthdayEditActivity extends BaseActivity implements
		DialogInterface.OnClickListener, AdapterView.OnItemClickListener {

	ListView listView = null;
	ClockEntity clock = null;
	SQLiteDatabase db = null;
	SetItemAdapter settingAdapter = null;
	/**
	 * Rows are addressed by position everywhere: 0 time, 1 music name, 2 title, 3 description, 4
	 * interval. onCreate adds them in that order, and onItemClick, onActivityResult and btnClicked
	 * all rely on these indexes.
	 */
	ArrayList items = new ArrayList();
	/**
	 * Read from the "fromType" extra at the end of onCreate; when it is 1, closing the save alert
	 * also opens BirthdayListActivity.
	 */
	int fromType = 0;

	WheelView monthWheel = null;
	WheelView dayWheel = null;
	CheckBox lunarCheckBox;
	private Calendar calendar;
	CompoundButton.OnCheckedChangeListener lunarListener = new BirthdayEditCheckListener(
			this);

	/**
	 * Rebuilds the day wheel's range for the current mode and month, then clamps the selected
	 * index into it. It reads clock.month, not the month wheel, so clock.month must already hold
	 * the month being shown. Lunar mode always offers 1..30. Otherwise months are zero-based as in
	 * Calendar: clock.month 1 gives 1..28, and a selected index of 30 (day 31) becomes 27 (day
	 * 28).
	 */
	final void updateDayWheel() {
		if (lunarCheckBox.isChecked()) {
			NumericWheelAdapter wheelAdapter = new NumericWheelAdapter(1, 30,
					"%02d");
			dayWheel.setViewAdapter(wheelAdapter);
			if (dayWheel.getCurrentItem() >= 30) {
				dayWheel.setCurrentItem(29);
			}

		} else {
			// Indexes 0, 2, 4, 6, 7, 9 and 11 get 31 days; no clamp is needed here because 31 is
			// the widest range.
			if (clock.month == 0 || clock.month == 2 || clock.month == 4
					|| clock.month == 6 || clock.month == 7 || clock.month == 9
					|| clock.month == 11) {
				NumericWheelAdapter wheelAdapter = new NumericWheelAdapter(1,
						31, "%02d");
				dayWheel.setViewAdapter(wheelAdapter);
			} else if (clock.month == 1) {
				NumericWheelAdapter wheelAdapter = new NumericWheelAdapter(1,
						28, "%02d");
				dayWheel.setViewAdapter(wheelAdapter);
				if (dayWheel.getCurrentItem() >= 28) {
					dayWheel.setCurrentItem(27);
				}
			} else {
				NumericWheelAdapter wheelAdapter = new NumericWheelAdapter(1,
						30, "%02d");
				dayWheel.setViewAdapter(wheelAdapter);
				if (dayWheel.getCurrentItem() >= 30) {
					dayWheel.setCurrentItem(29);
				}
			}
		}
		dayWheel.postInvalidate();
	}

	/**
	 * Builds a new clock for tomorrow at 08:00 on the solar calendar, with a 10-minute interval
	 * and the default sound name. Type 4 is the value BirthdayListActivity passes to findByType,
	 * so a saved clock shows up in that list.
	 */
	private void loadDefaultBirthday() {
		clock = new ClockEntity();
		clock.musicPlayType = 0;
		clock.musicName=getResources().getString(R.string.str_defaultsoundname);
		clock.title = "生日提醒";
		clock.clazz = 0;
		clock.des = "朋友生日";
		// Adding 86,400,000 ms (24 hours) to now gives the same time tomorrow. The calendar field
		// must already exist, and onCreate creates it before any call here.
		calendar.setTimeInMillis(System.currentTimeMillis()
				+86400000);
		clock.year = calendar.get(Calendar.YEAR);
		clock.month = calendar.get(Calendar.MONTH);
		clock.day = calendar.get(Calendar.DAY_OF_MONTH);
		clock.hour = 8;
		clock.minute = 0;
		clock.second = 0;
		clock.status = 1;
		clock.flag = 0;
		clock.type = 4;
		clock.weekDay = 0;
		clock.interval = 10;
		// timeCount is hour times 60 plus minute, e.g. 8*60+0 = 480.
		clock.timeCount = clock.hour * 60 + clock.minute;
	}

	/**
	 * OK copies the wheel and checkbox state into the clock. It then updates the clock if its id
	 * is above 0, or else assigns nextId and saves it. Music rows are written only after that,
	 * once the clock has its id. Cancel finishes without saving.
	 */
	public void btnClicked(View v) {
		switch (v.getId()) {
		case R.id.btn_ok: {
			// Row 1 holds the music name, which onActivityResult keeps in step with the music
			// picker.
			clock.musicName=( (Label)items.get(1)).value;
			// The month wheel index is zero-based like clock.month. The day index is offset by
			// one, so index 0 stores day 1.
			clock.month = this.monthWheel.getCurrentItem();
			clock.day = this.dayWheel.getCurrentItem() + 1;
			clock.timeCount = clock.hour * 60 + clock.minute;
			if (lunarCheckBox.isChecked()) {
				clock.clazz = 1;
			} else {
				clock.clazz = 0;
			}
			// An existing clock's old music rows are deleted first, so the loop below does not add
			// them a second time.
			if (clock.id > 0) {
				MusicManager.deleteWhere(db, " mClockId=" + clock.id);
				ClockInfoManager.update(clock, db);
			} else {
				clock.id = ClockInfoManager.nextId(db);
				ClockInfoManager.save(clock, db);
			}
			// 将新的背景音乐插入数据库
			if (MusicSelectActivity.selectedItems != null
					&& MusicSelectActivity.selectedItems.size() > 0) {
				// sort keeps the order of the shared selection list; that list was cleared in
				// onCreate and reloaded for this clock.
				for (int i = 0; i < MusicSelectActivity.selectedItems.size(); i++) {
					ClockMusic item = new ClockMusic();
					item.clockId = clock.id;
					item.musicId = ((MusicItem) MusicSelectActivity.selectedItems.get(i)).id;
					item.sort = i;
					item.type = ((MusicItem) MusicSelectActivity.selectedItems.get(i)).mediaKind;
					item.id = MusicManager.nextId(db);
					MusicManager.save(item, db);
				}
			}
			// 清理状态记录
			ClockInfoManager.clearCurrent(db);
			AlermReceiver.scheduleNext(this);
			// Passing this as the alert's listener routes its dismissal to onClick, which sets the
			// result and finishes.
			DialogUtils.showAlert(this,
					this.getResources().getString(R.string.app_name),
					this.getResources().getString(R.string.str_saveok), this);

		}
			break;
		case R.id.btn_cancel:
			this.finish();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A sub-screen that returns no Intent changes nothing. Each branch needs both the request
		// code sent in onItemClick and its matching result code; any other pair is ignored.
		if (data == null) {
			return;
		}
		if (requestCode == 3
				&& resultCode == 1) {
			this.clock.hour = data.getIntExtra("hour", clock.hour);
			// The extra key "minite" uses the same spelling that onItemClick sends, so both sides
			// must change together.
			this.clock.minute = data.getIntExtra("minite", clock.minute);
			((Label) items.get(0)).value = NumberUtils
					.twoDigits(this.clock.hour) + "时"
					+ NumberUtils.twoDigits(this.clock.minute) + "分";
			settingAdapter.notifyDataSetChanged();
		} else if (requestCode == 1
				&& resultCode == 1) {
			String labelName = data.getStringExtra("name");
			// An empty or null name leaves the current title as it is.
			if (!TextUtils.isEmpty(labelName)) {
				((Label) items.get(2)).value = labelName;
				this.clock.title = labelName;
				settingAdapter.notifyDataSetChanged();
			}
		} else if (requestCode == 16
				&& resultCode == 16) {
			Bundle bundle = data.getExtras();
			if (bundle != null) {
				// 替换背景音乐后需要刷新音乐设置界面
				this.clock.musicName=bundle.getString("name");
				((Label) items.get(1)).value = this.clock.musicName;
				settingAdapter.notifyDataSetChanged();
			}
		} else if (requestCode == 119
				&& resultCode == 1) {
			String labelName = data.getStringExtra("name");
			if (!TextUtils.isEmpty(labelName)) {
				((Label) items.get(3)).value = labelName;
				this.clock.des = labelName;
				settingAdapter.notifyDataSetChanged();
			}
		} else if (requestCode == 49
				&& resultCode == 49) {
			this.clock.interval = data.getIntExtra("value", clock.interval);
			// A value of 0 or below is raised to 1, so a returned 0 is shown and stored as 1.
			if (clock.interval <= 0) {
				clock.interval = 1;
			}
			((Label) items.get(4)).value = String.format("%d 分钟",
					this.clock.interval);
			settingAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Result 4 is the code BirthdayListActivity checks before reloading its list.
		this.setResult(4);
		if (fromType == 1) {
			startActivity(new Intent(this, BirthdayListActivity.class));
		}
		finish();
	}

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.brithdayedit); // 指定要显示的XML布局
		listView = (ListView) findViewById(R.id.com_listview);
		dayWheel = (WheelView) findViewById(R.id.day);
		monthWheel = (WheelView) findViewById(R.id.month);
		lunarCheckBox = (CheckBox) findViewById(R.id.check_yinli);
		this.listView.setOnItemClickListener(this);
		calendar = Calendar.getInstance();
		this.db = DatabaseHelper.getDatabase(this);
		TextView title = (TextView) findViewById(R.id.title);

		// The static selection list is shared with MusicSelectActivity, so it is emptied here
		// before this clock's music is loaded. Without this, picks from an earlier edit would be
		// saved with this clock.
		MusicSelectActivity.selectedItems.clear();
		title.setText("生日提醒编辑");
		Intent intent = this.getIntent();
		if (intent != null) {
			Bundle bundle2 = intent.getExtras();
			if (bundle2 == null) {
				this.loadDefaultBirthday();
			} else {
				// A missing "id" reads as 0. Both an id of 0 and an id with no stored clock fall
				// back to loadDefaultBirthday.
				int ringId = bundle2.getInt("id");
				if (ringId > 0) {
					clock = ClockInfoManager.findById(ringId, db);
				}
				if (clock != null) {
					// Each stored music row becomes a MusicItem in the shared list, in the order
					// findByClockId returns them, so saving without changes keeps the same tracks.
					ArrayList list = MusicManager.findByClockId(ringId, db);
					if (list != null && list.size() > 0) {
						for (int i = 0; i < list.size(); i++) {
							MusicItem item = new MusicItem();
							item.id = ((ClockMusic) list.get(i)).musicId;
							item.mediaKind = ((ClockMusic) list.get(i)).type;
							MusicSelectActivity.selectedItems.add(item);
						}
					}
				} else {
					this.loadDefaultBirthday();
				}
			}
		} else {
			this.loadDefaultBirthday();
		}

		// The rows start with fixed defaults and are overwritten from the clock just below.
		Label label = new Label();
		label.name = "时间";
		label.value = NumberUtils.twoDigits(this.clock.hour) + "-"
				+ NumberUtils.twoDigits(this.clock.minute);
		items.add(label);
		label = new Label();
		label.name = "铃声设置";
		label.value = "系统默认";
		items.add(label);
		label = new Label();
		label.name = "闹钟标题";
		label.value = "生日提醒";
		items.add(label);
		label = new Label();
		label.name = "闹钟备注";
		label.value = "朋友生日";
		items.add(label);
		label = new Label();
		label.name = "响铃间隔";
		label.value = "10分钟";
		items.add(label);
		settingAdapter = new SetItemAdapter(this, items, '\0');
		listView.setAdapter(settingAdapter);
		if (this.clock != null) {
			if (this.clock.clazz == 1) {
				// The checkbox is set before the listener is attached at the end of onCreate, so
				// this does not fire lunarListener.
				this.lunarCheckBox.setChecked(true);
			} else {
				this.lunarCheckBox.setChecked(false);
			}
			((Label) items.get(0)).value = NumberUtils
					.twoDigits(this.clock.hour) + "时"
					+ NumberUtils.twoDigits(this.clock.minute) + "分";
			((Label) items.get(1)).value = this.clock.musicName;
			((Label) items.get(2)).value = this.clock.title;
			((Label) items.get(3)).value = this.clock.des;
			// An interval below 1 is raised to 1 in the clock itself, not only in the row, so a
			// later save stores the raised value.
			if (this.clock.interval < 1) {
				this.clock.interval = 1;
			}
			((Label) items.get(4)).value = String.format("%d 分钟",
					this.clock.interval);
			settingAdapter.notifyDataSetChanged();
		}

		monthWheel.setViewAdapter(new NumericWheelAdapter(1, 12, "%02d"));
		monthWheel.setPrefix("每年");
		monthWheel.setLabel("月");
		// The month must be set before updateDayWheel and the day after it, because the day range
		// depends on the month and the lunar mode.
		monthWheel.setCurrentItem(clock.month);
		monthWheel.refresh();
		this.updateDayWheel();
		dayWheel.setLabel("日");
		// A day of 0 or below becomes 1, which is wheel index 0.
		if (clock.day <= 0) {
			clock.day = 1;
		}
		dayWheel.setCurrentItem(clock.day - 1);
		dayWheel.refresh();

		// 加入WHEEL滚动监听

		BirthdayEditWheelListener mylistener = new BirthdayEditWheelListener(
				this);

		// The listeners are added last, so the setCurrentItem and setChecked calls above cannot
		// reach them.
		monthWheel.addChangingListener(mylistener);
		lunarCheckBox.setOnCheckedChangeListener(lunarListener);
		fromType = this.getIntent().getIntExtra("fromType", fromType);
	}

	@Override
	public void onItemClick(AdapterView adapterview, View view, int arg2,
			long arg3) {
		Log.i("", " arg2:" + arg2);
		Label info = (Label) adapterview.getAdapter().getItem(arg2);
		if (info == null) {
			return;
		}
		// The clicked position picks the sub-screen and its request code. Codes 3, 16, 1, 119 and
		// 49 must match the branches of onActivityResult.
		switch (arg2) {
		case 0: {
			Intent intent = new Intent(this, TimeSelectActivity.class);
			intent.putExtra("hour", this.clock.hour);
			intent.putExtra("minite", this.clock.minute);
			this.startActivityForResult(intent,
					3);
		}
			break;
		case 1: {
			Intent intent = new Intent(this, MusicSelectActivity.class);
			this.startActivityForResult(intent,
					16);
		}
			break;
		case 2: {
			Intent intent = new Intent(this, ClockLabelSetActivity.class);
			intent.putExtra("name", this.clock.title);
			this.startActivityForResult(intent,
					1);
		}
			break;
		case 3: {
			Intent intent = new Intent(this, ClockLabelSetActivity.class);
			intent.putExtra("name", this.clock.des);
			this.startActivityForResult(intent,
					119);
		}
			break;
		case 4: {
			Intent intent = new Intent(this, ClockInterverActivity.class);
			intent.putExtra("name", "分钟");
			intent.putExtra("value", this.clock.interval);
			// The interval picker gets 60 as its upper limit.
			intent.putExtra("max", 60);
			this.startActivityForResult(intent,
					49);
		}
			break;
		}
	}

}
