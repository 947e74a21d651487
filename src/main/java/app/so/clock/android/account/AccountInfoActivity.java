/*
 * Shows one saved bill read-only. onCreate takes the "id" extra, loads the Bill with
 * ItemDao.findById and fills the text views, and finishes at once when the id is not positive or
 * no bill is found. The confirm button, relabelled for editing, passes the same id to
 * AccountAddActivity and then closes this screen.
 */
package app.so.clock.android.account;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.so.clock.android.R;
import app.so.clock.android.activitys.BaseActivity;
import app.so.clock.android.dao.ItemDao;
import app.so.clock.android.db.DatabaseHelper;
import app.so.clock.android.model.Bill;
import app.so.util.common.DateInfo;
import app.so.util.common.NumberUtils;

/**
 * 记账详细信息
 * 
 * 
 */
public class AccountInfoActivity extends BaseActivity implements
		DialogInterface.OnClickListener {

	private TextView txt_title;
	private TextView txt_date;
	private TextView txt_info;
	private TextView txt_class;
	private TextView txt_account;
	private TextView txt_remark;

	/**
	 * Stays -1 unless the launching intent carries an "id" extra, and also serves as that extra's
	 * default, so a missing id ends in finish().
	 */
	int record_id = -1;
	private SQLiteDatabase db = null;
	private DateInfo dateInfo = null;
	private Bill info = null;

	public void btnClicked(View v) {
		int rid = v.getId();
		switch (rid) {
		case R.id.btn_cancel:
			finish();
			break;
		// Finishing right after starting the edit screen means going back from it skips this view.
		case R.id.btn_ok:
			Intent intent = new Intent(this, AccountAddActivity.class);
			intent.putExtra("id", record_id);
			startActivity(intent);
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		this.setResult(1);
		this.finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.accountinfoactivity);
		txt_title = (TextView) findViewById(R.id.txt_title);
		txt_date = (TextView) findViewById(R.id.txt_date);
		txt_info = (TextView) findViewById(R.id.txt_info);
		txt_class = (TextView) findViewById(R.id.txt_class);
		txt_account = (TextView) findViewById(R.id.txt_account);
		txt_remark = (TextView) findViewById(R.id.txt_remark);

		Button btn_update = (Button) findViewById(R.id.btn_ok);
		btn_update.setText("修改");

		Intent intent = getIntent();
		this.record_id = intent.getIntExtra("id", record_id);
		((TextView) findViewById(R.id.title)).setText("记账信息");
		db = DatabaseHelper.getDatabase(this);
		dateInfo = DateInfo.now();
		// Today's date is shown first and is replaced by the bill's title once the bill loads.
		txt_title.setText(dateInfo.year + "-"
				+ NumberUtils.twoDigits(dateInfo.month + 1) + "-"
				+ NumberUtils.twoDigits(dateInfo.day));

		if (this.record_id > 0) {
			info = ItemDao.findById(this.record_id, db);
			if (info != null) {
				txt_title.setText(info.title);
				// time packs hour and minute as hour*100+minute, so 1435 splits into 14 and 35 and
				// shows as 14:35:00.
				int hour = info.time / 100;
				int min = info.time % 100;
				txt_date.setText(info.year + "-"
						+ NumberUtils.twoDigits(info.month) + "-"
						+ NumberUtils.twoDigits(info.day) + " "
						+ NumberUtils.twoDigits(hour) + ":"
						+ NumberUtils.twoDigits(min) + ":00");
				txt_class.setText(info.className);
				// payType 0 to 3 each pick one account label, and any other value falls back to
				// the cash label.
				switch (info.payType) {
				case 0:
					txt_account.setText("现金");
					break;
				case 1:
					txt_account.setText("信用卡");
					break;
				case 2:
					txt_account.setText("网上支付");
					break;
				case 3:
					txt_account.setText("银联");
					break;
				default:
					txt_account.setText("现金");
					break;
				}
				txt_remark.setText(info.remark);

				// money is in cents: 1234 gives y=12, f=34 and displays 12.34.
				int y = info.money / 100;
				int f = info.money % 100;

				// Type 0 shows with "-" and type 1 with "+"; type 2 takes its sign from the amount
				// itself.
				if (info.type == 0) {
					txt_info.setText("-" + y + "." + NumberUtils.twoDigits(f));
				} else if (info.type == 1) {
					txt_info.setText("+" + y + "." + NumberUtils.twoDigits(f));
				} else if (info.type == 2) {
					Log.i("all ", "info.mMoney:" + info.money);
					if (info.money < 0) {
						// Negates first so division and remainder are non-negative: -750 becomes
						// 750 and shows as -7.50.
						int tempmoney = 0 - info.money;
						y = tempmoney / 100;
						f = tempmoney % 100;
						txt_info.setText("-" + y + "."
								+ NumberUtils.twoDigits(f));
					} else {
						txt_info.setText("+" + y + "."
								+ NumberUtils.twoDigits(f));
					}
				}

			} else {
				this.finish();
			}
		} else {
			this.finish();
		}
	}
}
