/*
 * Handles a tap on a sub-category by handing it back to the calling activity. The selected Memo's
 * id, its category id and the names go into an Intent, result code 1 is set, and the activity
 * finishes. For example, remark "Food" and title "Lunch" give the extra name "Food->Lunch". The
 * adapter's context must be an Activity for the cast to hold.
 */
package app.so.clock.android.account.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import app.so.clock.android.model.Memo;

final class AccountTypeItemClickListener implements AdapterView.OnItemClickListener {
	final AccountTypeAdapter2 adapter;

	AccountTypeItemClickListener(AccountTypeAdapter2 adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onItemClick(AdapterView paramAdapterView, View paramView,
			int position, long paramLong) {
		Memo memo = (Memo) ((Adapter) paramAdapterView.getAdapter())
				.getItem(position);
		if (memo != null) {
			Activity activity = (Activity) adapter.context;
			Intent it = new Intent();
			it.putExtra("id", memo.id);
			it.putExtra("classid", memo.type);
			it.putExtra("classname", memo.remark);
			it.putExtra("name", memo.remark + "->" + memo.title);
			activity.setResult(1, it);
			activity.finish();
		}
	}

}
