/*
 * Builds one income, expense and balance row per month across a chosen range and shows them
 * through ExpandableStatAdapter, newest month first. onCreate sets the end to the current month
 * and the start to the same month one year earlier, then calls refresh. refresh walks backward
 * from the end month, querying ItemDao once per month. Two date pickers change the range, and the
 * stat button runs refresh again. One receiver listens for account add and delete broadcasts, the
 * other for color changes; both are unregistered in onDestroy.
 */
package app.so.clock.android.account;

import android.app.DatePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import app.so.clock.android.R;
import app.so.clock.android.account.adapter.ExpandableStatAdapter;
import app.so.clock.android.account.adapter.MonthStat;
import app.so.clock.android.activitys.BaseActivity;
import app.so.clock.android.dao.ItemDao;
import app.so.clock.android.db.DatabaseHelper;
import app.so.clock.android.model.CategorySum;
import app.so.clock.android.settings.BackgroundHelper;
import app.so.util.common.NumberUtils;

import java.util.ArrayList;
import java.util.Calendar;

public class AccountMonthStatActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView titleView;
	private ListView listView;
	ExpandableStatAdapter adapter = null;
	SQLiteDatabase _database = null;
	ArrayList<MonthStat> monthStats = new ArrayList<MonthStat>();
	int accountType = 0;
	/**
	 * These initial values are overwritten in onCreate, except startDay, which keeps 7 and only
	 * seeds the start picker. Months are zero-based like Calendar.MONTH.
	 */
	int startYear = 2013;
	int startMonth = 7;
	int startDay = 7;
	int endYear = 2013;
	int endMonth = 7;
	int endDay = 7;
	TextView startView = null;
	TextView endView = null;
	private BroadcastReceiver colorReceiver = new AccountMonthStatReceiver(this);
	private BroadcastReceiver accountReceiver = new AccountMonthStatRefreshReceiver(
			this);

	/**
	 * Reapplies the current theme to the given activity through BackgroundHelper.
	 */
	static void applyColor(AccountMonthStatActivity activity) {
		BackgroundHelper.applyTheme(activity);
	}

	final void refresh() {
		monthStats.clear();
		if (_database == null) {
			_database = DatabaseHelper
					.getDatabase(AccountMonthStatActivity.this);
		}

		// Zero-based months are shown one-based, so index 6 is displayed as 07.
		startView.setText(NumberUtils.twoDigits(startMonth + 1) + "/"
				+ startYear);
		endView.setText(NumberUtils.twoDigits(endMonth + 1) + "/"
				+ NumberUtils.twoDigits(endYear));
		// Both ends become one-based and are compared as year*100+month. For example, a start of
		// year 5 with month index 6 gives cs 507, and an end of year 6 with index 6 starts at 607.
		// The loop then emits 13 months. If the start is after the end, the loop never runs and
		// the list is empty.
		int y = endYear;
		int m = this.endMonth + 1;
		int cs = this.startYear * 100 + this.startMonth + 1;
		// walk back month by month from the end month down to the start month
		while ((y * 100 + m) >= cs) {
			ArrayList<CategorySum> sums = ItemDao.sumByTypeForMonth(
					_database, y, m);
			MonthStat csg = new MonthStat();
			csg.month = m;
			csg.year = y;
			csg.title = NumberUtils.twoDigits(m) + "月";
			if (sums != null && sums.size() > 0) {
				for (int i = 0; i < sums.size(); i++) {
					// Rows named "0" fill expense and every other row fills income. If there are
					// several non-"0" rows, the last one wins.
					if (sums.get(i).name.equals("0")) {
						csg.expense = sums.get(i).total;
					} else {
						csg.income = sums.get(i).total;
					}
				}

			}
			// A month with no rows keeps MonthStat's initial income and expense.
			csg.balance = (csg.income - csg.expense);
			monthStats.add(csg);
			m--;
			// Stepping back past month 1 wraps to month 12 of the previous year.
			if (m <= 0) {
				y--;
				m = 12;
			}
		}
		adapter = new ExpandableStatAdapter(
				AccountMonthStatActivity.this, monthStats);
		listView.setAdapter(adapter);
	}

	public void btnClicked(View view) {

		switch (view.getId()) {
		case R.id.btn_cancel:
			finish();
			break;
		case R.id.btn_ok:
			Intent intent = new Intent(this, AccountAddActivity.class);
			intent.putExtra("type", accountType);
			startActivity(intent);
			break;
		case R.id.txt_start:
			// The flag alternates on each tap. A tap while it is false opens the picker and sets
			// it; a tap while it is true only clears it and shows nothing.
			if (!startPickerShown) {
				startPickerShown = true;
				DatePickerDialog newFragment = new DatePickerDialog(this,
						new AccountMonthStatDateSetListener(this), startYear,
						startMonth, startDay);
				newFragment.show();
			} else {
				startPickerShown = false;
			}
			break;
		case R.id.txt_end:
			if (!endPickerShown) {
				endPickerShown = true;
				DatePickerDialog newFragment = new DatePickerDialog(this,
						new AccountMonthStatSecondDateSetListener(this),
						endYear, endMonth, endDay);
				newFragment.show();

			} else {
				endPickerShown = false;
			}
			break;
		// Recomputes with whatever range the fields currently hold.
		case R.id.btn_stat:
			refresh();
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		btnClicked(v);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_month_stat);
		listView = (ListView) this.findViewById(R.id.com_listview);
		titleView = (TextView) this.findViewById(R.id.title);
		titleView.setText("按月统计");
		startView = (TextView) this.findViewById(R.id.txt_start);
		endView = (TextView) this.findViewById(R.id.txt_end);
		Calendar cale = null;
		cale = Calendar.getInstance();
		cale.setTimeInMillis(System.currentTimeMillis());
		endYear = cale.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, matching what DatePickerDialog expects.
		endMonth = cale.get(Calendar.MONTH);
		endDay = cale.get(Calendar.DATE);
		// Starting one year back over the same month makes the first view cover 13 months.
		startYear = endYear - 1;
		startMonth = endMonth;
		// startView and endView must already be found, because refresh writes to them.
		refresh();
		Button btnBtn = (Button) this.findViewById(R.id.btn_ok);
		btnBtn.setText("记一笔");

		startView.setOnClickListener(this);
		endView.setOnClickListener(this);
		// The cancel button is hidden on this screen, so btn_cancel's case is not reachable from
		// it.
		findViewById(R.id.btn_cancel).setVisibility(View.GONE);

		// 注册广播
		IntentFilter filter = new IntentFilter();
		filter.addAction("app.so.clock.android.account.accountadd");
		filter.addAction("app.so.clock.android.account.accountDel");
		registerReceiver(accountReceiver, filter);
		IntentFilter filter2 = new IntentFilter();
		filter2.addAction("app.so.clock.android.config.SysColorManager.colorChanged"); // 颜色
		registerReceiver(colorReceiver, filter2);

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(accountReceiver);
		unregisterReceiver(colorReceiver);
	}
	/**
	 * Read and toggled only by btnClicked's picker cases.
	 */
	boolean startPickerShown = false;
	boolean endPickerShown = false;

}
