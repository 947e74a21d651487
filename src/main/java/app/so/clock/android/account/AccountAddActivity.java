/*
 * Lets the user enter or edit one bill (amount, category, date, time, pay account, title, remark)
 * as rows of a list, then save it. onCreate reads classtype, id, type and modelid from the intent,
 * loads or builds the bill, and fills the Label rows from it. Row clicks open input dialogs or
 * child screens, and their results flow back into the shared bill, items and adapter. With
 * classType 0 there are seven rows and saving writes through both ItemDao and ClockDao. With
 * classType 1 the date and time rows are absent and saving goes through ClockDao only. A
 * successful save broadcasts an action and shows an alert whose listener is this activity.
 */
package app.so.clock.android.account;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import app.so.clock.android.R;
import app.so.clock.android.activitys.BaseActivity;
import app.so.clock.android.adapter.SetItemAdapter;
import app.so.clock.android.dao.ClockDao;
import app.so.clock.android.dao.ItemDao;
import app.so.clock.android.db.DatabaseHelper;
import app.so.clock.android.model.Bill;
import app.so.clock.android.model.Label;
import app.so.util.common.DialogUtils;
import app.so.util.common.NumberUtils;

import java.util.ArrayList;
import java.util.Calendar;

public class AccountAddActivity extends BaseActivity implements
		DialogInterface.OnClickListener, AdapterView.OnItemClickListener {
	ListView listView = null;

	Bill bill = null;

	SQLiteDatabase database = null;

	SetItemAdapter adapter = null;

	/**
	 * Rows shown by the adapter. Their order is fixed in onCreate, and code elsewhere reads them
	 * by index: amount 0 and category 1. For classType 0 the rest are date 2, time 3, account 4,
	 * title 5 and remark 6. For classType 1 they are account 2, title 3 and remark 4.
	 */
	ArrayList items = new ArrayList();

	/**
	 * Id of an existing row to edit, from the intent extra "id"; only a value above 0 causes a
	 * lookup in onCreate.
	 */
	int billId = -1;

	/**
	 * 0 selects the payout tab and 1 the income tab; it is copied into bill.type, and onCreate
	 * turns a negative value into 1.
	 */
	int tabType = 0;

	boolean isDirty = false;

	/**
	 * Read from the intent extra classtype; the checks below treat 0 as a normal record and 1 as
	 * the shorter layout that is saved only through ClockDao.
	 */
	int classType = 0;

	/**
	 * Reused to read the current date and time when a bill is created or copied as a new entry.
	 */
	Calendar calendar;

	/**
	 * Marks the selected tab. When the bill's type no longer matches the tab, it also resets the
	 * bill's category to the unselected state, so a category picked for one type is not kept for
	 * the other. When bill is still null, as in onCreate without an id, only the backgrounds
	 * change.
	 */
	private void refreshTabs() {
		if (tabType == 0) {
			payoutTab
					.setBackgroundResource(R.drawable.payout_tab_indicator_bg_selected);
			incomeTab
					.setBackgroundResource(R.drawable.income_tab_indicator_bg_normal);
		} else {
			payoutTab
					.setBackgroundResource(R.drawable.payout_tab_indicator_bg_normal);
			incomeTab
					.setBackgroundResource(R.drawable.income_tab_indicator_bg_selected);
		}
		if (bill != null && bill.type != tabType) {
			// 默认未选择
			bill.type = tabType;
			bill.clazz = 0;
			bill.bigClass = 0;
			bill.bigClassName = "未选择";
			bill.className = "未选择";

			// Row 1 is the category row in both layouts; the size check keeps this from running
			// before the rows exist.
			if (items != null && items.size() > 0) {
				Label l = (Label) items.get(1);
				l.value = bill.className;
				adapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * 类别
	 */
	private Button payoutTab = null;
	private Button incomeTab = null;

	/**
	 * 输入金额
	 */
	private void showAmountDialog() {

		LayoutInflater factory = LayoutInflater.from(this);
		final View input = factory.inflate(R.layout.accountmoneyinput, null);

		((TextView) input.findViewById(R.id.txt_title)).setText("请输入金额(单位元)");
		final EditText infoText = (EditText) input
				.findViewById(R.id.txt_info);
		// For a positive amount the field is prefilled from the row 0 text with the currency sign
		// removed, not from bill.money. For example, a row showing 12.34 followed by the sign
		// becomes 12.34.
		if (bill.money > 0) {
			Label l = (Label) items.get(0);
			infoText.setText(l.value.replace("￥", ""));
			infoText.setSelection(infoText.getText().toString().length());
		}
		infoText.requestFocus();
		new AlertDialog.Builder(this).setTitle(
				getResources().getString(R.string.app_name)).setView(input)
				.setPositiveButton("确定",
						new AccountAddAmountClickListener(this, infoText))
				.setNegativeButton("取消", new AccountAddCancelClickListener(this))
				.show();
	}

	/**
	 * 选择标题名称
	 */
	private void showTitleDialog() {

		LayoutInflater factory = LayoutInflater.from(this);
		final View input = factory.inflate(R.layout.alert_dialog_info, null);

		((TextView) input.findViewById(R.id.txt_title)).setText("请输入标题名称:");
		final EditText infoText = (EditText) input
				.findViewById(R.id.txt_info);
		infoText.setText(bill.title);
		infoText.setSelection(infoText.getText().toString().length());
		new AlertDialog.Builder(this).setTitle(
				getResources().getString(R.string.app_name)).setView(input)
				.setPositiveButton("确定",
						new AccountAddNameClickListener(this, infoText))
				.setNegativeButton("取消",
						new AccountAddDismissListener(this)).show();
	}

	/**
	 * 输入备注
	 */
	private void showNoteDialog() {

		LayoutInflater factory = LayoutInflater.from(this);
		final View input = factory.inflate(R.layout.alert_dialog_info, null);

		((TextView) input.findViewById(R.id.txt_title)).setText("请输入备注:");
		final EditText infoText = (EditText) input
				.findViewById(R.id.txt_info);
		infoText.setText(bill.remark);
		infoText.setSelection(infoText.getText().toString().length());
		new AlertDialog.Builder(this).setTitle(
				getResources().getString(R.string.app_name)).setView(input)
				.setPositiveButton("确定",
						new AccountAddRemarkClickListener(this, infoText))
				.setNegativeButton("取消", new AccountAddNoopListener(this))
				.show();
	}

	/**
	 * Opens a category picker with request code 120 and the current big class, so onActivityResult
	 * can tell its answer apart. The payout tab (0) uses AccountTypeListActivity and the income
	 * tab uses AccountOutTypeActivity.
	 */
	private void pickCategory() {
		if (tabType == 0) {
			Intent intent = new Intent(this, AccountTypeListActivity.class);
			intent.putExtra("class", bill.bigClass);
			intent.putExtra("type", 0);
			startActivityForResult(intent, 120);
		} else {
			Intent intent = new Intent(this, AccountOutTypeActivity.class);
			intent.putExtra("class", bill.bigClass);
			intent.putExtra("type", 0);
			startActivityForResult(intent, 120);
		}
	}

	/**
	 * Request code 121 routes the chosen pay type back to onActivityResult.
	 */
	private void pickPayType() {
		Intent intent = new Intent(this, PayTypeSelectActivity.class);
		startActivityForResult(intent, 121);
	}

	/**
	 * 保存当前选项
	 */
	private void saveBill() {
		// A bill without a positive amount is never written; the else branch only shows a warning.
		if (bill.money > 0) {
			// A negative type is saved as income (1), the same rule onCreate applies to tabType.
			if (bill.type < 0) {
				bill.type = 1;
			}
			// status is 0 while the item row is written and 1 for the ClockDao copy that follows,
			// so the two tables receive different flag values.
			bill.status = 0;
			// For classType 1 the item table is skipped. Otherwise, an id above 0 is updated in
			// place, and a new bill first gets the next ItemDao id and is then written.
			if (classType == 1) {
				// 模板只保存到模板表
			} else if (bill.id > 0) {
				// update
				ItemDao.update(bill, database);
			} else {
				bill.id = ItemDao.nextId(database);
				ItemDao.saveOrUpdate(bill, database);
			}
			bill.status = 1;
			// The ClockDao copy of a normal record is always saved under id 1, while classType 1
			// keeps its own id or takes a new ClockDao id. In both cases bill.id is overwritten
			// here, so it no longer holds the ItemDao id.
			if (classType == 0) {
				bill.id = 1;
			} else if (bill.id <= 0) {
				// 新模板取新的编号
				bill.id = ClockDao.nextId(database);
			}
			ClockDao.save(bill, database);
			Intent intent = new Intent();
			// The action tells listeners which kind was saved; AccountBiLiActivity registers for
			// the accountadd action only.
			intent.setAction(classType == 0 ? "app.so.clock.android.account.accountadd"
					: "app.so.clock.android.account.accountaddModel");
			sendBroadcast(intent);
			// This activity is passed as the alert's listener, and its onClick sets result 1 and
			// finishes.
			DialogUtils.showAlert(this, getResources().getString(
					R.string.app_name), getResources().getString(
					R.string.str_saveok), this);
		} else {
			DialogUtils.showAlert(this, getResources().getString(
					R.string.app_name), "请输入金额", null);
		}
	}

	/**
	 * Both save buttons run the same save. The tab buttons change tabType and leave the category
	 * reset to refreshTabs. The template button opens AccountModelListActivity with the current
	 * tab type and does not wait for a result.
	 */
	public void btnClicked(View v) {
		if (v.getId() == R.id.btn_confrime) {
			saveBill();
		} else if (v.getId() == R.id.btn_ok) {
			saveBill();
		} else if (v.getId() == R.id.btn_cancel) { // 返回
			finish();
		} else if (v.getId() == R.id.payout_tab_zhichu) {
			tabType = 0;
			refreshTabs();
		} else if (v.getId() == R.id.income_tab_shouri) {
			tabType = 1;
			refreshTabs();
		} else if (v.getId() == R.id.btn_model) { // 模板
			Intent intent = new Intent(this, AccountModelListActivity.class);
			intent.putExtra("type", tabType);
			startActivity(intent);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent result) {
		// A null result is ignored, and only result code 1 for request 120 or 121 changes the
		// bill.
		if (result != null) {
			if (requestCode == 120 && resultCode == 1) {
				bill.clazz = result.getIntExtra("id", 0);
				bill.bigClass = result.getIntExtra("classid", 0);
				bill.bigClassName = result.getStringExtra("classname");
				bill.className = result.getStringExtra("name");
				Label l = (Label) items.get(1);
				l.value = bill.className;
			} else {
				if (requestCode != 121 || resultCode != 1) {
					return;
				}
				// Pay type 0 to 3 each map to their own row text; any other value keeps the
				// default text set before the switch.
				bill.payType = result.getIntExtra("type", 0);
				// The account row is index 4 in the seven-row layout and index 2 in the five-row
				// one.
				if (classType == 0) {
					Label l = (Label) items.get(4);
					l.value = "现金";
					switch (bill.payType) {
					case 0:
						l.value = "现金";
						break;
					case 1:
						l.value = "信用卡";
						break;
					case 2:
						l.value = "网上支付";
						break;
					case 3:
						l.value = "银联";
						break;
					}
				} else {
					Label l = (Label) items.get(2);
					l.value = "现金";
					switch (bill.payType) {
					case 0:
						l.value = "现金";
						break;
					case 1:
						l.value = "信用卡";
						break;
					case 2:
						l.value = "网上支付";
						break;
					case 3:
						l.value = "银联";
						break;
					}
				}
			}
			// Reached for both handled request codes, since every other code returned earlier.
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Result code 1 is set only on this path, after a successful save.
		setResult(1);
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_add);

		listView = (ListView) this.findViewById(R.id.com_listview);
		this.listView.setOnItemClickListener(this);

		// get date
		calendar = Calendar.getInstance();

		database = DatabaseHelper.getDatabase(this);

		// classtype must be read before the top button and the rows are set up, because both
		// depend on it.
		this.classType = this.getIntent().getIntExtra("classtype", 0);

		Button top = (Button) findViewById(R.id.btn_confrime);
		top.setText("保存");
		if (this.classType == 1) {
			top.setVisibility(View.GONE);
		}

		billId = this.getIntent().getIntExtra("id", billId);
		tabType = this.getIntent().getIntExtra("type", 0);

		payoutTab = (Button) this.findViewById(R.id.payout_tab_zhichu);
		incomeTab = (Button) this.findViewById(R.id.income_tab_shouri);

		// An id above 0 loads from ClockDao for classType 1 and from ItemDao otherwise. A found
		// bill's stored type then overrides the intent's type extra.
		if (billId > 0) {
			if (this.classType == 1) {
				bill = ClockDao.findById(billId, database);
			} else {
				bill = ItemDao.findById(billId, database);
			}
			if (bill != null) {
				tabType = bill.type;
			}
		}

		// A negative type becomes income, matching the rule in saveBill.
		if (tabType < 0) {
			tabType = 1;
		}

		// These values are placeholders. By the block at the end of onCreate the bill is never
		// null, so every row is overwritten there.
		Label l = new Label();
		l.name = "金额";
		l.value = "0:00";
		items.add(l);

		l = new Label();
		l.name = "类别";
		l.value = "日常开支-早餐";
		items.add(l);

		// Date and time rows exist only for classType 0, which shifts the indexes of the rows that
		// follow.
		if (this.classType == 0) {
			l = new Label();
			l.name = "日期";
			l.value = "2012-11-01";
			items.add(l);

			l = new Label();
			l.name = "时间";
			l.value = "10:00";
			items.add(l);
		}

		l = new Label();
		l.name = "账户";
		l.value = "现金";
		items.add(l);

		l = new Label();
		l.name = "标题";
		l.value = "早餐";
		items.add(l);

		l = new Label();
		l.name = "备注";
		l.value = "";
		items.add(l);

		adapter = new SetItemAdapter(this, items, '\0');
		adapter.showImage = false;
		listView.setAdapter(adapter);

		refreshTabs();

		// 初始化数据
		if (bill == null) {
			// Without a bill loaded by id, a modelid of 0 or more loads that ClockDao row instead.
			// Failing that, a normal record starts from the first active ClockDao row of the
			// current type, and then from any row of that type.
			int modelId = this.getIntent().getIntExtra("modelid", -1);
			if (modelId >= 0) {
				bill = ClockDao.findById(modelId, database);
			}

			// 没有指定记录时，按收支类型取已有记录
			if (bill == null) {
				if (classType == 0) {
					ArrayList<Bill> l_bills = ClockDao.findActiveByType(
							database, tabType);
					if (l_bills == null || l_bills.size() == 0) {
						l_bills = ClockDao.findByType(database, tabType);
					}
					if (l_bills != null && l_bills.size() > 0) {
						bill = l_bills.get(0);
					}
				}
			}

			// With nothing found, a fresh bill gets default values and, for classType 0, the
			// current date. Month is stored 1-based, so January is 1. Time is stored as hour * 100
			// + minute, so 9:05 becomes 905.
			if (bill == null) {
				bill = new Bill();
				bill.bigClass = -1;
				bill.bigClassName = "";
				if (tabType == 0) {
					bill.title = "支出";
				} else {
					bill.title = "收入";
				}
				bill.type = tabType;
				bill.remark = "";
				bill.info = "";
				bill.payType = 0;
				bill.flag = 0;
				bill.bigClass = 0;
				bill.clazz = 0;
				bill.bigClassName = "未选择";
				bill.className = "未选择";
				calendar.setTimeInMillis(System.currentTimeMillis());

				if (this.classType == 0) {
					bill.year = calendar.get(Calendar.YEAR);
					bill.month = calendar.get(Calendar.MONTH) + 1;
					bill.day = calendar.get(Calendar.DAY_OF_MONTH);
					bill.week = calendar
							.get(Calendar.WEEK_OF_YEAR);
					bill.time = (calendar.get(Calendar.HOUR_OF_DAY) * 100 + calendar
							.get(Calendar.MINUTE));
				}
			} else {
				// A bill copied for a normal record becomes a new entry: id 0 makes saveBill
				// insert it, the amount is cleared so a new one must be entered, and the date
				// becomes now. For classType 1 the copied row keeps its id, so saveBill sends it
				// to ClockDao under that id.
				if (this.classType == 0) {
					// 作为新记录，只沿用已有记录的内容
					bill.id = 0;
					bill.money = 0;
					bill.type = tabType;
					calendar.setTimeInMillis(System.currentTimeMillis());

					bill.year = calendar.get(Calendar.YEAR);
					bill.month = calendar.get(Calendar.MONTH) + 1;
					bill.day = calendar.get(Calendar.DAY_OF_MONTH);
					bill.week = calendar
							.get(Calendar.WEEK_OF_YEAR);
					bill.time = (calendar.get(Calendar.HOUR_OF_DAY) * 100 + calendar
							.get(Calendar.MINUTE));
				}
			}
		}
		if (bill != null) {
			// bill.money holds hundredths: 1234 gives amt 12 and fen 34, shown as 12.34 followed
			// by the currency sign.
			int amt = bill.money / 100;
			int fen = bill.money % 100;
			l = (Label) items.get(0);
			l.value = amt + "." + NumberUtils.twoDigits(fen) + "￥";
			l = (Label) items.get(1);
			l.value = bill.className;
			if (this.classType == 0) {
				l = (Label) items.get(2);
				l.value = bill.year + "-" + NumberUtils.twoDigits(bill.month)
						+ "-" + NumberUtils.twoDigits(bill.day);

				// The stored time splits by 100: 1405 gives hour 14 and minute 5.
				int hour = bill.time / 100;
				int minute = bill.time % 100;
				l = (Label) items.get(3);
				l.value = NumberUtils.twoDigits(hour) + ":"
						+ NumberUtils.twoDigits(minute);

				l = (Label) items.get(4);
				l.value = "现金";
				switch (bill.payType) {
				case 0:
					l.value = "现金";
					break;
				case 1:
					l.value = "信用卡";
					break;
				case 2:
					l.value = "网上支付";
					break;
				case 3:
					l.value = "银联";
					break;
				}

				l = (Label) items.get(5);
				l.value = bill.title;
				l = (Label) items.get(6);
				l.value = bill.remark;
			} else {
				l = (Label) items.get(2);
				l.value = "现金";
				switch (bill.payType) {
				case 0:
					l.value = "现金";
					break;
				case 1:
					l.value = "信用卡";
					break;
				case 2:
					l.value = "网上支付";
					break;
				case 3:
					l.value = "银联";
					break;
				}

				l = (Label) items.get(3);
				l.value = bill.title;
				l = (Label) items.get(4);
				l.value = bill.remark;
			}
			adapter.notifyDataSetChanged();
		}

	}

	@Override
	public void onItemClick(AdapterView paramAdapterView, View paramView,
			int paramInt, long paramLong) {
		Log.i("", " arg2:" + paramInt);

		Label item = (Label) paramAdapterView.getAdapter().getItem(paramInt);
		if (item == null) {
			return;
		}
		// Dispatch is by position, which must match the row order built in onCreate for the
		// current classType.
		if (this.classType == 0) {
			switch (paramInt) {
			case 0: // amount
				this.showAmountDialog();
				break;
			case 1: // 类别
				this.pickCategory();
				break;
			case 2: // 日期
				// bill.month is 1-based while DatePickerDialog expects a 0-based month, hence the
				// - 1.
				new DatePickerDialog(this,
						new AccountAddDateSetListener(this), bill.year,
						bill.month - 1, bill.day).show();
				break;
			case 3: {// time
				int hour = bill.time / 100;
				int minute = bill.time % 100;
				calendar.setTimeInMillis(System.currentTimeMillis());
				new TimePickerDialog(this,
						new AccountTimeSetListener(this), hour, minute, true)
						.show();
				break;
			}
			case 4: // 账户
				this.pickPayType();
				break;
			case 5: // 标题
				this.showTitleDialog();
				break;
			case 6: // 备注
				this.showNoteDialog();
				break;
			}
		} else {
			switch (paramInt) {
			case 0: // amount
				this.showAmountDialog();
				break;
			case 1: // 类别
				this.pickCategory();
				break;
			case 2: // 账户
				this.pickPayType();
				break;
			case 3: // 标题
				this.showTitleDialog();
				break;
			case 4: // 备注
				this.showNoteDialog();
				break;
			}
		}
	}
}
