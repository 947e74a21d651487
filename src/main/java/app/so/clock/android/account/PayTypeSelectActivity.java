/*
 * Offers four payment methods as a list and returns the tapped one to the caller. The result
 * carries the list position as the type extra, 0 to 3 in the order the rows are added, with result
 * code 1. The Label ids play no part in the result.
 */
package app.so.clock.android.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import app.so.clock.android.R;
import app.so.clock.android.activitys.BaseActivity;
import app.so.clock.android.adapter.SetItemAdapter;
import app.so.clock.android.model.Label;

import java.util.ArrayList;

public class PayTypeSelectActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {

	ListView listView;

	ArrayList list = new ArrayList();

	SetItemAdapter adapter = null;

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
		setContentView(R.layout.accountpaytypeselectactivity);
		listView = (ListView) this.findViewById(R.id.com_listview);
		listView.setOnItemClickListener(this);

		Label s1 = new Label();
		s1.name = "现金";
		s1.id = 0;
		list.add(s1);

		Label s2 = new Label();
		s2.name = "信用卡";
		list.add(s2);
		
		Label s3 = new Label();
		s3.name = "网上支付";
		list.add(s3);
		
		Label s4 = new Label();
		s4.name = "银联";
		list.add(s4);

		adapter = new SetItemAdapter(this, list, (byte) 0);
		listView.setAdapter(adapter);
	}

	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// The activity finishes right after setting the result, so one tap both chooses a method
		// and closes the screen.
		Intent intent = new Intent();
		intent.putExtra("type", position);
		setResult(1, intent);
		finish();
	}

}
