/*
 * Shows the saved Bill templates for the integer type passed in the "type" extra, and lets the
 * user open, add or delete them. onCreate reads the type and calls refresh, which loads the bills
 * through ClockDao, sets the title and binds a new adapter. Tapping a row marks it selected in the
 * database and opens AccountAddActivity for that bill. A long press keeps the row in
 * selectedAccount and asks for confirmation through deleteListener. The receiver registered in
 * onCreate is unregistered in onDestroy, so the two calls must stay paired.
 */
package app.so.clock.android.account;

import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import app.so.clock.android.R;
import app.so.clock.android.account.adapter.AccountModelAdapter;
import app.so.clock.android.activitys.BaseActivity;
import app.so.clock.android.dao.ClockDao;
import app.so.clock.android.db.DatabaseHelper;
import app.so.clock.android.model.Bill;
import app.so.util.common.DialogUtils;

import java.util.ArrayList;

public class AccountModelListActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener {

	private TextView titleView;
	private ListView listView;
	AccountModelAdapter adapter = null;
	SQLiteDatabase _database = null;
	ArrayList<Bill> accounts = null;
	int accountType = 0;
	/**
	 * Registered in onCreate for the template-added action and unregistered in onDestroy.
	 */
	private BroadcastReceiver receiver = new AccountModelListReceiver(this);
	/**
	 * Holds the template that was last long-pressed; it is assigned before the delete prompt
	 * appears.
	 */
	Bill selectedAccount = null;

	/**
	 * Opens the database only on the first call and reloads every bill of accountType. It then
	 * picks the title: 0 gives expense templates, 1 gives income templates, and any other value
	 * gives the combined title.
	 */
	final void refresh() {
		if (_database == null) {
			_database = DatabaseHelper
					.getDatabase(AccountModelListActivity.this);
		}
		// Empties the list the current adapter still shows before the reference is replaced by a
		// freshly queried list.
		if (accounts != null) {
			accounts.clear();
		}
		accounts = ClockDao.findByType(_database, accountType);
		if(accountType == 0)
		{
			titleView.setText("支出模板");
		}
		else if(accountType == 1){
			titleView.setText("收入模板");
		}
		else
		{
			titleView.setText("收支模板");
		}
		// A new adapter is bound on each refresh instead of notifying the old one.
		adapter = new AccountModelAdapter(this, accounts);
		listView.setAdapter(adapter);
		
	}

	/**
	 * 按钮事件处理
	 * 
	 * @param view
	 */
	public void btnClicked(View view) {

		switch (view.getId()) {
		case R.id.btn_cancel:
			finish();
			break;
		// Unlike a row tap, no "id" extra is sent, so the editor gets only the list's type and
		// classtype 1.
		case R.id.btn_ok:
			Intent intent = new Intent(this, AccountAddActivity.class);
			intent.putExtra("type", accountType);
			intent.putExtra("classtype", 1);
			startActivity(intent);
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
		setContentView(R.layout.listviewactivity);
		listView = (ListView) this.findViewById(R.id.com_listview);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		titleView = (TextView) this.findViewById(R.id.title);
		Intent intent = getIntent();
		// Defaults to 0 when the extra is absent, which selects the expense title in refresh.
		accountType = intent.getIntExtra("type", 0);
		// Must run after listView and titleView are found, because refresh writes to both.
		refresh();

		Button btnBtn = (Button) this.findViewById(R.id.btn_ok);
		btnBtn.setText("新增");
		findViewById(R.id.btn_cancel).setOnClickListener(this);
		findViewById(R.id.btn_ok).setOnClickListener(this);
		// 注册广播
		IntentFilter filter = new IntentFilter();
		filter.addAction("app.so.clock.android.account.accountaddModel"); // 帐务添加
		this.registerReceiver(receiver, filter);
		Toast.makeText(this, "打钩的模板，将作为默认模板，你可以点击模板，切换默认模板",
				Toast.LENGTH_LONG).show();

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View arg1, int arg2, long id) {
		Adapter adapter = parent.getAdapter();
		Bill account = (Bill) adapter.getItem(arg2);
		if (account != null) {
			// Selection uses the list's accountType, while the editor below gets the bill's own
			// type. refresh runs right after startActivity, without waiting for the editor, so the
			// list shows the new selection at once.
			ClockDao.setSelected(account.id, this.accountType, this._database);
			Intent intent = new Intent(this, AccountAddActivity.class);
			intent.putExtra("id", account.id);
			intent.putExtra("type", account.type);
			intent.putExtra("classtype", 1);
			startActivity(intent);
			refresh();
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View arg1, int arg2,
			long id) {
		Adapter adapter = parent.getAdapter();
		Bill account = (Bill) adapter.getItem(arg2);
		if (account != null) {
			selectedAccount = account;
			// The app name is the dialog title; the second listener is null.
			DialogUtils.showChoiceAlert(AccountModelListActivity.this, this
					.getResources().getString(R.string.app_name), "你删除 ["
					+ account.title + "]的模板吗?", deleteListener, null);
		}
		// Returning true consumes the long press, so onItemClick does not also fire for the same
		// touch.
		return true;
	}

	/**
	 * Built with this activity during field initialization and handed to the long-press prompt.
	 */
	DialogInterface.OnClickListener deleteListener = new AccountModelDeleteClickListener(this);
}
