/*
 * Lets the user write a new journal entry or change an existing one. onCreate reads the date, the
 * source flag and the record id from the launching intent, and preloads the content when a record
 * is found. The OK button checks the text, builds a record if none was loaded, saves it through
 * AlarmDao and shows a confirmation. Dismissing that confirmation decides where control goes next.
 */
package app.so.clock.android.blog;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.so.clock.android.R;
import app.so.clock.android.activitys.BaseActivity;
import app.so.clock.android.dao.AlarmDao;
import app.so.clock.android.db.DatabaseHelper;
import app.so.clock.android.model.Alarm;
import app.so.util.common.DateInfo;
import app.so.util.common.DialogUtils;
import app.so.util.common.NumberUtils;

/**
 * 添加/修改 日志的类
 *
 */
public class BlogEditActivity extends BaseActivity implements
		DialogInterface.OnClickListener {

	private static final String TAG = BlogEditActivity.class.getName();
	/**
	 * Stays -1 unless the intent carries an id; only values above 0 load a record.
	 */
	int blogId = -1;

	private SQLiteDatabase db = null;
	private EditText contentEdit;
	private DateInfo today = null;

	private Alarm entry = null;
	String date = "";
	/**
	 * A value of 1 makes the confirmation open the list for this date; any other value returns
	 * result 1 to the caller.
	 */
	int from = 0;

	//事件监听
	public void btnClicked(View v) {
		switch (v.getId()) {
		case R.id.btn_ok:
			String c = contentEdit.getText().toString();
			// Text of zero or one character is refused, so a single typed character is never
			// saved.
			if (c == null || c.length() <= 1) {
				DialogUtils.showAlert(BlogEditActivity.this, getResources()
						.getString(R.string.app_name), "请输入内容", null);
				return;
			} else {
				if (entry == null) {
					entry = new Alarm();
					// Id and date are set only for a new record; a loaded record keeps both, and
					// only its content is replaced below.
					entry.id = AlarmDao.getNextId(db);
					//没有指定日期时使用今天
					if (date == null || date.equals("")
							|| date.indexOf("-") != 4) {
						// Packs today as yyyyMMdd after adding one to the month, so month index 2
						// and day 5 end the number in 0305.
						entry.dateInt = today.year * 10000
								+ (today.month + 1) * 100 + today.day;
						entry.date = today.year + "-"
								+ NumberUtils.twoDigits(today.month + 1) + "-"
								+ NumberUtils.twoDigits(today.day);
					} else {
						entry.date = date;
						// Dropping the dashes turns yyyy-MM-dd into the same yyyyMMdd integer;
						// text that cannot be parsed gives 0.
						entry.dateInt = NumberUtils.parseIntOr(date.replace(
								"-", ""), 0);
					}
				}
				entry.content = c;
				AlarmDao.save(entry, db);
				// Passing this as the listener makes onClick run once the user dismisses the
				// alert.
				DialogUtils.showAlert(BlogEditActivity.this, getResources()
						.getString(R.string.app_name), "日志保存成功", this);
			}
			break;
		case R.id.btn_cancel:
			finish();
			break;
		}
	}

	//提醒返回调用
	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		if (from == 1) {
			Intent newIT = new Intent(this, BlogListActivity.class);
			newIT.putExtra("date", date);
			startActivity(newIT);
		}else{
			setResult(1);
		}
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.blogedit);
		//获取设置的日期
		date = getIntent().getStringExtra("date");
		if (date != null)
			Log.i(TAG, date);
		//获取来源
		from = getIntent().getIntExtra("from", 0);
		blogId = getIntent().getIntExtra("id", blogId);
		contentEdit = (EditText) this.findViewById(R.id.txt_info);

		((TextView) findViewById(R.id.title)).setText("日志编辑");
		db = DatabaseHelper.getDatabase(this);
		today = DateInfo.now();
		if (blogId > 0) {
			entry = AlarmDao.findById(blogId, db);
			if (entry != null) {
				this.contentEdit.setText(entry.content);
			}
		}
	}

}
