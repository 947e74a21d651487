/*
 * Handles the delete icon on a record row: it swaps the icon image, then reports the row's Account
 * to the adapter's callback with code 3.
 */
package app.so.clock.android.music;

import android.util.Log;
import android.view.View;

import app.so.clock.android.R;
import app.so.clock.android.model.Account;

final class DeleteClickListener implements View.OnClickListener {

	final RecordAdapter adapter;
	private final RecordHolder holder;
	private final int position;

	DeleteClickListener(RecordAdapter a, RecordHolder h, int p) {
		adapter = a;
		holder = h;
		position = p;
	}

	@Override
	public final void onClick(View view)  {
		// Written to the static field shared by every RecordAdapter, so it holds whichever view
		// was clicked last.
		RecordAdapter.currentView = view;
		holder.deleteButton.setImageResource(R.drawable.delete1);
		Log.i("setImageResource", "delete1");
		Account item = (Account) adapter.getItem(position);
		if(null != item && null != adapter.listener){
			// 3: 删除
			adapter.listener.onDownloadResult(3, item);
		}									
	}
}
