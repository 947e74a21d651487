/*
 * Shows the accounting settings menu as five fixed Label rows and dispatches taps by each row's
 * id. Ids 0 and 1 open category screens with a type extra of 1. Ids 2, 3 and 4 ask for
 * confirmation in a choice dialog whose action is one of the three listener fields, each built
 * around this activity. The layout's OK and cancel buttons are hidden once the list is set up.
 */
package app.so.clock.android.account;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import app.so.clock.android.R;
import app.so.clock.android.activitys.BaseActivity;
import app.so.clock.android.adapter.SetItemAdapter;
import app.so.clock.android.model.Label;
import app.so.clock.android.settings.BackgroundHelper;
import app.so.clock.android.user.UserLoginActivity;
import app.so.util.common.DialogUtils;
import app.so.util.common.ViewSizeUtils;

import java.util.ArrayList;

public class BakMainActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {

	ListView listView;

	ArrayList items = new ArrayList();

	SetItemAdapter adapter = null;

	private Handler handler = new BakMainHandler(this);

	DialogInterface.OnClickListener dismissListener = new BakMainConfirmListener(
			this);

	DialogInterface.OnClickListener backupListener = new BakMainPickListener(
			this);

	DialogInterface.OnClickListener restoreListener = new BakMainBackupListener(
			this);

	// Opens the login screen; the result comes back with request code 4.
	static void startLogin(BakMainActivity activity) {
		activity.startActivityForResult(new Intent(activity,
				UserLoginActivity.class), 4);
	}

	public void btnClicked(View v) {
		switch (v.getId()) {
		case R.id.btn_cancel:
			finish();
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.listviewactivity);

		listView = (ListView) this.findViewById(R.id.com_listview);
		listView.setOnItemClickListener(this);

		TextView title = (TextView) this.findViewById(R.id.title);
		title.setText("记账设置");

		// onItemClick switches on these row ids, not on list positions, so rows can be reordered
		// without changing their actions as long as the ids stay.
		Label s1 = new Label();
		s1.name = "支出类别设置";
		s1.id = 0;
		items.add(s1);

		Label s2 = new Label();
		s2.name = "收入类别设置";
		s2.id = 1;
		items.add(s2);

		Label s3 = new Label();
		s3.name = "备份所有数据";
		s3.id = 2;
		items.add(s3);

		Label s4 = new Label();
		s4.name = "恢复所有数据";
		s4.id = 3;
		items.add(s4);

		Label s5 = new Label();
		s5.name = "用户登录";
		s5.id = 4;
		items.add(s5);

		adapter = new SetItemAdapter(this, items, (byte) 0);
		listView.setAdapter(adapter);
		ViewSizeUtils.fitListHeight(listView);
		BackgroundHelper.applyTheme(this);

		this.findViewById(R.id.btn_ok).setVisibility(View.GONE);
		this.findViewById(R.id.btn_cancel).setVisibility(View.GONE);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	public void onItemClick(AdapterView parent, View view, int position, long id) {
		Label s = (Label) ((Adapter) parent.getAdapter())
				.getItem(position);
		// A null item is ignored, so a tap that resolves to no row does nothing.
		if (s != null) {
			// Ids 0 and 1 both send type 1 but to different screens: id 0 goes to
			// AccountTypeListActivity and id 1 to AccountOutTypeActivity.
			switch (s.id) {
			case 0: {
				Intent intent = new Intent(this, AccountTypeListActivity.class);
				intent.putExtra("type", 1);
				startActivity(intent);
				break;
			}
			case 1: {
				Intent intent = new Intent(this, AccountOutTypeActivity.class);
				intent.putExtra("type", 1);
				startActivity(intent);
				break;
			}
			// Ids 2 to 4 only open a dialog titled with the app name; the work happens in the
			// listener field handed to it.
			case 2: {
				DialogUtils.showChoiceAlert(this, getResources().getString(
						R.string.app_name), "确定备份数据", backupListener, null);
				break;
			}
			case 3: {
				DialogUtils.showChoiceAlert(this, getResources().getString(
						R.string.app_name), "确定恢复数据", restoreListener, null);
				break;
			}
			case 4: {
				DialogUtils.showChoiceAlert(this, getResources().getString(
						R.string.app_name), "确定登录", dismissListener, null);
				break;
			}
			}

		}

	}

}
