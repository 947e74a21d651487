/*
 * Shows summary rows from ItemDao.sumByTypeInRange for a date range in an AccountStatAdapter. The
 * type extra picks the kind: 0 gives the expense title, any other value the income title. onCreate
 * defaults the range to one month back from today and calls loadStats, which redraws both date
 * labels and builds a new adapter. The stat button and a result code of 1 from the add screen call
 * loadStats again.
 */
package app.so.clock.android.account;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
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

public class ClassStatActivity extends BaseActivity implements
		View.OnClickListener {

	AccountStatAdapter adapter = null;

	private ListView listView;

	private TextView titleView;

	SQLiteDatabase database = null;

	int type = -1;

	int startYear = 2013;
	int startMonth = 7;
	int startDay = 7;
	int endYear = 2013;
	int endMonth = 7;
	int endDay = 7;

	TextView startView = null;
	TextView endView = null;

	/**
	 * A click on a date view while its flag is set clears the flag instead of opening another
	 * picker.
	 */
	boolean startPickerOpen = false;
	boolean endPickerOpen = false;

	public void btnClicked(View v) {
		switch (v.getId()) {
		case R.id.txt_start: {
			if (startPickerOpen == false) {
				startPickerOpen = true;
				DatePickerDialog dp = new DatePickerDialog(this,
						new ClassStatDateSetListener(this), startYear,
						startMonth, startDay);
				dp.show();
			} else {
				startPickerOpen = false;
			}
			break;
		}
		case R.id.txt_end: {
			if (endPickerOpen == false) {
				endPickerOpen = true;
				DatePickerDialog dp = new DatePickerDialog(this,
						new ClassStatSecondDateListener(this), endYear,
						endMonth, endDay);
				dp.show();
			} else {
				endPickerOpen = false;
			}
			break;
		}
		case R.id.btn_stat: {
			loadStats();
			break;
		}
		case R.id.btn_cancel:
			finish();
			break;
		case R.id.btn_ok: {
			Intent intent = new Intent(this, AccountAddActivity.class);
			intent.putExtra("type", type);
			this.startActivityForResult(intent, 0);
			break;
		}
		}
	}

	private void loadStats() {
		if (database == null) {
			database = DatabaseHelper.getDatabase(this);
		}
		// Labels show day/month with the month shifted to 1-based, so day 7 of month index 6 reads
		// 07/07.
		startView.setText(NumberUtils.twoDigits(startDay) + "/"
				+ NumberUtils.twoDigits(startMonth + 1));

		endView.setText(NumberUtils.twoDigits(endDay) + "/"
				+ NumberUtils.twoDigits(endMonth + 1));
		// The range goes to the query as separate year, month and day values, with months already
		// converted to 1 to 12.
		ArrayList mstat = ItemDao.sumByTypeInRange(database, type, startYear,
				startMonth + 1, startDay, endYear, endMonth + 1, endDay);
		if (mstat != null) {
			Log.i("loaddata", "size " + mstat.size());
		} else {
			Log.i("loaddata", "size mstat is null ");
		}
		adapter = new AccountStatAdapter(this, mstat);
		listView.setAdapter(adapter);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == 1) {
			loadStats();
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
		this.type = getIntent().getIntExtra("type", 0);
		if (this.type == 0) {
			titleView.setText("支出分类统计");
		} else {
			titleView.setText("收入分类统计");
		}

		startView = (TextView) this.findViewById(R.id.txt_start);
		endView = (TextView) this.findViewById(R.id.txt_end);

		Calendar myCalendar = Calendar.getInstance();
		myCalendar.setTimeInMillis(System.currentTimeMillis());
		endYear = myCalendar.get(Calendar.YEAR);
		endMonth = myCalendar.get(Calendar.MONTH);
		endDay = myCalendar.get(Calendar.DAY_OF_MONTH);
		// January has no earlier month in the same year, so the start wraps to December of the
		// previous year: today in month 0 of 2014 gives a start of month 11, 2013.
		if (endMonth > 0) {
			startYear = endYear;
			startMonth = endMonth - 1;
			startDay = endDay;
		} else {
			startYear = endYear - 1;
			startMonth = 11;
			startDay = endDay;
		}
		loadStats();
		Button b = (Button) this.findViewById(R.id.btn_ok);
		// The OK button is relabeled as a button for adding a record; btnClicked opens
		// AccountAddActivity from it with the current type.
		b.setText("记一笔");
		startView.setOnClickListener(this);
		endView.setOnClickListener(this);

	}

}
