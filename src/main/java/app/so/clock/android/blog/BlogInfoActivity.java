/*
 * Shows one journal entry read-only, loaded by the id in the launching intent, and relabels the OK
 * button so that it opens the editor for the same id. Both buttons close this screen. The edit
 * path first sets result 1, so the list that opened this screen reloads.
 */
package app.so.clock.android.blog;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.so.clock.android.R;
import app.so.clock.android.activitys.BaseActivity;
import app.so.clock.android.dao.AlarmDao;
import app.so.clock.android.db.DatabaseHelper;
import app.so.clock.android.model.Alarm;

/**
 * 记事本列表详细信息Activty
 *
 */
public class BlogInfoActivity extends BaseActivity implements
		DialogInterface.OnClickListener {
	int blogId = -1;
	private TextView contentView;

	private SQLiteDatabase db = null;

	private Alarm entry = null;

	public void btnClicked(View v) {
		switch (v.getId()) {
		case R.id.btn_ok:
			Intent newIT = new Intent(this, BlogEditActivity.class);
			newIT.putExtra("id", blogId);
			newIT.putExtra("from", 0);
			startActivity(newIT);
			// Result 1 is the value BlogListActivity.onActivityResult checks before it reloads.
			setResult(1);
			// 打开编辑页后同样关闭本页
		case R.id.btn_cancel:
			finish();
			break;

		}

	}

	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		setResult(1);
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bloginfo);

		contentView = (TextView) this.findViewById(R.id.txt_info);
		blogId = getIntent().getIntExtra("id", blogId);
		((TextView) findViewById(R.id.title)).setText("日志信息");
		db = DatabaseHelper.getDatabase(this);
		((Button) findViewById(R.id.btn_ok)).setText("修改");

		// Ids of 0 or below, including the default -1, leave the text view empty.
		if (blogId > 0) {
			entry = AlarmDao.findById(blogId, db);
			if (entry != null) {
				this.contentView.setText(entry.content);
			}
		}

	}

}
