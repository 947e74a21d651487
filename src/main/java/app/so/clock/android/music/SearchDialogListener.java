/*
 * Search-dialog confirm handler that stores the typed keyword, resets paging, empties the shown
 * list and starts a new thread running the list activity to fetch results.
 */
package app.so.clock.android.music;

import android.content.DialogInterface;
import android.widget.EditText;

final class SearchDialogListener implements android.content.DialogInterface.OnClickListener {

	final DownListActivity activity;
	private final EditText searchText;

	SearchDialogListener(DownListActivity a, EditText edit) {
		activity = a;
		searchText = edit;
	}
	
	public final void onClick(DialogInterface dialoginterface, int i) {
		
		activity.keyword = searchText.getText().toString();

		activity.resetPageIndex();
		activity.items.clear();
		activity.adapter.notifyDataSetChanged();  
		
		Thread thread = new Thread(activity);
		thread.start();
	}
}
