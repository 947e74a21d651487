/*
 * Lists bills between a start date and an end date, either all of them or only expenses or only
 * incomes. refreshList turns the separate year, 0-based month and day fields into yyyyMMdd numbers
 * and queries ItemDao. It then totals the amounts, prepends a summary row and a header row, and
 * installs a fresh AccountItemAdapter. btnClicked changes showType or opens date pickers and
 * refreshes. Row taps open AccountInfoActivity, and long presses ask whether to delete through
 * deleteListener. Receivers for the record-added and colour-changed actions are registered in
 * onCreate and unregistered in onDestroy.
 */
package app.so.clock.android.account;

import android.app.DatePickerDialog;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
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
import app.so.clock.android.settings.BackgroundHelper;
import app.so.util.common.DialogUtils;
import app.so.util.common.NumberUtils;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 
 * 记账明细
 *
 */
public class AccountListActivity extends BaseActivity implements
		DialogInterface.OnClickListener, View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

	private ListView listView;
	private TextView title;
	Button all_Radio;
	Button out_Radio;
	Button in_Radio;
	Button classsearch;
	AccountItemAdapter adapter = null;
	SQLiteDatabase db = null;

	ArrayList arrayRecords = null;
	/**
	 * 0 shows all bills, 1 expenses, 2 incomes; refreshList passes showType-1 as the bill type, so
	 * 1 queries type 0 and 2 queries type 1.
	 */
	int showType = 0;
	/**
	 * Months are 0-based as in Calendar, and these defaults are overwritten in onCreate before the
	 * first refresh.
	 */
	int start_mYear = 2013;
	int start_mMonth = 7;
	int start_mDay = 7;
	int end_mYear = 2013;
	int end_mMonth = 7;
	int end_mDay = 7;
	TextView btn_start = null;
	TextView btn_end = null;

	private BroadcastReceiver colorChangedReceiver = new AccountListReceiver(
			this);

	private BroadcastReceiver accountAddReceiver = new AccountListRefreshReceiver(
			this);

	/**
	 * Toggle flags for the two date buttons: in this class, a click while a flag is set only
	 * clears it, so that button's picker opens on every other click.
	 */
	boolean start_chooseDate = false;
	boolean end_chooseDate = false;

	private void startSearch(int fei) {
		if (fei == 0){
			Intent intent = new Intent(this, ClassSearchActivity.class);
			startActivity(intent);
		}
		else{
			Intent intent = new Intent(this, ClassOutSearchActivity.class);
			startActivity(intent);
		}
	}

	static void applyTheme(AccountListActivity activity) {
		BackgroundHelper.applyTheme(activity);
	}

	final void refreshList() {

		if (this.db == null) {
			db = DatabaseHelper.getDatabase(this);
		}

		if (this.arrayRecords != null) {
			this.arrayRecords.clear();
		}

		if (showType == 0) {
			// The +100 makes the 0-based month 1-based: year 2013, month 6 (July), day 7 gives
			// 20130000+600+100+7 = 20130707.
			this.arrayRecords = ItemDao.findByFlagRange(db, start_mYear * 10000
					+ start_mMonth * 100 + 100 + start_mDay, end_mYear * 10000
					+ end_mMonth * 100 + 100 + end_mDay);
		} else {
			this.arrayRecords = ItemDao.findByTypeAndFlagRange(db, showType - 1,
					start_mYear * 10000 + start_mMonth * 100 + 100
							+ start_mDay, end_mYear * 10000 + end_mMonth * 100
							+ 100 + end_mDay);
		}

		// A null query result becomes an empty list, so the two leading rows below can still be
		// inserted.
		if (this.arrayRecords == null) {
			this.arrayRecords = new ArrayList();
		}

		if (showType == 0) {
			this.title.setText("收支明细");
			this.all_Radio
					.setBackgroundResource(R.drawable.schecked);
			this.out_Radio
					.setBackgroundResource(R.drawable.scheckno);
			this.in_Radio
					.setBackgroundResource(R.drawable.scheckno);
			classsearch.setText("支出分类查询");
		} else if (showType == 1) {
			this.title.setText("支出明细");
			this.all_Radio
					.setBackgroundResource(R.drawable.scheckno);
			this.out_Radio
					.setBackgroundResource(R.drawable.schecked);
			this.in_Radio
					.setBackgroundResource(R.drawable.scheckno);
			classsearch.setText("支出分类查询");
		} else if (showType == 2) {
			this.title.setText("收入明细");
			this.all_Radio
					.setBackgroundResource(R.drawable.scheckno);
			this.out_Radio
					.setBackgroundResource(R.drawable.scheckno);
			this.in_Radio
					.setBackgroundResource(R.drawable.schecked);
			classsearch.setText("收入分类查询");
		}

		// Shown as dd/MM, again adding 1 to the 0-based month.
		btn_start.setText(NumberUtils.twoDigits(start_mDay) + "/"
				+ NumberUtils.twoDigits(start_mMonth + 1));

		btn_end.setText(NumberUtils.twoDigits(end_mDay) + "/"
				+ NumberUtils.twoDigits(end_mMonth + 1));

		int shouru = 0;
		int zhichu = 0;
		int jieyu = 0;
		// Sums in cents. Type 0 counts as expense and lowers the balance, type 1 counts as income
		// and raises it, and other types are skipped. For example, income 1000 and expense 250
		// give shouru 1000, zhichu 250 and jieyu 750.
		if (arrayRecords.size() > 0) {
			for (int i = 0; i < arrayRecords.size(); i++) {
				if (((Bill) arrayRecords.get(i)).type == 0) {
					jieyu -= ((Bill) arrayRecords.get(i)).money;
					zhichu += ((Bill) arrayRecords.get(i)).money;
				} else if (((Bill) arrayRecords.get(i)).type == 1) {
					jieyu += ((Bill) arrayRecords.get(i)).money;
					shouru += ((Bill) arrayRecords.get(i)).money;
				}
			}
		}
		Log.i("all ", "all:" + jieyu);
		
		// Inserted at index 0 and then pushed to index 1 by the summary row, so real bills start
		// at position 2, which is why both click handlers require position > 1.
		Bill info = new Bill();
		info.title = "项目";
		info.money = 0;
		info.type = 3;
		arrayRecords.add(0,info);
		
		// In a filtered view jieyu covers only that side, so two expenses of 500 and 250 give
		// -750; type 2 marks this as the summary row.
		Bill infoall = new Bill();
		infoall.money = jieyu;

		if (showType == 2) {
			infoall.title = "收入";
			infoall.remark = "";
		} else if (showType == 1) {
			infoall.title = "支出";
			infoall.remark = "";
		} else {
			infoall.title = "总收支";
			infoall.remark = "收:" + shouru / 100 + "."
					+ NumberUtils.twoDigits(shouru % 100) + " \r\n" + "支:"
					+ zhichu / 100 + "."
					+ NumberUtils.twoDigits(zhichu % 100);
		}

		infoall.type = 2;
		arrayRecords.add(0,infoall);
		
		adapter = new AccountItemAdapter(this, arrayRecords);
		listView.setAdapter(adapter);
	}

	public void btnClicked(View v) {
		int rid = v.getId();
		switch (rid) {
		case R.id.txt_start:
			if (start_chooseDate) {
				start_chooseDate = false;
			} else {
				start_chooseDate = true;
				new DatePickerDialog(this, new AccountListDateSetListener(this),
						start_mYear, start_mMonth, start_mDay).show();
			}
			break;
		case R.id.txt_end:
			if (end_chooseDate) {
				end_chooseDate = false;
			} else {
				end_chooseDate = true;
				new DatePickerDialog(this, new AccountListSecondDateSetListener(this), end_mYear,
						end_mMonth, end_mDay).show();
			}
			break;
		case R.id.btn_cancel:
			finish();
			break;
		// With all or expenses selected, startSearch gets 0 and opens ClassSearchActivity; with
		// incomes selected it gets 1 and opens ClassOutSearchActivity.
		case R.id.btn_ok:
			if(showType==0){
				startSearch(0);
			}else{
				startSearch(showType-1);
			}
			break;
		case R.id.btn_stat:
			this.refreshList();
			break;
		case R.id.rd_all:
			this.showType = 0;
			this.refreshList();
			break;
		case R.id.rd_out:
			this.showType = 1;
			this.refreshList();
			break;
		case R.id.rd_in:
			this.showType = 2;
			this.refreshList();
			break;
		default:
			break;
		}
	}

	DialogInterface.OnClickListener deleteListener = new AccountListDeleteClickListener(this);

	@Override
	public void onClick(DialogInterface arg0, int arg1) {

	}

	@Override
	public void onClick(View v) {
		btnClicked(v);
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.accountlist);
		listView = (ListView) findViewById(R.id.com_listview);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		title = (TextView) findViewById(R.id.title);
		all_Radio = (Button) findViewById(R.id.rd_all);
		out_Radio = (Button) findViewById(R.id.rd_out);
		in_Radio = (Button) findViewById(R.id.rd_in);
		classsearch = (Button) findViewById(R.id.btn_ok);
		classsearch.setText("分类查询");
		
		btn_start = (TextView) findViewById(R.id.txt_start);
		btn_end = (TextView) findViewById(R.id.txt_end);

		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(System.currentTimeMillis());

		end_mYear = cal.get(Calendar.YEAR); // 获取年
		end_mMonth = cal.get(Calendar.MONTH); // 获取月份，0表示1月份
		end_mDay = cal.get(Calendar.DATE); // 获取当前天数

		// Three 10-day steps move the start back 30 days; each product is 864,000,000, which still
		// fits in an int before it is subtracted from the long time.
		long timeStart = System.currentTimeMillis() - 1000 * 3600 * 24 * 10
				- 1000 * 3600 * 24 * 10 - 1000 * 3600 * 24 * 10;
		cal.setTimeInMillis(timeStart);

		start_mYear = cal.get(Calendar.YEAR); // 获取年
		start_mMonth = cal.get(Calendar.MONTH); // 获取月份，0表示1月份
		start_mDay = cal.get(Calendar.DATE); // 获取天数

		// One more day back when the day allows it, so the range opens 31 days ago unless the
		// 30-day point falls on the 1st.
		if (start_mDay > 1)
			start_mDay -= 1;

		// Must follow the findViewById calls above, because refreshList writes to the title,
		// filter buttons, date views and list.
		this.refreshList();

		btn_start.setOnClickListener(this);
		btn_end.setOnClickListener(this);
		findViewById(R.id.btn_cancel).setVisibility(View.GONE);

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("app.so.clock.android.account.accountadd");
		this.registerReceiver(accountAddReceiver, intentFilter);
		
		IntentFilter intentFilter1 = new IntentFilter();
		intentFilter1.addAction("app.so.clock.android.config.SysColorManager.colorChanged");
		this.registerReceiver(colorChangedReceiver, intentFilter1);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Each receiver registered in onCreate is released here; skipping one would keep it tied
		// to this destroyed activity.
		this.unregisterReceiver(this.accountAddReceiver);
		this.unregisterReceiver(this.colorChangedReceiver);
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		if(position>1){
			Bill selinfo  = (Bill) ((Adapter)parent.getAdapter()).getItem(position);
			if(selinfo!=null){
				Intent intent = new Intent(this,AccountInfoActivity.class);
				intent.putExtra("id", selinfo.id);
				startActivity(intent);
			}
		}
	}
	
	
	@Override
	public boolean onItemLongClick(AdapterView parent, View view, int position,
			long id) {
		
		if(position>1){
			Bill selinfo  = (Bill) ((Adapter)parent.getAdapter()).getItem(position);
			if(selinfo!=null){
				// Kept in selectedRecord before the confirm dialog opens; deleteListener was built
				// with this activity.
				this.selectedRecord = selinfo;
				DialogUtils.showChoiceAlert(this, this.getResources().getString(R.string.app_name), "你删除 [" + selinfo.title + "]的记录吗?", this.deleteListener, null);
			}
		}
		
		// Returning true consumes the long press, so onItemClick does not also fire.
		return true;
	}

	Bill selectedRecord = null;
}
