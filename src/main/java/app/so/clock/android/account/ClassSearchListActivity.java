/*
 * Lists the bills of one class between two dates, with a totals row and a header row on top, and
 * lets the user pick the dates, open a bill or delete it. loadRecords does all the work: it
 * queries ItemDao with dates packed as yyyymmdd integers, sums income and expense, prepends the
 * two synthetic rows and installs a fresh adapter. onCreate sets the range to the year ending
 * today and calls loadRecords. The stat button and a result code of 1 from a child screen call it
 * again.
 */
package app.so.clock.android.account;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import app.so.clock.android.R;
import app.so.clock.android.account.adapter.AccountItemAdapter;
import app.so.clock.android.activitys.BaseActivity;
import app.so.clock.android.dao.ItemDao;
import app.so.clock.android.db.DatabaseHelper;
import app.so.clock.android.model.Bill;
import app.so.util.common.DialogUtils;
import app.so.util.common.NumberUtils;

import java.util.ArrayList;
import java.util.Calendar;

public class ClassSearchListActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener, DialogInterface.OnClickListener {

	AccountItemAdapter adapter = null;

	private ListView listView;

	private TextView titleView;

	SQLiteDatabase database = null;

	ArrayList records = null;

	int type = -1;

	int classId = -1;

	/**
	 * Date parts follow Calendar, so months run 0 to 11; loadRecords converts them to 1 to 12 when
	 * encoding and displaying.
	 */
	int startYear = 2013;
	int startMonth = 7;
	int startDay = 7;
	int endYear = 2013;
	int endMonth = 7;
	int endDay = 7;

	TextView startView = null;
	TextView endView = null;

