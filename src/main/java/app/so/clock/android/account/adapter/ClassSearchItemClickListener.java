/*
 * Opens ClassSearchListActivity for a tapped sub-category. It passes type 0, the Memo's id, its
 * category id and name, and a combined label such as "Food->Lunch". Unlike the picker's listener,
 * it leaves the current screen open. The adapter's context must be an Activity for the cast to
 * hold.
 */
package app.so.clock.android.account.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import app.so.clock.android.account.ClassSearchListActivity;
import app.so.clock.android.model.Memo;

final class ClassSearchItemClickListener implements AdapterView.OnItemClickListener {
	final ClassSearchAdapter adapter;

	ClassSearchItemClickListener(ClassSearchAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onItemClick(AdapterView paramAdapterView, View paramView,
			int position, long paramLong) {
		Memo m = (Memo) ((Adapter) paramAdapterView.getAdapter())
				.getItem(position);
		if (m != null) {
			Intent it = new Intent(adapter.context,ClassSearchListActivity.class);
			it.putExtra("type", 0);
			it.putExtra("id", m.id);
			it.putExtra("classid", m.type);
			it.putExtra("classname", m.remark);
			it.putExtra("name", m.remark + "->" + m.title);
			((Activity) adapter.context).startActivity(it);
		}
	}

}
