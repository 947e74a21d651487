/*
 * Shows summed amounts from ItemDao for a date range in a list: per class across all types
 * (statType 0), for income (1) or for payout (2). The range starts about thirty days back and ends
 * today. Start and end are held as year, 0-based month and day, and refreshView turns them into
 * labels and query arguments. refreshView updates the title, the marked button, the labels and the
 * adapter, and the buttons call it after changing statType or the range. Two broadcast receivers
 * watch for color changes and for added or deleted bills; they are registered in onCreate and
 * unregistered in onDestroy.
 */
package app.so.clock.android.account;

import android.app.DatePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import app.so.clock.android.R;
import app.so.clock.android.account.adapter.AccountStatAdapter;
import app.so.clock.android.activitys.BaseActivity;
import app.so.clock.android.dao.ItemDao;
import app.so.clock.android.db.DatabaseHelper;
import app.so.util.common.NumberUtils;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 收支统计
 * 
 * 
 */
public class AccountBiLiActivity extends BaseActivity implements
		View.OnClickListener {
	private ListView listView;
	private TextView titleView;

	AccountStatAdapter statAdapter = null;

	SQLiteDatabase database = null;

	int statType = 0; // 0 all 1 in 2 out

	TextView startView = null;
	TextView endView = null;
	Button okButton;
	Button allButton;
	Button outButton;
	Button inButton;

	/**
	 * Months use Calendar's 0-based form, and each query adds 1; onCreate replaces these starting
	 * values before the first query.
	 */
	int startYear = 2013;
	int startMonth = 7;
	int startDay = 7;
	int endYear = 2013;
	int endMonth = 7;
	int endDay = 7;

	/**
	 * The type argument follows bill.type, 1 for income and 0 for payout, so statType 1 calls this
	 * with 1 and statType 2 with 0. A null list from ItemDao is only logged and is still handed to
	 * the adapter.
	 */
	private void loadStats(int type) {
		ArrayList statDayList = ItemDao.sumByTypeInRange(database, type,
				startYear, startMonth + 1, startDay, endYear, endMonth + 1,
				endDay);
		if (statDayList != null) {
			Log.i("loaddata", "size " + statDayList.size());
		}else{
			Log.i("loaddata", "size mstat is null ");
		}
		statAdapter = new AccountStatAdapter(this, statDayList);
		listView.setAdapter(statAdapter);
	}

	private BroadcastReceiver billReceiver = new AccountBiLiReceiver(this);
	private BroadcastReceiver colorReceiver = new AccountBiLiColorReceiver(this);

	final void refreshView() {
		if (statType == 0) {
			titleView.setText("收支统计");
			allButton.setBackgroundResource(R.drawable.schecked);
			outButton.setBackgroundResource(R.drawable.scheckno);
			inButton.setBackgroundResource(R.drawable.scheckno);
		} else if (statType == 1) {
			titleView.setText("收入分类统计");
			allButton.setBackgroundResource(R.drawable.scheckno);
			outButton.setBackgroundResource(R.drawable.scheckno);
			inButton.setBackgroundResource(R.drawable.schecked);
		} else if (statType == 2) {
			titleView.setText("支出分类统计");
			allButton.setBackgroundResource(R.drawable.scheckno);
			outButton.setBackgroundResource(R.drawable.schecked);
			inButton.setBackgroundResource(R.drawable.scheckno);
		}
		// Labels read day/month with the month made 1-based. For example, startDay 15 with
		// startMonth 10 gives 15/11.
		startView.setText(NumberUtils.twoDigits(startDay) + "/"
				+ NumberUtils.twoDigits((startMonth + 1)));
		endView.setText(NumberUtils.twoDigits(endDay) + "/"
				+ NumberUtils.twoDigits((endMonth + 1)));

		// onCreate calls this before any database is opened, so the first call opens it here.
		if (database == null) {
			database = DatabaseHelper.getDatabase(this);
		}

		// The combined view sums per class over all types, while the income and payout views go
		// through loadStats.
		if (statType == 0) {
			ArrayList statDayList = ItemDao.sumByClassInRange(database,
					startYear, startMonth + 1, startDay, endYear,
					endMonth + 1, endDay);

			if (statDayList != null) {
				Log.i("loaddata", "size " + statDayList.size());
			}else{
				Log.i("loaddata", "size mstat is null ");
			}
			statAdapter = new AccountStatAdapter(this, statDayList);
			listView.setAdapter(statAdapter);
		} else if (statType == 1) {
			loadStats(1);
		} else if (statType == 2) {
			loadStats(0);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.accountbili);

		listView = (ListView) this.findViewById(R.id.com_listview);

		statType = this.getIntent().getIntExtra("type", statType);

		titleView = (TextView) this.findViewById(R.id.title);
		startView = (TextView) this.findViewById(R.id.txt_start);
		endView = (TextView) this.findViewById(R.id.txt_end);
		okButton = (Button) this.findViewById(R.id.btn_ok);
		allButton = (Button) this.findViewById(R.id.rd_all);
		outButton = (Button) this.findViewById(R.id.rd_out);
		inButton = (Button) this.findViewById(R.id.rd_in);

		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(System.currentTimeMillis());

		// The end of the range is today.
		endYear = c.get(Calendar.YEAR);
		endMonth = c.get(Calendar.MONTH);
		endDay = c.get(Calendar.DAY_OF_MONTH);

		// 30天前
		c.setTimeInMillis(System.currentTimeMillis() - 864000000L - 864000000L - 864000000L);
		startYear = c.get(Calendar.YEAR);
		startMonth = c.get(Calendar.MONTH);
		startDay = c.get(Calendar.DAY_OF_MONTH);
		if (startDay > 1) {
			startDay = startDay - 1;
		}

		// statType is set to 0 after the intent extra was read, so the first view shown is the
		// combined one.
		statType = 0;
		refreshView();

		// Only these three views get this listener here; onClick forwards their clicks to
		// btnClicked.
		startView.setOnClickListener(this);
		endView.setOnClickListener(this);
		okButton.setOnClickListener(this);

		Button cancel = (Button) this.findViewById(R.id.btn_cancel);
		cancel.setVisibility(View.GONE);

		// 接收广播
		IntentFilter intentFilter = new IntentFilter();
		intentFilter
				.addAction("app.so.clock.android.config.SysColorManager.colorChanged");
		this.registerReceiver(colorReceiver, intentFilter);

		// 接收广播
		IntentFilter newIntentFilter = new IntentFilter();
		// accountadd is the action sent after a normal record is saved; the template action
		// accountaddModel is not included.
		newIntentFilter.addAction("app.so.clock.android.account.accountadd");
		newIntentFilter.addAction("app.so.clock.android.account.accountDel");
		this.registerReceiver(billReceiver, newIntentFilter);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// 取消广播
		this.unregisterReceiver(colorReceiver);
		this.unregisterReceiver(billReceiver);
	}

	int[] colors = { Color.GREEN, Color.RED, Color.YELLOW, Color.GRAY,
			Color.rgb(0, 0xfe, 0xf0), Color.BLUE };
	/**
	 * A click opens a date picker only while its flag is clear, and then sets the flag. A click
	 * while the flag is set only clears it.
	 */
	boolean startPickerOpen = false;
	boolean endPickerOpen = false;

	public void btnClicked(View v) {

		switch (v.getId()) {
		case R.id.txt_start:
			if (!startPickerOpen) {
				startPickerOpen = true;
				// The picker takes the stored 0-based month as it is, the same form the fields
				// hold.
				new DatePickerDialog(this, new AccountBiLiDateSetListener(this),
						startYear, startMonth, startDay).show();
			} else {
				startPickerOpen = false;
			}
			break;
		case R.id.txt_end:
			if (!endPickerOpen) {
				endPickerOpen = true;
				new DatePickerDialog(this,
						new AccountBiLiSecondDateSetListener(this), endYear,
						endMonth, endDay).show();
			} else {
				endPickerOpen = false;
			}
			break;
		case R.id.rd_all:
			statType = 0;
			refreshView();
			break;
		case R.id.rd_out:
			statType = 2;
			refreshView();
			break;
		case R.id.rd_in:
			statType = 1;
			refreshView();
			break;
		case R.id.btn_ok:
			refreshView();
			break;
		case R.id.btn_cancel:
			finish();
			break;
		case R.id.btn_stat: {
			Intent intent = new Intent(this, ClassStatActivity.class);
			// The class statistics screen gets type 1 for the income view and 0 for the other two.
			intent.putExtra("type", statType == 1 ? 1 : 0);
			startActivity(intent);
			break;
		}
		}
	}

	@Override
	public void onClick(View v) {
		btnClicked(v);
	}
}
