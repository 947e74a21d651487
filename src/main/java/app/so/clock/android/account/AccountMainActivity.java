/*
 * Home screen of the account book. refreshSummary shows this month's expense, income and balance,
 * the balance over all records, and the bills from the month's start through today. onCreate opens
 * AccountLockActivity first when the lock flag in the "config" preferences is set.
 * onActivityResult closes this screen if that check does not return 1. The lock button starts the
 * same activity either to remove the lock or to set a password. Receivers for record-added,
 * record-deleted and colour-changed actions are registered in onCreate and unregistered in
 * onDestroy.
 */
package app.so.clock.android.account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import app.so.clock.android.R;
import app.so.clock.android.account.adapter.AccountItemAdapter;
import app.so.clock.android.account.adapter.MoneySummary;
import app.so.clock.android.activitys.BaseActivity;
import app.so.clock.android.dao.ItemDao;
import app.so.clock.android.db.DatabaseHelper;
import app.so.clock.android.model.Bill;
import app.so.clock.android.model.CategorySum;
import app.so.clock.android.settings.Preferences;
import app.so.clock.android.settings.BackgroundHelper;
import app.so.util.common.NumberUtils;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 
 * 主页
 * 
 * 
 */
public class AccountMainActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {

	ListView listView;
	TextView txt_outMoney;
	TextView txt_inMoney;
	TextView txt_jieyuMoney;
	TextView txt_alljieyuMoney;
	Button btn_lock;

	/**
	 * Filled from Calendar in onCreate; month is 0-based, hence the +1 for the monthly sum and the
	 * +100 in the date-range numbers.
	 */
	int year = 2013;
	int month = 7;
	int day = 7;

	AccountItemAdapter adapter = null;

	static void applyTheme(AccountMainActivity activity) {
		BackgroundHelper.applyTheme(activity);
	}

	private boolean isLock() {
		SharedPreferences sharedpreferences = getSharedPreferences("config", Context.MODE_PRIVATE); 
		if (sharedpreferences != null) {
			return sharedpreferences.getBoolean("accountislock", false);
		} else {
			return false;
		}
	}

	final void refreshSummary() {

		// Each CategorySum is one type total in cents. A name of "0" is taken as expense and any
		// other name as income; a missing row leaves that side as MoneySummary was created.
		ArrayList list = ItemDao.sumByTypeForMonth(DatabaseHelper.getDatabase(this), year, month + 1);

		MoneySummary summary = new MoneySummary();

		if (list != null && list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				if (((CategorySum) list.get(i)).name.equals("0")) {
					summary.expense = ((CategorySum) list.get(i)).total;
				} else {
					summary.income = ((CategorySum) list.get(i)).total;
				}
			}
		}
		summary.balance = summary.income - summary.expense;

		int y = summary.expense / 100;
		int f = summary.expense % 100;
		txt_outMoney.setText(y + "." + NumberUtils.twoDigits(f) + "￥");

		y = summary.income / 100;
		f = summary.income % 100;
		txt_inMoney.setText(y + "." + NumberUtils.twoDigits(f) + "￥");

		// Negative balances are flipped before splitting so both parts are non-negative: -1234
		// shows as -12.34￥.
		if (summary.balance < 0) {
			summary.balance = 0 - summary.balance;
			y = summary.balance / 100;
			f = summary.balance % 100;

			txt_jieyuMoney.setText("-" + y + "." + NumberUtils.twoDigits(f) + "￥");
		} else {
			y = summary.balance / 100;
			f = summary.balance % 100;

			txt_jieyuMoney.setText("+" + y + "." + NumberUtils.twoDigits(f) + "￥");
		}


		// Same totals over every record, giving the all-time balance.
		list = ItemDao.sumByTypeAll(DatabaseHelper.getDatabase(this));
		