	/**
	 * When a flag is already set, the next click on that date view only clears it and opens no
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
						new ClassSearchDateSetListener(this), startYear,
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
						new ClassSearchSecondDateListener(this), endYear,
						endMonth, endDay);
				dp.show();
			} else {
				endPickerOpen = false;
			}
			break;
		}
		case R.id.btn_stat: {
			loadRecords();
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

	final void loadRecords() {
		if (database == null) {
			database = DatabaseHelper.getDatabase(this);
		}
		int allsum = 0;
		int incomesum = 0;
		int outsum = 0;
		if (records != null) {
			records.clear();
		}
		if (type == -1) {
			// The extra 100 turns the 0-based month into a 1-based one: year 2013, month 6, day 7
			// gives 20130000 + 600 + 100 + 7 = 20130707.
			this.records = ItemDao
					.findByClassTypeAndFlagRange(database, classId, 0,
							startYear * 10000 + startMonth * 100 + 100 + startDay,
							endYear * 10000 + endMonth * 100 + 100 + endDay);
		} else {
			this.records = ItemDao
					.findByClassTypeAndFlagRange(database, classId, type,
							startYear * 10000 + startMonth * 100 + 100 + startDay,
							endYear * 10000 + endMonth * 100 + 100 + endDay);
		}

		// A null result becomes an empty list so the two summary rows can still be inserted.
		if (this.records == null) {
			this.records = new ArrayList();
		}

		startView.setText(NumberUtils.twoDigits(startYear) + "-"
				+ NumberUtils.twoDigits(startMonth + 1) + "-"
				+ NumberUtils.twoDigits(startDay));

		endView.setText(NumberUtils.twoDigits(endYear) + "-"
				+ NumberUtils.twoDigits(endMonth + 1) + "-"
				+ NumberUtils.twoDigits(endDay));

		// Type 0 bills count as expense and type 1 as income; allsum is income minus expense, and
		// bills of any other type are left out.
		if (records.size() > 0) {
			for (int i = 0; i < records.size(); i++) {
				if (((Bill) records.get(i)).type == 0) {
					allsum -= ((Bill) records.get(i)).money;
					outsum += ((Bill) records.get(i)).money;
				} else if (((Bill) records.get(i)).type == 1) {
					allsum += ((Bill) records.get(i)).money;
					incomesum += ((Bill) records.get(i)).money;
				}
			}
		}
		Log.i("all ", "all:" + allsum);
		// Type 3 marks the header row. It is inserted first and then pushed to position 1 by the
		// totals row, so real bills start at position 2.
		Bill headTitle = new Bill();
		headTitle.title = "项目";
		headTitle.money = 0;
		headTitle.type = 3;
		records.add(0, headTitle);

		Bill s0 = new Bill();
		s0.money = allsum;

		if (this.type == 1) {
			s0.title = "收入";
			s0.remark = "";
		} else if (this.type == 0) {
			s0.title = "支出";
			s0.remark = "";
		} else {
			s0.title = "总收支";
			// Amounts are integer hundredths: an income sum of 12345 prints as 123.45.
			s0.remark = "收:" + incomesum / 100 + "."
					+ NumberUtils.twoDigits(incomesum % 100) + " \r\n支:"
					+ outsum / 100 + "."
					+ NumberUtils.twoDigits(outsum % 100);
		}

		// Type 2 marks the totals row, which ends up at position 0.
		s0.type = 2;
		records.add(0, s0);

		adapter = new AccountItemAdapter(this, records);
		listView.setAdapter(adapter);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 1 reloads; any other result leaves the list as it is.
		if (resultCode == 1) {
			loadRecords();
		}
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}

	@Override
	public void onClick(View v) {
		btnClicked(v);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.accountlist);
		listView = (ListView) this.findViewById(R.id.com_listview);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		this.type = getIntent().getIntExtra("type", 0);
		// The id extra becomes the class filter for every query in loadRecords.
		this.classId = getIntent().getIntExtra("id", 0);
		titleView = (TextView) this.findViewById(R.id.title);

		((Button) this.findViewById(R.id.btn_ok)).setVisibility(View.GONE);

		titleView.setText(getIntent().getStringExtra("name"));
		startView = (TextView) this.findViewById(R.id.txt_start);
		endView = (TextView) this.findViewById(R.id.txt_end);

		Calendar myCalendar = Calendar.getInstance();
		myCalendar.setTimeInMillis(System.currentTimeMillis());
		endYear = myCalendar.get(Calendar.YEAR);
		endMonth = myCalendar.get(Calendar.MONTH);
		endDay = myCalendar.get(Calendar.DAY_OF_MONTH);
		// The default range runs from the same month and day one year back up to today.
		startYear = endYear - 1;
		startMonth = endMonth;
		startDay = endDay;

		loadRecords();

		startView.setOnClickListener(this);
		endView.setOnClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// Positions 0 and 1 hold the totals and header rows, so tapping them opens nothing.
		if (position > 1) {
			Bill s = (Bill) ((Adapter) parent.getAdapter())
					.getItem(position);
			if (s != null) {
				Intent intent = new Intent(this, AccountInfoActivity.class);
				intent.putExtra("id", s.id);
				this.startActivityForResult(intent, 0);
			}
		}
	}

	Bill selectedRecord = null;
	
	DialogInterface.OnClickListener deleteListener = new ClassSearchDeleteClickListener(this);

	@Override
	public boolean onItemLongClick(AdapterView parent, View view, int position,
			long id) {
		// The synthetic rows at positions 0 and 1 cannot be deleted. A real bill is stored in
		// selectedRecord before the dialog opens, where the delete listener built around this
		// activity can reach it.
		if (position > 1) {
			Bill s = (Bill) ((Adapter) parent.getAdapter())
					.getItem(position);
			if (s != null) {
				this.selectedRecord = s;
				DialogUtils.showChoiceAlert(this,
						this.getResources().getString(R.string.app_name),
						"你删除 [" + s.title + "]的记录吗?", deleteListener, null);
			}
		}
		// Returning true marks the long click as handled, even on the synthetic rows.
		return true;
	}

}
