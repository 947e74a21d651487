/*
 * Lets the user create or edit one alarm. onCreate loads the clock named by the "id" extra, or
 * builds a default one, then fills five label rows (ringtone, repeat, title, note, interval) and
 * two hour/minute wheels. Tapping a row opens a sub-screen with a request code, and
 * onActivityResult copies the returned value into both the clock and its row. The OK button takes
 * the wheel values, saves or updates the clock, and writes its music rows from the static
 * MusicSelectActivity.selectedItems list, which onCreate clears and then fills from stored rows.
 * It then reschedules alarms and shows a dialog whose click ends the screen.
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
import app.so.util.music.MusicItem;
import app.so.util.view.wheel.NumericWheelAdapter;
import app.so.util.view.wheel.WheelView;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 闹钟设定画面
 */
public class ClockSetActivity extends BaseActivity implements
		DialogInterface.OnClickListener, AdapterView.OnItemClickListener

{

	ListView listView = null;
	ClockEntity clock = null;

	SQLiteDatabase db = null;

	SetItemAdapter adapter = null;
	ArrayList<Label> items = new ArrayList<Label>();

	int fromType = 0;

	private Calendar calendar;

	WheelView hourWheel = null;
	WheelView minuteWheel = null;

	/**
	 * Builds a new clock set 10 minutes from now. It needs calendar to be non-null, so onCreate
	 * creates calendar before any path can call this.
	 */
	private void initDefaultClock() {
		// 新增1个闹钟
		clock = new ClockEntity();
		clock.musicId = -1;

		clock.musicName = getResources().getString(R.string.str_defaultsoundname);

		clock.title = "上班";
		clock.des = "正常排版";

		// 获取系统时间并增加10分钟
		calendar.setTimeInMillis(System.currentTimeMillis() + 10 * 60 * 1000);

		// The date comes from the shifted time, so near midnight it rolls over: at 23:55 the clock
		// becomes 00:05 on the next day. Calendar.MONTH is 0-based.
		clock.year = calendar.get(Calendar.YEAR);
		clock.month = calendar.get(Calendar.MONTH);
		clock.day = calendar.get(Calendar.DATE);

		clock.hour = calendar.get(Calendar.HOUR_OF_DAY);
		clock.minute = calendar.get(Calendar.MINUTE);
		clock.second = calendar.get(Calendar.SECOND);

		clock.status = 1;
		clock.flag = 0;

		clock.type = 2;

		// 31 is 0x1F, bits 0x01 to 0x10, which the decoding in onCreate shows as Monday to Friday.
		clock.weekDay = 31;

		clock.interval = 10;

		// timeCount is minutes since midnight, e.g. 07:35 gives 7*60+35 = 455.
		clock.timeCount = clock.hour * 60 + clock.minute;
	}

	public void btnClicked(View view) {
		if (view.getId() == R.id.btn_ok) {
			// The ringtone name is taken from row 0, which onActivityResult updates.
			clock.musicName = ((Label) items.get(0)).value;
			// A wheel index equals its value because both adapters start at 0 (0..23 and 0..59,
			// set in onCreate).
			clock.hour = hourWheel.getCurrentItem();
			clock.minute = minuteWheel.getCurrentItem();

			clock.timeCount = clock.hour * 60 + clock.minute;

			// An id above 0 means an existing row. Its old music rows are deleted first, so the
			// loop below re-inserts the current selection without duplicates.
			if (clock.id > 0) {

				MusicManager.deleteWhere(db, " mClockId=" + clock.id);

				ClockInfoManager.update(clock, db);

			} else {
				// A new clock gets its id before saving, so the music rows below can refer to it.
				clock.id = ClockInfoManager.nextId(db);

				ClockInfoManager.save(clock, db);
			}

			// With an empty or null selection, the clock is saved with no music rows.
			if (MusicSelectActivity.selectedItems != null
					&& MusicSelectActivity.selectedItems.size() > 0) {

				ClockMusic cm;

				// sort keeps the selection order, starting at 0.
				for (int i = 0; i < MusicSelectActivity.selectedItems.size(); i++) {
					cm = new ClockMusic();

					cm.clockId = clock.id;
					cm.type = MusicSelectActivity.selectedItems.get(i).mediaKind;
					// Every row gets its own id from nextId.
					cm.sort = i;
					cm.musicId = MusicSelectActivity.selectedItems.get(i).id;

					cm.id = MusicManager.nextId(db);

					MusicManager.save(cm, db);

				}
			}

			// clearCurrent runs before scheduleNext, so scheduling is based on the data just
			// saved.
			ClockInfoManager.clearCurrent(db);

			AlermReceiver.scheduleNext(this);

			// This activity is the dialog listener, so dismissing the alert runs onClick, which
			// ends the screen.
			DialogUtils.showAlert(ClockSetActivity.this, getResources()
					.getString(R.string.app_name),// activity, title,
					getResources().getString(R.string.str_saveok),// message,
					this);// listener

		} else if (view.getId() == R.id.btn_cancel) {
			// Cancel discards all edits, which were held only in memory.
			finish();
		}
	}

	/**
	 * A result is applied only when both the request code and the result code match. The codes
	 * mirror the ones sent from onItemClick. The title and note rows open the same label screen,
	 * and both branches accept result code 0x01.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		final int CTOR_LABEL = 0x01;
		final int CTOR_TIME = 0x02;
		final int CTOR_BACKSOUND = 0x10;
		final int CTOR_FRONTSOUND = 0x77;

		final int CTOR_INTERVER = 0x31;

		// Null data leaves the clock and the rows unchanged.
		if (data != null) {
			if ((requestCode == CTOR_LABEL) && (resultCode == CTOR_LABEL)) {
				String name = data.getStringExtra("name");

				// An empty name is ignored, so the previous title stays.
				if (!TextUtils.isEmpty(name)) {
					items.get(2).value = name;
					clock.title = name;

					adapter.notifyDataSetChanged();
				}
			} else if ((requestCode == CTOR_TIME) && (resultCode == CTOR_TIME)) {
				Bundle bData = data.getExtras();
				if (bData != null) {
					// weekDay is a day bitmask. Type 0 means no days, type 1 means all seven low
					// bits (0x7F) are set, and type 2 covers the rest. For example, 0x1F gives 2.
					// 0xFF also gives 2 because the mask keeps 0x80.
					clock.weekDay = bData.getInt("type", 0);

					if (clock.weekDay == 0) {
						clock.type = 0;
					} else if ((clock.weekDay & 0xFF) == 0x7F) {
						clock.type = 1;
					} else {
						clock.type = 2;
					}

					String value = bData.getString("desc");

					// The row shows the text the week screen returns, not text decoded here.
					items.get(1).value = value;

					adapter.notifyDataSetChanged();

				}
			} else if ((requestCode == CTOR_BACKSOUND)
					&& (resultCode == CTOR_BACKSOUND)) {
				Bundle bData = data.getExtras();
				if (bData != null) {
					// Bundle.getString returns null when "name" is missing, and that null reaches
					// both the clock and row 0.
					clock.musicName = bData.getString("name");

					items.get(0).value = clock.musicName;

					adapter.notifyDataSetChanged();
				}

			} else if ((requestCode == CTOR_FRONTSOUND)
					&& (resultCode == CTOR_LABEL)) {
				String name = data.getStringExtra("name");

				if (!TextUtils.isEmpty(name)) {
					items.get(3).value = name;
					clock.des = name;

					adapter.notifyDataSetChanged();
				}
			} else if ((requestCode == CTOR_INTERVER)
					&& (resultCode == CTOR_INTERVER)) {
				// If "value" is missing, the interval stays the same. A result of 0 or less is
				// raised to 1.
				clock.interval = data.getIntExtra("value", clock.interval);

				if (clock.interval <= 0) {
					clock.interval = 1;
				}

				// For example, 15 is shown as "15 分钟".
				items.get(4).value = String.format("%d 分钟", clock.interval);

				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onClick(final DialogInterface dialog, int which) {
		// Result code 3 goes back to the caller. The clock list is opened only when fromType is 1,
		// and the screen always finishes.
		setResult(3);

		if (fromType == 1) {
			startActivity(new Intent(this, ClockListActivity.class));
		}

		finish();
	}

	/**
	 * Order matters here: calendar and db must exist before initDefaultClock or findById, and the
	 * five rows must exist before the clock values are copied into them by index.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.clockedit);

		TextView title = (TextView) findViewById(R.id.title);
		title.setText("闹钟编辑");

		listView = (ListView) findViewById(R.id.com_listview);

		hourWheel = (WheelView) findViewById(R.id.hour);
		minuteWheel = (WheelView) findViewById(R.id.min);

		listView.setOnItemClickListener(this);

		calendar = Calendar.getInstance();

		db = DatabaseHelper.getDatabase(this);

		// The shared selection list is cleared so this screen does not inherit picks made on
		// another screen.
		MusicSelectActivity.selectedItems.clear();

		// Rows are addressed by fixed index elsewhere: 0 ringtone, 1 repeat, 2 title, 3 note, 4
		// interval.
		Label lable = new Label();
		lable.name = "铃声";
		lable.value = "系统默认";
		items.add(lable);

		lable = new Label();
		lable.name = "重复";
		lable.value = "星期一,二,三,四,五";
		items.add(lable);

		lable = new Label();
		lable.name = "标题";
		lable.value = "上班提醒";
		items.add(lable);

		lable = new Label();
		lable.name = "备注";
		lable.value = "工作日闹钟";
		items.add(lable);

		lable = new Label();
		lable.name = "间隔";
		lable.value = "10分钟";
		items.add(lable);

		adapter = new SetItemAdapter(this, items, '\0');

		listView.setAdapter(adapter);

		// 有id则编辑已有闹钟，否则新增
		Intent intent = getIntent();
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle == null) {

				initDefaultClock();
			} else {
				// getInt returns 0 when "id" is absent, so no lookup happens and the default clock
				// is used.
				int id = bundle.getInt("id");

				if (id > 0) {
					clock = ClockInfoManager.findById(id, db);
				}

				// The clock is still null when the id was 0 or less, or when no row was found.
				if (clock == null) {

					initDefaultClock();

				} else {
					// The stored music goes into the shared list so the picker opens with the
					// clock's current choice.
					ArrayList<ClockMusic> mm = MusicManager.findByClockId(id, db);

					if (mm != null && mm.size() > 0) {

						for (int i = 0; i < mm.size(); i++) {
							MusicItem mi = new MusicItem();
							mi.mediaKind = mm.get(i).type;
							mi.id = mm.get(i).musicId;

							MusicSelectActivity.selectedItems.add(mi);
						}
					}
				}
			}
		} else {

			initDefaultClock();
		}

		if (clock != null) {
			items.get(0).value = clock.musicName;
			items.get(2).value = clock.title;

			// Decodes weekDay bits 0x01 (Monday) through 0x40 (Sunday). flag records whether a day
			// is already listed, so commas go only between days. For example, 0x15 gives
			// "星期一,三,五", and no bits set gives "单次闹钟".
			String value = "星期";
			int flag = 0;
			Label lp = items.get(1);
			int mFlag = clock.weekDay;

			if ((mFlag & 0x01) > 0) {
				flag = 1;
				value += "一";
			}
			if ((mFlag & 0x02) > 0) {
				if (flag == 0) {
					value += "二";
				} else {
					value += ",二";
				}

				flag = 1;
			}
			if ((mFlag & 0x04) > 0) {
				if (flag == 0) {
					value += "三";
				} else {
					value += ",三";
				}
				flag = 1;
			}
			if ((mFlag & 0x08) > 0) {
				if (flag == 0) {
					value += "四";
				} else {
					value += ",四";
				}
				flag = 1;
			}
			if ((mFlag & 0x10) > 0) {
				if (flag == 0) {
					value += "五";
				} else {
					value += ",五";
				}
				flag = 1;
			}
			if ((mFlag & 0x20) > 0) {
				if (flag == 0) {
					value += "六";
				} else {
					value += ",六";
				}
				flag = 1;
			}
			if ((mFlag & 0x40) > 0) {
				if (flag == 0) {
					value += "日";
				} else {
					value += ",日";
				}
				flag = 1;
			}

			if (flag == 0) {
				value = "单次闹钟";
			}

			lp.value = value;

			items.get(3).value = clock.des;

			if (clock.interval <= 0) {
				clock.interval = 1;
			}

			items.get(4).value = String.format("%d 分钟", clock.interval);
			adapter.notifyDataSetChanged();

		}

		// Each wheel starts at the clock's stored hour and minute. This assumes stored values fall
		// within 0..23 and 0..59.
		hourWheel
				.setViewAdapter(new NumericWheelAdapter(0, 23, "%02d"));
		hourWheel.setLabel("时");
		hourWheel.setCurrentItem(clock.hour);
		hourWheel.refresh();

		minuteWheel.setViewAdapter(new NumericWheelAdapter(0,
				59, "%02d"));
		minuteWheel.setLabel("分");
		minuteWheel.setCurrentItem(clock.minute);
		minuteWheel.refresh();

		// fromType is read here and used only in onClick.
		fromType = getIntent().getIntExtra("fromType", fromType);

	}

	/**
	 * Each row position opens its own sub-screen. The request codes match the constants in
	 * onActivityResult.
	 */
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		Log.i("", " arg2:" + position);

		final int CTOC_BACKSOUND = 0x10;
		final int CTOC_FRONTSOUND = 0x77;

		// If a row has no Label, the tap is ignored.
		Label lp = (Label) ((Adapter) parent.getAdapter()).getItem(position);

		Intent intent;
		if (lp != null) {
			switch (position) {
			case 0:
				intent = new Intent(this, MusicSelectActivity.class);
				startActivityForResult(intent, CTOC_BACKSOUND);
				break;
			case 1:
				intent = new Intent(this, WeekSelectActivity.class);

				Bundle bData = new Bundle();

				// The current mask is passed so the week screen opens with the existing days
				// selected.
				bData.putInt("type", clock.weekDay);
				intent.putExtras(bData);
				startActivityForResult(intent, 0x02);
				break;
			case 2:
				intent = new Intent(this, ClockLabelSetActivity.class);
				intent.putExtra("name", clock.title);
				startActivityForResult(intent, 0x01);
				break;
			case 3:
				intent = new Intent(this, ClockLabelSetActivity.class);
				intent.putExtra("name", clock.des);
				startActivityForResult(intent, CTOC_FRONTSOUND);
				break;
			case 4:
				intent = new Intent(this, ClockInterverActivity.class);
				intent.putExtra("name", "分钟");
				intent.putExtra("value", clock.interval);
				// The interval screen is given the current value and an upper bound of 60.
				intent.putExtra("max", 60);

				startActivityForResult(intent, 0x31);
				break;
			}
		}
	}
}