		summary = new MoneySummary();
		if (list != null && list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				if (((CategorySum) list.get(i)).name.equals("0")) {
					summary.expense = ((CategorySum) list.get(i)).total;
				} else {
					summary.income = ((CategorySum) list.get(i)).total;
				}
			}
		}
		summary.balance = summary.income - summary.expense;

		if (summary.balance < 0) {
			summary.balance = 0 - summary.balance;
			y = summary.balance / 100;
			f = summary.balance % 100;
			txt_alljieyuMoney.setText("-" + y + "." + NumberUtils.twoDigits(f) + "￥");
		} else {
			y = summary.balance / 100;
			f = summary.balance % 100;

			txt_alljieyuMoney.setText("+" + y + "." + NumberUtils.twoDigits(f) + "￥");
		}

		// Day 0 comes before any real day, so for July 15 2013 (month 6) the range is 20130700 to
		// 20130715: this month up to today.
		ArrayList arrayInfos = ItemDao.findByFlagRange(DatabaseHelper.getDatabase(this), year
				* 10000 + month * 100 + 100 + 0, year * 10000 + month * 100 + 100 + day);
		
		if(arrayInfos==null){
			arrayInfos = new ArrayList();
		}
		
		Bill info0 = new Bill();
		info0.title = "项目";
		info0.money = 0;
		info0.type = 3;
		// Header row only; unlike the detail list, this list has no summary row.
		arrayInfos.add(0,info0);
		
		adapter = new AccountItemAdapter(this, arrayInfos);
		listView.setAdapter(adapter);
	}

	public void btnClicked(View v) {
		int rid = v.getId();
		switch (rid) {
		case R.id.btn_add:
			Intent addIntent = new Intent(this, AccountAddActivity.class);
			addIntent.putExtra("type", 0);
			startActivity(addIntent);
			break;
		case R.id.btn_cancel:
			finish();
			break;
		case R.id.btn_ok:
			// When locked, type 2 asks for the password and clears the lock; otherwise type 0 sets
			// a new password and the lock. onActivityResult ignores both request codes.
			if (isLock()) {
				Intent intent = new Intent(this, AccountLockActivity.class);
				intent.putExtra("type", 2);
				this.startActivityForResult(intent, 2);
			} else {
				Intent intent = new Intent(this, AccountLockActivity.class);
				intent.putExtra("type", 0);
				this.startActivityForResult(intent, 0);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Only the startup check, request 1, is handled: any result other than 1, including
		// leaving the lock screen with back, closes the account book.
		if (requestCode == 1) {
			if (resultCode != 1) {
				this.finish();
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.account_main);
		listView = (ListView) findViewById(R.id.com_listview1);
		listView.setOnItemClickListener(new AccountMainItemClickListener(this));
		TextView title = (TextView) findViewById(R.id.title);
		title.setText("青禾记账薄");
		txt_outMoney = (TextView) findViewById(R.id.txt_outMoney);
		txt_inMoney = (TextView) findViewById(R.id.txt_inMoney);
		txt_jieyuMoney = (TextView) findViewById(R.id.txt_jieyuMoney);
		txt_alljieyuMoney = (TextView) findViewById(R.id.txt_alljieyuMoney);

		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(System.currentTimeMillis());

		year = cal.get(Calendar.YEAR); // 获取年
		month = cal.get(Calendar.MONTH); // 获取月份，0表示1月份
		day = cal.get(Calendar.DATE); // 获取当前天数

		btn_lock = (Button) findViewById(R.id.btn_ok);

		btn_lock.setBackgroundResource(R.drawable.lock);
		btn_lock.setText("");

		// Type 1 only verifies; refreshSummary still runs below, so the data is filled in behind
		// the lock screen.
		if (isLock()) {
			Intent intent = new Intent(this, AccountLockActivity.class);
			intent.putExtra("type", 1);
			this.startActivityForResult(intent, 1);
		}

		this.refreshSummary();

		IntentFilter colorfilter = new IntentFilter();
		colorfilter
				.addAction("app.so.clock.android.config.SysColorManager.colorChanged");
		registerReceiver(colorChangedReceiver, colorfilter);

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("app.so.clock.android.account.accountadd");
		intentFilter.addAction("app.so.clock.android.account.accountDel");
		this.registerReceiver(accountRecordReceiver, intentFilter);

		// A long promotional toast appears when Preferences.getStartDay reports more than 1.
		if (Preferences.getStartDay(this) > 1) {
			Toast.makeText(
					this,
					"如果你经常使用记账薄，你可以下载专业版本的【青禾记账薄】，【青禾记账薄】功能更专业，更新更及时，各大安卓市场或者我个人产品里均可下载。",
					Toast.LENGTH_LONG).show();

		}
	}

	private BroadcastReceiver colorChangedReceiver = new AccountMainColorReceiver(this);

	private BroadcastReceiver accountRecordReceiver = new AccountMainReceiver(this);

	@Override
	public void onDestroy() {
		super.onDestroy();
		this.unregisterReceiver(this.colorChangedReceiver);
		this.unregisterReceiver(this.accountRecordReceiver);
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
	}

}
